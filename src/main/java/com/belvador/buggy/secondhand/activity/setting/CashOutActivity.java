/*
 * Lets a user withdraw balance to an Alipay account. On setup, one request prefills the account
 * field from the user's profile and another loads the current balance into blance. The cash-out
 * button checks the inputs against that balance and, if all checks pass, posts the withdrawal. In
 * every callback, result code 1000 counts as success, and codes 1005 or 1006 clear the stored
 * session, close all activities and open the login screen. The click handler copies the inputs
 * into fields, and cashOut sends those copies, so cashOut must run after the handler has filled
 * them.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.dialog.CustomDialog;
import com.belvador.buggy.babycar.entity.BaseDataDouble;
import com.belvador.buggy.babycar.entity.BeanData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.UserData;

import java.util.HashMap;
import java.util.Map;

import netframework.OkhttpUtils;

import okhttp.OkHttpUtils;
import okhttp.builder.PostStringBuilder;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;
import okhttp3.Request;

public class CashOutActivity extends BaseActivity {

    /**
     * These hold the trimmed inputs captured on each click; cashOut reads them rather than the
     * views.
     */
    private String cashoutMoney;
    private String payAccount;
    private String payPw;
    private SpUtils spUtils;
    /**
     * Holds the balance from requestBlacne. It stays 0.0 until a success response arrives, so
     * until then any positive amount fails the balance check.
     */
    private double blance;

    /**
     * The generated ViewBinder fills these from the ids given here, and its unbind resets them to
     * null.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_blance)
    TextView tvBlance;
    @Bind(R.id.et_cashout_money)
    EditText etCashoutMoney;
    @Bind(R.id.tv_alipay_account)
    TextView tvAlipayAccount;
    @Bind(R.id.et_alipay_account)
    EditText etAlipayAccount;
    @Bind(R.id.et_pay_pw)
    EditText etPayPw;
    @Bind(R.id.bt_cashout)
    Button btCashout;
    @Bind(R.id.tv_forget_ps)
    TextView tvForgetPs;

    @Override
    protected int setContent() {
        // The layout must contain every id bound below, or binding stops.
        return R.layout.activity_cashout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(this);
        // toolbar must already be bound here; the calls below depend on the action bar this sets.
        setSupportActionBar(toolbar);
        //返回箭头和标题
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both requests start at once, and their callbacks may return in either order.
        getUserInfo();
        requestBlacne();
    }
    /**
     * 请求个人信息
     */
    private void getUserInfo() {
        // Posts the stored user id as JSON, with the saved token as a Bearer authorization header.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", spUtils.getUserId());
        PostStringBuilder builder = OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.GET_USERINFO);
        builder.addParams(params).build().execute(new GenCallback<UserData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(UserData response, int id) {
                loadingDialog.dismiss();
                // A null response or any code not listed leaves the screen as it is.
                if (response != null){
                    if (response.resultCode == 1000) {
                        // Only the pay account is used; it prefills the editable field, which the
                        // user can still change before cashing out.
                        String pay_account = response.data.pay_account;
                        etAlipayAccount.setText(pay_account);
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        // The session reset saves an empty user id and clears three flags before
                        // closing every activity and opening login.
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(CashOutActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }


    @Override
    protected void setViews() {
        tvForgetPs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CashOutActivity.this,ResetTraderPasswordActivity.class));
            }
        });
        btCashout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed and stored before validation so that cashOut can send exactly
                // what passed the checks.
                cashoutMoney = etCashoutMoney.getText().toString().trim();
                payAccount = etAlipayAccount.getText().toString().trim();
                payPw = etPayPw.getText().toString().trim();
                if (TextUtils.isEmpty(cashoutMoney)){
                    Toasts.makeText("请输入提现金额");
                }else if (Integer.valueOf(cashoutMoney) == 0){
                    Toasts.makeText("提现金额不能为0");
                }else {
                    // For example, 120 % 50 is 20, so it is rejected; 150 % 50 is 0, so it goes on
                    // to the next check.
                    int money = Integer.valueOf(cashoutMoney)%50;
                    if (money != 0){
                        Toasts.makeText("提现金额必须是50的整数倍");
                    }else if (TextUtils.isEmpty(payAccount)) {
                        Toasts.makeText("请输入实名制的支付宝账号");
                    }else if (TextUtils.isEmpty(payPw) || payPw.length() != 6) {
                        Toasts.makeText("请输入正确的交易密码");
                    }else if (blance < Double.valueOf(cashoutMoney)) {
                        Toasts.makeText("提现的金额必须小于我的余额");
                    }else {
                        // The loading dialog shown here is dismissed in both cashOut callbacks.
                        loadingDialog.show();
                        cashOut();
                    }
                }
            }
        });
    }
    /**
     * 余额提现
     */
    private void cashOut() {
        Map<String, Object> params = new HashMap<>();
        // cost goes out as the validated string, and payType as the integer 0.
        params.put("cost",cashoutMoney);
        params.put("account",payAccount);
        params.put("password",payPw);
        params.put("userId",spUtils.getUserId());
        params.put("payType",0);
        PostStringBuilder builder = OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.CASH_OUT);
        builder.addParams(params).build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Toasts.makeText("网络异常，提现失败");
            }

            @Override
            public void onResponse(BeanData response, int id) {
                // The dialog is dismissed before the body is checked, so a null response ends with
                // no message to the user.
                loadingDialog.dismiss();
                if (response != null){
                    if (response.resultCode == 1000) {
                        // On success, a dialog shows the server message, and its button closes
                        // both the dialog and this screen.
                        final CustomDialog customDialog = new CustomDialog(CashOutActivity.this);
                        customDialog.show();
                        customDialog.showRefundFinish("提现", response.message, "知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                                finish();
                            }
                        });
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        // This is the same session reset as in getUserInfo.
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(CashOutActivity.this, LoginActivity.class));
                    } else {
                        // Other codes show the server message as a toast. Network errors dismiss
                        // the dialog and show a failure toast.
                        Toasts.makeText(response.message);
                    }
                }
            }
        });
    }
    /**
     * The user id is appended to the balance URL from the babycar Url constants. Errors show a
     * toast, and the balance keeps its previous value.
     */
    public void requestBlacne() {
        // Unlike the other two requests, this one is a GET through a different helper, with the
        // user id appended to the URL and the bearer token passed as the header value.
        OkhttpUtils okhttpUtils= OkhttpUtils.getInstance();
        okhttpUtils.get(com.belvador.buggy.babycar.contants.Url.USER_BLANCE + spUtils.getUserId(), "Bearer " + spUtils.getToken(), new OkhttpUtils.ResultCallback<BaseDataDouble>() {
            @Override
            public void onError(Request request, Exception e) {
                Toasts.makeText("网络异常，获取余额失败");
            }

            @Override
            public void onResponse(BaseDataDouble response) {
                if (response != null){
                    if (response.resultCode == 1000) {
                        // For example, data 250.0 sets blance to 250.0 and the view shows ￥250.0;
                        // later cash-out checks compare against this value.
                        blance = response.data;
                        tvBlance.setText("￥"+blance);
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        // This is the same session reset as in getUserInfo, applied when the
                        // balance request returns 1005 or 1006.
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(CashOutActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }
}
