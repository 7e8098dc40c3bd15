/*
 * Shows an unpaid order passed in the launching Intent and lets the user pay it through WeChat or
 * Alipay. Tapping either button shows the loading dialog and posts the order details, with the
 * saved bearer token, to the matching payment URL. On success the reply goes to the WeChat SDK as
 * a pay request, or to AlipayUtil together with this activity's Handler. The screen closes on
 * Handler message 9000, on a "close" String posted to EventBus, or on the toolbar's home button.
 * Result codes 1005 and 1006 wipe the saved login state and open the login screen.
 */
package com.belvador.buggy.babycar.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BaseData;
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

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UnpaidOrderActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Filled by findViewById in initViews and installed as the action bar. The bound toolbar field
     * refers to the same id.
     */
    private Toolbar mToolbar;
    @Bind(R.id.tv_money)
    DancingNumberView tvMoney;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @Bind(R.id.tv_car_id)
    TextView tvCarId;
    @Bind(R.id.rl_car_id)
    RelativeLayout rlCarId;
    @Bind(R.id.tv_car_use_time)
    TextView tvCarUseTime;
    @Bind(R.id.rl_car_use_time)
    RelativeLayout rlCarUseTime;
    @Bind(R.id.ll_balance)
    LinearLayout llBalance;
    @Bind(R.id.bt_wechat)
    Button btWechat;
    @Bind(R.id.bt_alipay)
    Button btAlipay;
    @Bind(R.id.prl_price)
    RelativeLayout prlPrice;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private SpUtils spUtils;
    /**
     * Null when the Intent has no "UnpayOrder" extra. The labels then keep their layout text, and
     * both payment requests are posted with an empty parameter map.
     */
    private BeanData.DataBean unpayOrder;
    //微信支付api
    private IWXAPI api;

    @Override
    protected int setContent() {
        return R.layout.activity_unpaid;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void setViews() {
        EventBus.getDefault().register(this);
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns this toolbar only because setSupportActionBar ran on the
        // line before.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);

        btAlipay.setOnClickListener(this);
        btWechat.setOnClickListener(this);

        spUtils = SpUtils.getInstance(this);
        // The app id is registered on an instance built from the application context. The field is
        // then replaced by an instance built from this activity, and wxPay sends through that
        // second instance.
        api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        api.registerApp("YOUR_WX_APP_ID");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        unpayOrder = (BeanData.DataBean) getIntent().getSerializableExtra("UnpayOrder");
        if(null != unpayOrder){
            // If costVar is 12.5, this shows "¥ 12.5元". A timeSpan of 30 shows "30分钟".
            tvMoney.setText("¥ " + unpayOrder.costVar + "元");
            tvMoney.dance();
            tvCarId.setText("" + unpayOrder.lastCarNum);
            tvCarUseTime.setText(unpayOrder.timeSpan + "分钟");
            tvStartTime.setText(unpayOrder.startTime);
        }
    }

    /**
     * Only message 9000 acts here, by finishing the activity. Any other what value is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 9000:
                    finish();
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // This is the Up arrow enabled in setViews. It simply finishes the screen instead of
        // navigating to a parent.
        if(id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_wechat:
                // The dialog shown here is dismissed in both the error and the response callback
                // of the request.
                loadingDialog.show();
                requestWxString();
                break;
            case R.id.bt_alipay:
                loadingDialog.show();
                requestAlipayString();
                break;
        }
    }

    /**
     * 微信支付
     *
     */
    private void requestWxString(){
        // The WeChat and Alipay requests send identical parameters, including payment_type "2".
        // Only the URL chooses the channel. Numeric fields become strings through concatenation
        // with "".
        Map<String, Object> params = new HashMap<>();
        if(null != unpayOrder){
            params.put("user_id", spUtils.getUserId());
            params.put("amount", unpayOrder.costVar + "");
            params.put("cart_id", unpayOrder.lastCartId + "");
            params.put("total_time", unpayOrder.timeSpan + "");
            params.put("payment_type", "2");
            params.put("start_time", unpayOrder.startTime);
        }

        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.WXPAY)
                .addParams(params)
                .build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast, so the user can tap a button again.
                loadingDialog.dismiss();
                Toasts.makeText("网络错误，请稍后重试");
            }

            @Override
            public void onResponse(BeanData response, int id) {
                loadingDialog.dismiss();
                if (null != response) {
                    // Only code 1000 leads to payment. Any code other than 1000, 1005 or 1006, or
                    // a null response, just closes the dialog and shows no message.
                    if(response.resultCode == 1000){
                            wxPay(response.data);
                    }else if (response.resultCode == 1005
                            || response.resultCode == 1006) {
                        // The stored user id is blanked and three flags are reset.
                        // finishAllActivity then closes the open activities, and login is started
                        // from this still-valid context.
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(UnpaidOrderActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }

    /**
     * Called for every String posted on the default EventBus while this activity is registered.
     * Any string other than "close" is ignored.
     */
    @Subscribe
    public void finishActivity(String close){
        if("close".equals(close)){
            finish();
        }
    }

    /**
     * 微信支付
     *
     * @param bean
     */
    public void wxPay(BeanData.DataBean bean) {

        // The server supplies the sign, and it covers these fields, so each one is passed through
        // unchanged.
        PayReq request = new PayReq();
        request.appId = bean.appId;
        request.partnerId = bean.partnerId;
        request.prepayId = bean.prepayId;
        request.nonceStr = bean.nonceStr;
        request.timeStamp = bean.timeStamp;
        // This is the fixed package value that the WeChat SDK expects for app payments.
        request.packageValue = "Sign=WXPay";
        request.sign = bean.sign;
        request.extData = "0";
        // sendReq reports only whether the request was handed to WeChat, not whether the payment
        // succeeded.
        api.sendReq(request);

    }

    /**
     * 支付宝支付
     */
    private void requestAlipayString(){

        Map<String, Object> params = new HashMap<>();
        if(null != unpayOrder){
            params.put("user_id", spUtils.getUserId());
            params.put("amount", unpayOrder.costVar + "");
            params.put("cart_id", unpayOrder.lastCartId + "");
            params.put("total_time", unpayOrder.timeSpan + "");
            params.put("payment_type", "2");
            params.put("start_time", unpayOrder.startTime);
        }

        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.ALIPAY)
                .addParams(params)
                .build().execute(new GenCallback<BaseData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Toasts.makeText("网络错误，请稍后重试");
            }

            @Override
            public void onResponse(BaseData response, int id) {
                loadingDialog.dismiss();
                if (null != response ) {
                    // Unlike the WeChat path, any code that is not handled shows the server's
                    // error text.
                    if(response.resultCode == 1000){
                        payByzfb(handler, response.data);
                    } else if (response.resultCode == 1005
                            || response.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(UnpaidOrderActivity.this, LoginActivity.class));
                    } else {
                        Toasts.makeText(response.error);
                    }
                }
            }
        });
    }

    private void payByzfb(Handler handler,String pay_datas) {
        // Constructing AlipayUtil is the whole call, and no reference to it is kept. The handler
        // passed in finishes this activity when it receives message 9000.
        new AlipayUtil(this, pay_datas, handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in setViews, so EventBus stops holding and calling the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
