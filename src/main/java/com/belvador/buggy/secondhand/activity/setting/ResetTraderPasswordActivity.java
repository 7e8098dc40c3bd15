/*
 * Resets the payment password with an SMS code sent to the phone number stored in SpUtils. Tapping
 * the code link posts that number to Url.SEND_MESSAGE. On result 1000 it starts a 60-second
 * countdown that disables the link and shows the seconds left. Tapping the reset button checks the
 * code and the two password entries on the device. It then posts the phone, code, new password and
 * user id to Url.RESET_PAYPW and closes the screen on result 1000. Each request shows the shared
 * loadingDialog first, and both of its callbacks dismiss it.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.entity.BeanData;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.secondhand.contants.Url;

import java.util.HashMap;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * ResetTraderPasswordActivity is a class to describe 重置支付密码
 */
public class ResetTraderPasswordActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_user_phone)
    TextView tvUserPhone;
    @Bind(R.id.et_verifyCode)
    EditText etVerifyCode;
    @Bind(R.id.tv_get_verifyCode)
    TextView tvGetVerifyCode;
    @Bind(R.id.et_newpw)
    EditText etNewpw;
    @Bind(R.id.et_sure_newpw)
    TextView etSureNewpw;
    @Bind(R.id.bt_resetpw)
    Button btResetpw;
    private SpUtils spUtils;
    /**
     * Created in setViews, started only after a successful code request, and cancelled in
     * onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Set from the input boxes on each reset tap and then read by reSetPw. sure_newPassword is
     * only compared and is never sent.
     */
    private String verifyCode, newPassword, sure_newPassword;

    @Override
    protected int setContent() {
        return R.layout.activity_reset_trader_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Masks the middle of the stored phone number, keeping characters 0–2 and 7–10. For
        // example, 13800001111 becomes 138****1111. The stored number needs at least 11 characters
        // for both substring calls to succeed.
        tvUserPhone.setText("手机号码  " + spUtils.getPhone().substring(0, 3) + "****" + spUtils.getPhone().substring(7, 11));
    }

    @Override
    protected void setViews() {
        // Runs 60,000 ms with a tick every 1,000 ms. onTick shows whole seconds by integer
        // division, so 59,400 ms remaining shows as 59.
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The link is disabled again on every tick, so it stays unclickable until onFinish
                // enables it and restores the label.
                tvGetVerifyCode.setEnabled(false);
                tvGetVerifyCode.setText((millisUntilFinished / 1000) + "秒后可重发");

            }

            @Override
            public void onFinish() {
                tvGetVerifyCode.setEnabled(true);
                tvGetVerifyCode.setText("获取验证码");
            }
        };
        tvGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens before the request, and getVerifyCode's callbacks close it on
                // both success and error.
                loadingDialog.show();
                getVerifyCode();
            }
        });

        btResetpw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode = etVerifyCode.getText().toString().trim();
                newPassword = etNewpw.getText().toString().trim();
                sure_newPassword = etSureNewpw.getText().toString().trim();
                // The checks run in order and stop at the first failure. They are: an empty code,
                // a trimmed new password that is not exactly 6 characters long, a confirmation
                // that is not 6 characters long, and then a mismatch. Length is the only format
                // rule tested here.
                if (TextUtils.isEmpty(verifyCode)) {
                    Toasts.makeText("请输入验证码");
                } else if (TextUtils.isEmpty(newPassword) || newPassword.length() != 6) {
                    Toasts.makeText("请输入6位数字新密码");
                } else if (TextUtils.isEmpty(sure_newPassword) || sure_newPassword.length() != 6) {
                    Toasts.makeText("请确认新的密码");
                } else if (!newPassword.equals(sure_newPassword)) {
                    Toasts.makeText("两次输入的密码不一致");
                } else {
                    // The request is sent only when every check passes. reSetPw reads the fields
                    // that were just set above.
                    loadingDialog.show();
                    reSetPw();
                }
            }
        });
    }

    /**
     * Posts the stored phone number as JSON. On error it only dismisses the dialog. On a non-null
     * reply, code 1000 starts the countdown and any other code shows response.error. A null reply
     * only dismisses the dialog.
     */
    private void getVerifyCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", spUtils.getPhone());
        OkHttpUtils
                .postJson()
                .url(Url.SEND_MESSAGE)
                .addParams(params)
                .build()
                .execute(new GenCallback<BeanData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BeanData response, int id) {
                        loadingDialog.dismiss();
                        if (response != null) {
                            if (response.resultCode == 1000) {
                                timer.start();
                            } else {
                                Toasts.makeText(response.error);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the mobile number, verifyCode, newPassword and userId. On code 1000 it shows the
     * server's message and finishes the activity. Any other code shows response.error and leaves
     * the screen open so the user can retry.
     */
    private void reSetPw() {
        final String moible = spUtils.getPhone();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", moible);
        params.put("verifyCode", verifyCode);
        params.put("newPassword", newPassword);
        params.put("userId", spUtils.getUserId());
        OkHttpUtils
                .postJson()
                .url(Url.RESET_PAYPW)
                .addParams(params)
                .build()
                .execute(new GenCallback<BeanData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BeanData response, int id) {
                        loadingDialog.dismiss();
                        if (response != null) {
                            if (response.resultCode == 1000) {
                                Toasts.makeText(response.message);
                                finish();
                            } else {
                                Toasts.makeText(response.error);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending ticks, so none of them update the link after the activity
        // is destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
