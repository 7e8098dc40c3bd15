/*
 * Shows the deposit amount fetched from the server and lets the user pay it through WeChat or
 * Alipay. setViews sets up the toolbar and buttons, registers with EventBus and the WeChat API,
 * then fetches the amount into yanjin. onClick will not start a payment until yanjin is set; once
 * it is, it requests a payment order for the chosen channel. A WeChat order goes to the WeChat SDK
 * through wxPay, and an Alipay order string goes to AlipayUtil together with handler. Result codes
 * 1005 and 1006 clear the stored login state and open LoginActivity, and a "close" event on
 * EventBus finishes the screen.
 */
package com.belvador.buggy.babycar.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentRelativeLayout;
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

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DepositActivity extends BaseActivity implements View.OnClickListener{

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
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.rl_deposit)
    RelativeLayout rlDeposit;
    @Bind(R.id.bt_wechat)
    Button btWechat;
    @Bind(R.id.bt_alipay)
    Button btAlipay;
    /**
     * Deposit amount as text from the server, null until requestYanjin succeeds; onClick treats
     * null as "not ready" and both order requests send it as the amount.
     */
    private String yanjin;
    /**
     * Found by findViewById in initViews from the same id as the bound toolbar field; setViews
     * configures this reference.
     */
    private Toolbar mToolbar;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    //支付宝返回信息
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what 9000 is acted on, by finishing the activity; any other value leaves the
            // screen open.
            switch (msg.what){
                case 9000:
                    finish();
                    break;
            }
        }
    };
    /**
     * Created in setViews and used by wxPay to send the payment request.
     */
    private IWXAPI api;
    /**
     * Set in setViews; used for the user id and token in order requests and cleared on 1005/1006.
     */
    private SpUtils spUtils;

    @Override
    protected int setContent() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void setViews() {
        // Lets finishActivity receive posted strings; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        //显示返回键
        setSupportActionBar(mToolbar);
        // Depends on setSupportActionBar having just installed mToolbar, which initViews must
        // already have found; without it getSupportActionBar would return null.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);

        // Both buttons share onClick, which chooses the channel by view id.
        btAlipay.setOnClickListener(this);
        btWechat.setOnClickListener(this);

        // Registers the app id with an application-context instance; a second instance created
        // with the same id is kept in api for sending requests.
        WXAPIFactory.createWXAPI(getApplicationContext(), null).registerApp("WECHAT_APP_ID_PLACEHOLDER");
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        spUtils = SpUtils.getInstance(this);

        // Fetching at startup means the amount is usually present before the first tap on a pay
        // button.
        requestYanjin();
    }

    /**
     * GETs the deposit setting. On 1000 with data, param_value is stored in yanjin and shown with
     * a ¥ prefix, so "99" displays as "¥99". Codes 1005 and 1006 log the user out, any other code
     * toasts the server's error text, and a null response changes nothing.
     */
    private void requestYanjin() {
        OkHttpUtils.get().url(Url.GET_YANJIN+"/depositVar").build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            // Network failures show a message; the price stays unset until a later request succeeds.
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasts.makeText("网络错误，请重试");
            }

            @Override
            public void onResponse(BeanData response, int id) {
                if (response!=null){
                    if (response.resultCode==1000){
                        if (response.data!=null){
                            yanjin = response.data.param_value;
                            tvPrice.setText("¥"+yanjin);
                        }

                    }else if (response.resultCode==1005 || response.resultCode ==1006){
                        // Clears the stored user id and the three flags, closes the activities
                        // AppManager tracks, then opens login, so the user returns to a logged-out
                        // state.
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(DepositActivity.this, LoginActivity.class));
                    }
                    else {
                        Toasts.makeText(response.error);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow (android.R.id.home) closes this screen; any other item is left to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // With no amount there is nothing to pay, so a tap only retries the fetch and the user has
        // to tap again after it arrives.
        if (yanjin == null){
            requestYanjin();
            return;
        }
        switch (v.getId()){
            case R.id.bt_wechat:
                // Shown here and dismissed in both callbacks of the order request, whether it
                // succeeds or fails.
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
     * Posts a JSON order for the deposit with a Bearer token, using payment_type "1" and an empty
     * total_time. On 1000, response.data is passed to wxPay; 1005 and 1006 log out, and other
     * codes toast the server error.
     */
    private void requestWxString() {
        Map<String,Object> params=new HashMap<>();
        params.put("user_id", spUtils.getUserId());
        // Sent as yanjin holds it; onClick requests it again instead of paying while it is null.
        params.put("amount", yanjin);
        params.put("cart_id", "");//押金不用传
        params.put("total_time", "");
        params.put("payment_type", "1");
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.WXPAY).addParams(params)
                .build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Toasts.makeText("网络错误，请重试");
            }

            @Override
            public void onResponse(BeanData response, int id) {
                loadingDialog.dismiss();
                if (response!=null){
                    if (response.resultCode==1000){
                        wxPay(response.data);
                    }
                    else if (response.resultCode==1005 || response.resultCode ==1006){
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(DepositActivity.this, LoginActivity.class));
                    }else {
                        Toasts.makeText(response.error);
                    }
                }
            }
        });
    }

    //微信
    public void wxPay(BeanData.DataBean data){
        // Every field is copied from the server's order response except packageValue and extData,
        // which are fixed values.
        PayReq req = new PayReq();
        req.appId	= data.appId;//应用ID
        req.partnerId		= data.partnerId;//商户号
        req.prepayId		= data.prepayId;//预支付交易会话ID
        req.nonceStr		= data.nonceStr;//随机字符串
        req.timeStamp		= data.timeStamp;//时间戳
        req.packageValue	= "Sign=WXPay";
        req.sign			= data.sign;//签名
        req.extData			= "0"; // optional
        // Only hands the request to WeChat; this method neither waits for nor reads the payment
        // result.
        api.sendReq(req);
    }

    /**
     * Sends the same order body as requestWxString but posts it to the Alipay URL. The response is
     * parsed as BaseData, whose data is the order string passed on to payByzfb.
     */
    private void requestAlipayString() {
        Map<String,Object> params=new HashMap<>();
        params.put("user_id", spUtils.getUserId());
        params.put("amount", yanjin);
        params.put("cart_id", "");//押金不用传
        params.put("total_time", "");
        params.put("payment_type", "1");
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.ALIPAY)
                .addParams(params).build().execute(new GenCallback<BaseData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Toasts.makeText("网络错误，请重试");
            }

            @Override
            public void onResponse(BaseData response, int id) {
                loadingDialog.dismiss();
                if (response!=null){
                    if (response.resultCode==1000){
                        // Passes this activity's handler, whose handleMessage finishes the screen
                        // when it receives what 9000.
                        payByzfb(handler,response.data);
                    }
                    else if (response.resultCode==1005 || response.resultCode ==1006){
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(DepositActivity.this, LoginActivity.class));
                    }else {
                        Toasts.makeText(response.error);
                    }
                }
            }
        });
    }

    //支付宝支付
    private void payByzfb(Handler handler, String data) {
        // The AlipayUtil instance is not kept; constructing it with this activity, the order
        // string and the handler is the whole call.
        new AlipayUtil(this, data, handler);
    }

    /**
     * Receives every String posted on the default EventBus while registered; only "close" finishes
     * the screen.
     */
    @Subscribe
    public void finishActivity(String s){
        if ("close".equals(s)){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in setViews; without it EventBus would keep delivering events
        // to this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
