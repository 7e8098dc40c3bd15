/*
 * Displays three amounts for the logged-in user, each fetched from the server and animated in a
 * DancingNumberView: a balance, a yanjin amount and a baby-money amount. Every onResume shows
 * loadingDialog and fires three independent GET requests keyed by the stored user id and bearer
 * token. Their callbacks update the views and enable or gray out the cash-out and yanjin buttons,
 * while result codes 1005 and 1006 wipe the stored session and send the user to LoginActivity.
 * setViews wires the buttons to the charge, cash-out, rules, shop and refund flows, and the refund
 * path posts a multipart request whose result picks among three dialogs. A broadcast with action
 * changeStatus re-requests only the baby money.
 */
package com.belvador.buggy.babycar.activity.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.lock.RuleDepositActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.activity.pay.UnpaidOrderActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.dialog.CustomDialog;
import com.belvador.buggy.babycar.entity.BaseDataDouble;
import com.belvador.buggy.babycar.entity.BaseDataInt;
import com.belvador.buggy.babycar.entity.BeanData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.secondhand.activity.setting.CashOutActivity;
import com.belvador.buggy.secondhand.activity.shopping.ShCertificationActivity;
import com.belvador.buggy.secondhand.activity.web.WebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.trojx.dancingnumber.DancingNumberView;

import netframework.OkhttpUtils;

import okhttp3.Request;

public class MyWalletActivity extends BaseActivity {

    /**
     * Filled by MyWalletActivity$$ViewBinder, which needs these fields package-visible to assign
     * them. They are null before binding and after unbind.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.ll_balance) LinearLayout llBalance;
    @Bind(R.id.prl_balance) RelativeLayout prlBalance;
    @Bind(R.id.iv_charge_point) ImageView ivChargePoint;
    @Bind(R.id.tv_charge) TextView tvCharge;
    /**
     * Every DancingNumberView here gets its new text first and dance() second, in each callback
     * that updates it.
     */
    @Bind(R.id.tv_number) DancingNumberView tvNumber;
    @Bind(R.id.bt_charge) Button btCharge;
    @Bind(R.id.iv_yajin_point) ImageView ivYajinPoint;
    @Bind(R.id.tv_yanjin_title) TextView tvYanjinTitle;
    @Bind(R.id.tv_yanjin_money) DancingNumberView tvYanjinMoney;
    @Bind(R.id.tv_yanjingu) TextView tvYanjinguize;
    @Bind(R.id.tv_totleMoney) DancingNumberView tvTotleMoney;
    @Bind(R.id.bt_yanjin) Button btYanjin;
    @Bind(R.id.bt_cash_out) Button btCashOut;
    @Bind(R.id.iv_baby_point) ImageView ivBabyPoint;
    @Bind(R.id.tv_baby_title) TextView tvBabyTitle;
    @Bind(R.id.tv_baby_money) DancingNumberView tvBabyMoney;
    @Bind(R.id.rl_yanjin) RelativeLayout rlYanjin;
    @Bind(R.id.line) View line;
    @Bind(R.id.bt_baby_shop) Button btBabyShop;
    /**
     * Balance from the last response with code 1000. It starts at 0.0, is mirrored into
     * tvTotleMoney and is handed to BlanceChargeActivity as a string.
     */
    private double blance;
    private SpUtils sp;
    /**
     * yanjin amount from the last response with code 1000. Only its comparison with zero is used,
     * to set btYanjin's background and clickability.
     */
    private double yanjin;
    /**
     * Created and registered on the first onResume only; the null check there stops later resumes
     * from registering a second copy.
     */
    private RefreshStatusReceiver refreshStatusReceiver;
    /**
     * Starts empty in initViews and is read only when the refund request turns it into the files
     * array.
     */
    private List<File> fileslist;

    @Override
    protected int setContent() {
        return R.layout.activity_my_wallet;
    }

