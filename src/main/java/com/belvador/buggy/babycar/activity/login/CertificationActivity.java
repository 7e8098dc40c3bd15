/*
 * Collects a name and an identity number, checks them locally, and posts them with the stored user
 * id and bearer token to the ID-check URL. setContent gives the layout, initViews builds the
 * 30-second timer, and setViews sets up the toolbar and the click listener and then assigns sp,
 * which goToAuthentication reads when a click arrives. Code 1000 closes the screen, 1005 or 1006
 * clear the stored session and restart at login, and any other code locks the button until the
 * timer ends. onDestroy cancels the timer.
 */
package com.belvador.buggy.babycar.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BaseData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.TextTool;
import com.belvador.buggy.babycar.util.Toasts;

import java.util.HashMap;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * @des 实名认证
 */

public class CertificationActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.ll_step1)
    LinearLayout llStep1;
    @Bind(R.id.ll_step2)
    LinearLayout llStep2;
    @Bind(R.id.ll_step3)
    LinearLayout llStep3;
    @Bind(R.id.ll_step4)
    LinearLayout llStep4;
    @Bind(R.id.prl_step)
    PercentRelativeLayout prlStep;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_id)
    EditText etId;
    @Bind(R.id.bt_goauthentication)
    Button btGoauthentication;

    private Toolbar mToolbar;
    private SpUtils sp;
    private CountDownTimer timer;

    @Override
    protected int setContent() {
        return R.layout.activity_certification;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The toolbar is looked up again by the same id here, and setViews configures it through
        // this field.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Runs 30000 ms in 1000 ms ticks; onTick shows whole seconds left, so 29400 ms remaining
        // displays "29秒".
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btGoauthentication.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the click and the label that the failure branch in onResponse replaced.
                btGoauthentication.setClickable(true);
                btGoauthentication.setText("去认证");
            }
        };
    }

    @Override
    protected void setViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);

        btGoauthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nameStr = etName.getText().toString().trim();
                String idStr = etId.getText().toString().trim();

                // The name is only checked for emptiness after trimming, while the ID must pass
                // TextTool.validateIdentityNo; the request is sent only when both pass.
                if (TextUtils.isEmpty(nameStr)) {
                    Toasts.makeText("姓名不能为空");
                } else if (!TextTool.validateIdentityNo(idStr)) {
                    Toasts.makeText("请输入正确的身份证号码");
                } else {
                    //去认证
                    loadingDialog.show();
                    // The loading dialog shown just before is dismissed in both onError and
                    // onResponse.
                    goToAuthentication(nameStr, idStr);
                }
            }
        });

        sp = SpUtils.getInstance(this);
    }

    /**
     * Sends the name as user_name, the ID as pass_port and the stored user id as id, as a JSON
     * body.
     */
    public void goToAuthentication(String name, String idno) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", name);
        params.put("pass_port", idno);
        params.put("id", sp.getUserId());
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + sp.getToken())
                .url(Url.CHECK_USERIDCARD)
                .addParams(params)
                .build()
                .execute(new GenCallback<BaseData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is dismissed and a message is shown; the button stays
                        // clickable.
                        loadingDialog.dismiss();
                        Toasts.makeText("认证请求失败，请检查网络后重试");
                    }


                    @Override
                    public void onResponse(BaseData response, int id) {
                        loadingDialog.dismiss();
                        // A null response only dismisses the dialog, leaving the screen and button
                        // as they were.
                        if (response != null) {
                            if (response.resultCode == 1000) {
                                Toasts.makeText("实名认证成功");
                                finish();
                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                                // The user id and three stored flags are reset before every
                                // activity is finished, so the login screen starts from a cleared
                                // session.
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                //关闭所有的Activity，并跳转到登录界面
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(CertificationActivity.this, LoginActivity.class));
                            } else {
                                Toasts.makeText("实名认证失败，请30秒后重新认证");
                                // Clicks stay blocked while the timer counts down; its onFinish
                                // makes the button clickable again.
                                btGoauthentication.setClickable(false);
                                timer.start();
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the toolbar's up arrow as a back press that closes only this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the lock's ticks, which would otherwise write to the unbound button.
        timer.cancel();
        super.onDestroy();
    }
}
