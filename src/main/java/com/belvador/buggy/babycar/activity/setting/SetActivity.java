/*
 * Runs the settings screen: version and release text, a link to the about screen, a logout row and
 * a stored on/off switch. setViews creates the SpUtils and the Vibrator first, because the click
 * listeners it attaches afterwards read them. Logout and the switch both write to SpUtils, which
 * holds session and switch state shared with other screens. The switch icon is drawn from that
 * stored value rather than from the isOpen field.
 */
package com.belvador.buggy.babycar.activity.setting;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babycar.util.Utils;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    private SpUtils sp;
    @Bind(R.id.rl_about)
    RelativeLayout rlAbout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.rl_edition)
    RelativeLayout rlEdition;
    @Bind(R.id.tv_loginout)
    TextView tvLoginout;
    @Bind(R.id.rl_logout)
    RelativeLayout rlLogout;

    private Toolbar mToolbar;
    @Bind(R.id.tv_pack)
    TextView tvPack;
    @Bind(R.id.iv_openorclose)
    ImageView ivOpenorclose;
    /**
     * Scratch value for the toggle; it is recomputed from the stored state on each click and then
     * saved.
     */
    private boolean isOpen;
    String releaseTime;
    private Vibrator mVibrator;

    @Override
    protected int setContent() {
        return R.layout.activity_set;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void setViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
        sp = SpUtils.getInstance(SetActivity.this);
        mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        rlAbout.setOnClickListener(this);
        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is refused while the stored use-car flag is set, and a toast is the only
                // feedback.
                if (sp.getIsUseCar()) {
                    Toasts.makeText("请您结束用车之后再退出登录");
                } else {
                    // Clears the stored user ids and the three stored flags, so the next screen
                    // sees a logged-out user.
                    sp.saveUserId("");
                    sp.saveAliUserUid("");
                    // 设置别名
                    JPushInterface.setAlias(SetActivity.this, "", null);
                    sp.saveIsOpen(false);
                    sp.saveIsClickOpen(false);
                    sp.saveIsUseCar(false);
                    // The tracked activities are closed before the login screen starts, so back
                    // does not return to a logged-in screen.
                    AppManager.getAppManager().finishAllActivity();
                    startActivity(new Intent(SetActivity.this, LoginActivity.class));
                }
            }
        });
        tvVersion.setText("v" + Utils.getVersionName(this));
        if (sp.getIsOpen()) {
            ivOpenorclose.setImageResource(R.mipmap.ic_open);
        } else {
            ivOpenorclose.setImageResource(R.mipmap.ic_close);
        }
        ivOpenorclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips whatever SpUtils holds, not the isOpen field; turning the switch off also
                // stops any vibration in progress.
                if (sp.getIsOpen()) {
                    isOpen = false;
                    ivOpenorclose.setImageResource(R.mipmap.ic_close);
                    mVibrator.cancel();
                } else {
                    isOpen = true;
                    ivOpenorclose.setImageResource(R.mipmap.ic_open);
                }
                sp.saveIsOpen(isOpen);
                // Records that the switch was changed by hand, whichever way it went.
                sp.saveIsClickOpen(true);
            }
        });

        // Release text comes from the releaseTime meta-data entry; if the package lookup fails,
        // the error is only logged and tvPack keeps its layout text.
        try {
            releaseTime = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("releaseTime");
            tvPack.setText(releaseTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onClick(View view) {
        // Only rlAbout is registered with this listener, so the about row is the single case
        // handled.
        switch (view.getId()) {
            case R.id.rl_about:
                startActivity(new Intent(SetActivity.this, AboutActivity.class));
                break;
        }
    }

}
