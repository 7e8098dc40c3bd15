/*
 * Lets the user top up the wallet balance. On start it shows the balance passed in the intent or
 * fetches it, and the grid selects an amount string such as 30元. Tapping WeChat or Alipay posts
 * that amount with the user id and bearer token, then hands the server's reply to the WeChat SDK
 * or to AlipayUtil. The screen closes when Alipay reports 9000 through handler or when an EventBus
 * "close" string arrives. Result codes 1005 and 1006 from any request clear the stored session and
 * send the user to login.
 */
package com.belvador.buggy.babycar.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.adapter.BlanceChargeAdapter;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BaseData;
import com.belvador.buggy.babycar.entity.BaseDataDouble;
import com.belvador.buggy.babycar.entity.BeanData;
import com.belvador.buggy.babycar.util.AlipayUtil;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import me.trojx.dancingnumber.DancingNumberView;

import netframework.OkhttpUtils;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlanceChargeActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.ll_balance)
    LinearLayout llBalance;
    @Bind(R.id.prl_price)
    RelativeLayout prlPrice;
    @Bind(R.id.gv_money)
    GridView gvMoney;
    @Bind(R.id.bt_wechat)
    Button btWechat;
    @Bind(R.id.bt_alipay)
    Button btAlipay;
    @Bind(R.id.tv_money)
    DancingNumberView tvMoney;
    /**
     * Selected amount label, which stays 30元 until a grid item is tapped; the number sent to the
     * server is the text before 元.
     */
    private String money = "30元";
    private BlanceChargeAdapter blanceChargeAdapter;
    private IWXAPI api;
    private SpUtils sp;
    private int mposition;
    /**
     * Last balance returned by the server; only requestBlacne sets it.
     */
    private double blance;

    @Override
    protected int setContent() {
        return R.layout.activity_blancecharge;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so finishActivity receives events only
        // while the screen exists.
        EventBus.getDefault().register(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        blanceChargeAdapter = new BlanceChargeAdapter(this);
        gvMoney.setAdapter(blanceChargeAdapter);
        sp = SpUtils.getInstance(BlanceChargeActivity.this);
        // The navigation arrow closes the screen directly instead of going through the options
        // menu.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // One WeChat API object registers the app id, and a second one is kept in api for sending
        // the pay request in wxPay.
        WXAPIFactory.createWXAPI(getApplicationContext(), null).registerApp("WECHAT_APP_ID_PLACEHOLDER");
        api = WXAPIFactory.createWXAPI(BlanceChargeActivity.this, "WECHAT_APP_ID_PLACEHOLDER");
        String blance = getIntent().getStringExtra("blance");
        // An absent or empty balance extra triggers a server fetch behind the loading dialog;
        // otherwise the given text is shown and animated.
        if (TextUtils.isEmpty(blance)) {
            loadingDialog.show();
            requestBlacne();
        } else {
            tvMoney.setText(blance + "元");
            tvMoney.dance();
        }

    }

    @Override
    protected void setViews() {
        gvMoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter item is the amount label itself; setClickPosition followed by
                // notifyDataSetChanged redraws the grid so the adapter can mark the picked cell.
                money = (String) adapterView.getAdapter().getItem(i);
                blanceChargeAdapter.setClickPosition(i);
                blanceChargeAdapter.notifyDataSetChanged();
            }
        });
        btAlipay.setOnClickListener(this);
        btWechat.setOnClickListener(this);
    }

    /**
     * Sends a GET to USER_BLANCE with the user id appended. The dialog is dismissed on every
     * outcome. A null response, or a code other than 1000, 1005 or 1006, leaves the shown balance
     * unchanged.
     */
    public void requestBlacne() {
        OkhttpUtils okhttpUtils = OkhttpUtils.getInstance();
        okhttpUtils.get(Url.USER_BLANCE + sp.getUserId(), "Bearer " + sp.getToken(),
                new OkhttpUtils.ResultCallback<BaseDataDouble>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseDataDouble response) {
                        loadingDialog.dismiss();
                        if (response != null) {
                            if (response.resultCode == 1000) {
                                // For data 12.5 the view reads 12.5元 and then runs its number
                                // animation.
                                blance = response.data;
                                tvMoney.setText(blance + "元");
                                tvMoney.dance();
                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                                // Handles an expired session: it clears the user id and three
                                // flags, closes the activities AppManager tracks, then opens
                                // login.
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(BlanceChargeActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Both buttons show the loading dialog first; the matching request callback dismisses it
        // on error or response.
        switch (view.getId()) {
            case R.id.bt_wechat:
                loadingDialog.show();
                requestWxString();
                break;
            case R.id.bt_alipay:
                loadingDialog.show();
                requestAlipayString();
                break;
        }
    }

    private void requestWxString() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", sp.getUserId());
        // The label is cut at 元, so 50元 gives 50, and a label with no 元 is sent whole.
        paramsMap.put("amount", money.split("元")[0]);
        // Same body as the Alipay request; only the target url and the response type differ.
        paramsMap.put("cart_id", "");
        paramsMap.put("total_time", "");
        paramsMap.put("payment_type", "0");
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + sp.getToken()).url(Url.WXPAY)
                .addParams(paramsMap).build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Toasts.makeText("网络错误，请重试");
            }

            @Override
            public void onResponse(BeanData response, int id) {
                loadingDialog.dismiss();
                if (response != null) {
                    // Code 1000 carries the signed order fields for WeChat; any code besides 1000,
                    // 1005 and 1006 shows the server's error text.
                    if (response.resultCode == 1000) {
                        BeanData.DataBean wxData = response.data;
                        wxPay(wxData);
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        sp.saveUserId("");
                        sp.saveIsOpen(false);
                        sp.saveIsClickOpen(false);
                        sp.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(BlanceChargeActivity.this, LoginActivity.class));
                    } else {
                        Toasts.makeText(response.error);
                    }
                }
            }
        });
    }

    /**
     * Copies the server-signed order fields into a PayReq and hands it to the WeChat app through
     * api. packageValue and extData are fixed strings, and this method does not wait for the
     * payment outcome.
     */
    public void wxPay(BeanData.DataBean wxData) {
        PayReq req = new PayReq();
        req.appId = wxData.appId;
        req.partnerId = wxData.partnerId;
        req.prepayId = wxData.prepayId;
        req.nonceStr = wxData.nonceStr;
        req.timeStamp = wxData.timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = wxData.sign;
        req.extData = "0";
        api.sendReq(req);
    }

    private void requestAlipayString() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("user_id", sp.getUserId());
        paramsMap.put("amount", money.split("元")[0]);
        paramsMap.put("cart_id", "");
        paramsMap.put("total_time", "");
        paramsMap.put("payment_type", "0");
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + sp.getToken()).url(Url.ALIPAY)
                .addParams(paramsMap).build().execute(new GenCallback<BaseData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Toasts.makeText("网络错误，请重试");
            }

            @Override
            public void onResponse(BaseData response, int id) {
                loadingDialog.dismiss();
                if (response != null) {
                    if (response.resultCode == 1000) {
                        // For Alipay the data is a single order string, given to AlipayUtil
                        // together with handler for the result.
                        payByzfb(handler, response.data);
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        sp.saveUserId("");
                        sp.saveIsOpen(false);
                        sp.saveIsClickOpen(false);
                        sp.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(BlanceChargeActivity.this, LoginActivity.class));
                    } else {
                        Toasts.makeText(response.error);
                    }
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void payByzfb(Handler handler, String stringExtra) {
        new AlipayUtil(this, stringExtra, handler);
    }

    /**
     * Only message code 9000 closes the screen; every other code is ignored and the user stays on
     * the charge page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9000:
                    finish();
                    break;
            }
        }
    };

    @Subscribe
    public void finishActivity(String str) {
        // Any other string posted on the bus is ignored.
        if ("close".equals(str)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super keeps the bus from holding this finished activity.
        EventBus.getDefault().unregister(this);
    }

}
