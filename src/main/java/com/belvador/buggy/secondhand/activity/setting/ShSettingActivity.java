/*
 * Runs the settings screen: it opens the personal-info or about pages, shows and clears the cache
 * size, and logs out. initViews stores the SpUtils helper, sets up the toolbar and reads the cache
 * size, and setViews wires the clicks; the log-out click relies on the helper that initViews
 * stored. Log-out is refused while the use-car flag is set. Otherwise saved user data and flags
 * are reset, the push alias is cleared, AppManager finishes all activities and the main tab screen
 * is started.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.secondhand.activity.shmain.KangaroosFamilyActivity;
import com.belvador.buggy.secondhand.shoputil.CacheUtil;

/**
 * function: 设置界面
 */
public class ShSettingActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rl_person_info)
    RelativeLayout rlPersonInfo;
    @Bind(R.id.iv_my_back)
    ImageView ivMyBack;
    @Bind(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @Bind(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @Bind(R.id.tv_cache)
    TextView tvCache;
    @Bind(R.id.bt_login_out)
    Button btLoginOut;

    /**
     * SpUtils instance whose saved user id, uid and flags the log-out click reads and resets; it
     * is assigned in initViews.
     */
    private SpUtils sp;


    @Override
    protected int setContent() {
        return R.layout.activity_shsetting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        sp = SpUtils.getInstance(this);
        //设置toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);//显示返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//决定左上角的图标是否可以点击
        toolbar.setNavigationIcon(R.mipmap.ic_back);//左上角返回按键
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Reading the cache size can throw; the exception is only printed and the label keeps its
        // layout text.
        try {
            tvCache.setText(CacheUtil.getTotalCacheSize(this));
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    protected void setViews() {
        rlPersonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShSettingActivity.this, PersonInfoActivity.class));
            }
        });
        rlAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShSettingActivity.this, ShAboutActivity.class));
            }
        });
        rlClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the cache first and then reads the size again, so the label shows what
                // remains; if that read fails, the old size stays on screen.
                CacheUtil.clearAllCache(ShSettingActivity.this);
                try {
                    tvCache.setText(CacheUtil.getTotalCacheSize(ShSettingActivity.this));
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        });

        btLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the use-car flag is set, only a toast appears and nothing is reset.
                if (sp.getIsUseCar()) {
                    Toasts.makeText("请您结束用车之后再退出登录");
                } else {
                    // Empty strings overwrite the saved user id and uid, and the three flags below
                    // are then set to false.
                    sp.saveUserId("");
                    sp.saveAliUserUid("");
                    //清除当前推送别名
                    JPushInterface.setAlias(ShSettingActivity.this, "", null);
                    sp.saveIsOpen(false);
                    sp.saveIsClickOpen(false);
                    sp.saveIsUseCar(false);
                    // The main screen is started after all activities are finished, so its
                    // initViews and setViews run anew, selecting the home tab and checking the
                    // version again.
                    AppManager.getAppManager().finishAllActivity();
                    startActivity(new Intent(ShSettingActivity.this,KangaroosFamilyActivity.class));

                }
            }
        });
    }


}
