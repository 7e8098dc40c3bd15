/*
 * Lets a user submit a real name and identity-card number for real-name verification. initViews
 * creates a 30-second countdown that locks the submit button after a rejected attempt. setViews
 * wires the toolbar and the button. A click checks the input and then calls goToAuthentication,
 * which posts the name, the number and the stored user id as JSON with the stored bearer token. On
 * code 1000 the screen fetches the user type and finishes. On 1005 or 1006 it clears the stored
 * login state and opens login. On any other code it starts the lockout.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BaseData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.TextTool;
import com.belvador.buggy.babycar.util.Toasts;

import java.util.HashMap;
import java.util.Map;

import netframework.OkhttpUtils;

import okhttp.OkHttpUtils;
import okhttp.builder.PostStringBuilder;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 实名认证
 */

public class ShCertificationActivity extends BaseActivity {
    /**
     * Filled in initViews by findViewById on the same id as the bound toolbar field. setViews
     * configures this reference, not the bound one.
     */
    private Toolbar mToolbar;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_id)
    EditText etId;
    @Bind(R.id.bt_goauthentication)
    Button btGoauthentication;
    private CountDownTimer timer;
    private SpUtils spUtils;

    @Override
    protected int setContent() {
        return R.layout.activity_shop_certification;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The timer runs 30000 ms with a tick every 1000 ms. onTick shows whole seconds left, so
        // 29400 ms shows "29秒".
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btGoauthentication.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the click and the original label once the lockout ends. Clicking is
                // disabled only in the failure branch of goToAuthentication.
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
        //实名认证
        btGoauthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so a name made only of spaces counts as empty.
                String name = etName.getText().toString().trim();
                String id = etId.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toasts.makeText("姓名不能为空");
                } else if (!TextTool.validateIdentityNo(id)) {
                    Toasts.makeText("请输入正确的身份证号码");
                } else {
                    // The dialog shown here is dismissed in both the onError and onResponse
                    // callbacks of goToAuthentication.
                    loadingDialog.show();
                    goToAuthentication(name, id);
                }

            }
        });

    }

    //实名认证
    public void goToAuthentication(String name, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", name);
        params.put("pass_port", id);
        // The user id and the token for the authorization header are both read from SpUtils at
        // call time.
        params.put("id", spUtils.getUserId());
        PostStringBuilder postStringBuilder = OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.CHECK_USERIDCARD);
        postStringBuilder.addParams(params).build()
                .execute(new GenCallback<BaseData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only dismisses the dialog. The button stays clickable,
                        // so the user can retry at once.
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void onResponse(BaseData response, int id) {
                        loadingDialog.dismiss();
                        // A null response does nothing beyond dismissing the dialog.
                        if (response != null) {
                            if (response.resultCode == 1000) {
                                Toasts.makeText("实名认证成功");
                                // getUserType is asynchronous, so its callback arrives after the
                                // finish() below. It still writes the user type to SpUtils.
                                getUserType();
                                ShCertificationActivity.this.finish();


                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                                // Codes 1005 and 1006 clear the saved user id and three flags,
                                // call AppManager's finishAllActivity and then open LoginActivity.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(ShCertificationActivity.this, LoginActivity.class));
                            } else {
                                // Any other result code locks the button. While locked, the
                                // timer's ticks replace its label until onFinish restores it.
                                Toasts.makeText("实名认证失败，请30秒后重新认证");
                                btGoauthentication.setClickable(false);
                                timer.start();
                            }
                        }


                    }
                });
    }

    //获取要访问的用户类型
    private void getUserType() {
        // Sends a GET to GET_USERTYPW with the user id appended. Request errors are ignored.
        OkhttpUtils okhttpUtils = OkhttpUtils.getInstance();
        okhttpUtils.get(Url.GET_USERTYPW + spUtils.getUserId(), "Bearer " + spUtils.getToken(), new OkhttpUtils.ResultCallback<BaseData>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseData response) {
                if (response != null) {
                    if (response.resultCode == 1000) {
                        String userType = response.data;
                        // data is parsed with Integer.valueOf before saving, so "2" is stored as
                        // 2.
                        spUtils.saveUserType(Integer.valueOf(userType));
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(ShCertificationActivity.this, LoginActivity.class));
                    }

                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button enabled in setViews closes the screen. Returning true marks the item
        // as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;//注意这里要返回true
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from changing the button after destruction. The timer
        // comes from initViews.
        timer.cancel();
        super.onDestroy();
    }
}