    /**
     * Makes the toolbar the action bar with an up arrow, whose click comes back as
     * android.R.id.home in onOptionsItemSelected. sp must be set here before any request or click
     * handler runs, because all of them read the user id, token or flags from it.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        fileslist = new ArrayList<>();
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        sp = SpUtils.getInstance(this);
        tvYanjinguize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvYanjinguize.getPaint().setAntiAlias(true);//抗锯齿

        // Callers can pass isHideYanjin=true to remove the underlined rules link. When the extra
        // is absent it defaults to false and the link stays visible.
        boolean isHideYanjin = getIntent().getBooleanExtra("isHideYanjin", false);
        if (isHideYanjin) {//隐藏保证金关于显示
            tvYanjinguize.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on every return to the foreground, so coming back from the charge, cash-out or refund
     * screens refetches all three amounts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // One dialog covers three requests; the deposit and baby-money callbacks dismiss it, on
        // success and on error alike.
        loadingDialog.show();
        requestBlacne();
        requestYajin();//请求保证金
        getUserBabyMoney();//请求宝贝商城可用币
        if (refreshStatusReceiver == null) {
            refreshStatusReceiver = new RefreshStatusReceiver();//添加广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("changeStatus");
            registerReceiver(refreshStatusReceiver, intentFilter);
        }
    }

    /**
     * GETs the baby-money amount for sp's user id with a bearer header. Both callbacks dismiss
     * loadingDialog first, so the dialog closes even on a null body. Result codes other than 1000,
     * 1005 and 1006 leave the view as it was.
     */
    private void getUserBabyMoney() {//获取* 宝贝商城可用米
        OkhttpUtils okhttpUtils = OkhttpUtils.getInstance();
        okhttpUtils.get(Url.GET_USER_BABYMONEY + sp.getUserId(), "Bearer " + sp.getToken()
                , new OkhttpUtils.ResultCallback<BaseDataInt>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseDataInt data) {
                        loadingDialog.dismiss();
                        if (data == null)
                            return;
                        if (data.resultCode == 1000) {
                            tvBabyMoney.setText(data.data + "");
                            tvBabyMoney.dance();
                        } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                            sp.saveUserId("");
                            sp.saveIsOpen(false);
                            sp.saveIsClickOpen(false);
                            sp.saveIsUseCar(false);
                            AppManager.getAppManager().finishAllActivity();
                            startActivity(new Intent(MyWalletActivity.this, LoginActivity.class));
                        }
                    }
                });
    }

    /**
     * Same request shape as getUserBabyMoney, sent to Url.USER_YANJIN, with the amount parsed as a
     * double.
     */
    private void requestYajin() {//获取保证金
        OkhttpUtils okhttpUtils = OkhttpUtils.getInstance();
        okhttpUtils.get(Url.USER_YANJIN + sp.getUserId(), "Bearer " + sp.getToken()
                , new OkhttpUtils.ResultCallback<BaseDataDouble>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseDataDouble data) {
                        loadingDialog.dismiss();
                        if (data == null)
                            return;
                        if (data.resultCode == 1000) {
                            yanjin = data.data;
                            // Concatenating a double with "" always adds a decimal part. For
                            // example, 200 is shown as "200.0".
                            tvYanjinMoney.setText(data.data + "");
                            tvYanjinMoney.dance();
                            // The comparison with zero is exact: 0.0 grays btYanjin and makes it
                            // unclickable, while any other value, even 0.01, restores the colored
                            // background and clickability. The drawable is replaced on every such
                            // response, so a later nonzero value undoes an earlier gray state.
                            if (yanjin == 0){
                                btYanjin.setBackground(getResources().getDrawable(R.drawable.button_oval_gray_gradient));
                                btYanjin.setClickable(false);
                            }else{
                                btYanjin.setBackground(getResources().getDrawable(R.drawable.button_oval_gradient));
                                btYanjin.setClickable(true);
                            }
                        } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                            sp.saveUserId("");
                            sp.saveIsOpen(false);
                            sp.saveIsClickOpen(false);
                            sp.saveIsUseCar(false);
                            AppManager.getAppManager().finishAllActivity();
                            startActivity(new Intent(MyWalletActivity.this, LoginActivity.class));
                        }
                    }
                });
    }

    /**
     * The onError here is empty and neither callback touches loadingDialog. A failed balance
     * request therefore leaves the previous amounts on screen.
     */
    public void requestBlacne() {  //获取余额
        OkhttpUtils okhttpUtils = OkhttpUtils.getInstance();
        okhttpUtils.get(Url.USER_BLANCE + sp.getUserId(), "Bearer " + sp.getToken()
                , new OkhttpUtils.ResultCallback<BaseDataDouble>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(BaseDataDouble data) {
                        if (data == null)
                            return;
                        if (data.resultCode == 1000) {
                            // blance is updated only on code 1000. tvNumber and tvTotleMoney both
                            // show it, so after a success the two display the same value.
                            blance = data.data;
                            tvNumber.setText(data.data + "");
                            tvTotleMoney.setText(blance + "");
                            tvNumber.dance();
                            tvTotleMoney.dance();
                            // Same zero rule as btYanjin: exactly 0.0 disables btCashOut and grays
                            // it, and anything else enables it.
                            if (blance == 0){
                                btCashOut.setBackground(getResources().getDrawable(R.drawable.button_oval_gray_gradient));
                                btCashOut.setClickable(false);
                            }else{
                                btCashOut.setBackground(getResources().getDrawable(R.drawable.button_oval_gradient));
                                btCashOut.setClickable(true);
                            }
                        } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                            sp.saveUserId("");
                            sp.saveIsOpen(false);
                            sp.saveIsClickOpen(false);
                            sp.saveIsUseCar(false);
                            AppManager.getAppManager().finishAllActivity();
                            startActivity(new Intent(MyWalletActivity.this, LoginActivity.class));
                        } else {
                            tvNumber.setText(data.data + "");
                            tvTotleMoney.setText(blance + "");
                            tvNumber.dance();
                            tvTotleMoney.dance();
                        }
                    }
                });
    }


    @Override
    protected void setViews() {
        btBabyShop.setOnClickListener(new View.OnClickListener() { //宝贝商城
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyWalletActivity.this, WebActivity.class);
                intent.putExtra("babyshopUrl", "https://shop.example/page/award");
                startActivity(intent);
            }
        });

        btCashOut.setOnClickListener(new View.OnClickListener() {  //余额提现
            @Override
            public void onClick(View v) {
                // User types 1 and below go to ShCertificationActivity instead of CashOutActivity.
                // For example, type 0 or 1 opens certification and type 2 opens cash-out.
                if (sp.getUserType() <= 1) {//用户类型 新用户认证
                    startActivity(new Intent(MyWalletActivity.this, ShCertificationActivity.class));
                } else {
                    Intent intent = new Intent(MyWalletActivity.this, CashOutActivity.class);
                    startActivity(intent);
                }
            }
        });


        btCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, BlanceChargeActivity.class);
                // The balance travels as a String, not a double; for example, 35.5 becomes "35.5".
                // Before the first successful balance response it is "0.0".
                intent.putExtra("blance",blance + "");
                startActivity(intent);
            }
        });

        tvYanjinguize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyWalletActivity.this, RuleDepositActivity.class));
            }
        });

        btYanjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While sp's use-car flag is set, the refund dialog is not offered at all, only a
                // toast.
                if (sp.getIsUseCar()) {
                    Toasts.makeText("请您结束用车之后再退押金");
                } else {
                    final CustomDialog customDialog = new CustomDialog(MyWalletActivity.this); //弹窗
                    customDialog.show();
                    // The listener given here closes the dialog, shows loadingDialog and posts the
                    // refund; the request's callbacks close loadingDialog again. null is passed
                    // for the last argument.
                    customDialog.showTitleAndMsg("退押金", "退押金后无法使用袋鼠小车", "", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            loadingDialog.show();
                            submitTuikuanMessage();
                        }
                    }, null);
                }
            }
        });

    }

    /**
     * Posts a multipart refund request. userId is the only filled field, the other fields go as
     * empty strings, and the part named files carries fileslist's contents. Both callbacks dismiss
     * the loadingDialog shown by the confirm click, and onError also shows a failure toast.
     */
    private void submitTuikuanMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("userName", "");
        params.put("identityNo", "");
        params.put("account", "");
        params.put("userId", sp.getUserId());
        params.put("accountType", "");
        params.put("refundType", "");
        // toArray with a presized array returns a File[] of exactly fileslist.size() elements,
        // which is zero when the list is empty.
        OkhttpUtils.getInstance().postFiles(Url.SUBMIT_TUIKUAN, params, "Bearer " + sp.getToken(), fileslist.toArray(new File[fileslist.size()])
                , "files", new OkhttpUtils.ResultCallback<BeanData>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        loadingDialog.dismiss();
                        Toasts.makeText("提交失败，请检查网络");
                    }

                    @Override
                    public void onResponse(final BeanData data) {
                        loadingDialog.dismiss();
                        if (data == null)
                            return;
                        // On 1000 a dialog shows data.info, and its button closes both the dialog
                        // and this activity, so the wallet screen closes rather than staying open.
                        if (data.resultCode == 1000) {
                            final CustomDialog customDialog = new CustomDialog(MyWalletActivity.this);
                            customDialog.show();
                            customDialog.showRefundFinish("退押金",data.info, "知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                    finish();
                                }
                            });
                        } else if (data.resultCode == 1005 || data.resultCode == 1006) {//验证过期
                            sp.saveUserId("");
                            sp.saveIsOpen(false);
                            sp.saveIsClickOpen(false);
                            sp.saveIsUseCar(false);
                            AppManager.getAppManager().finishAllActivity();
                            startActivity(new Intent(MyWalletActivity.this, LoginActivity.class));
                        } else if (data.resultCode == 1001){ //退押金有未支付订单
                            if (data.data != null) {
                                if (data.data.isUnusualOrder == 1001){
                                    final CustomDialog customDialog = new CustomDialog(MyWalletActivity.this);
                                    customDialog.show();
                                    customDialog.showRefundNotify("退押金", data.message, "去支付", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            customDialog.dismiss();
                                            Intent intent = new Intent(MyWalletActivity.this,UnpaidOrderActivity.class);
                                            // data is declared final so this nested listener can
                                            // still read it after onResponse has returned.
                                            intent.putExtra("UnpayOrder",data.data);
                                            startActivity(intent);
                                        }
                                    });
                                }else{
                                    Toasts.makeText(data.message);
                                }
                            }else{
                                Toasts.makeText(data.message);
                            }
                        }
                    }
                });
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and simply finishes the activity. Every
     * other item goes to the superclass, and its answer is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Pairs with the registration in onResume, dropping the receiver before the base class tears
     * down.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshStatusReceiver);
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it can reach loadingDialog and getUserBabyMoney of the
     * enclosing activity.
     */
    class RefreshStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the changeStatus action triggers work. It re-shows loadingDialog and refetches
            // the baby money alone, and that request's callbacks close the dialog again; balance
            // and yanjin wait for the next onResume.
            if (intent.getAction().equals("changeStatus")) {
                loadingDialog.show();
                getUserBabyMoney();
            }
        }
    }
}
