/*
 * Lets the buyer pay an order by WeChat Pay, Alipay or account balance. initViews registers with
 * EventBus and the WeChat API, builds the password dialog, starts a balance query and animates the
 * order's payment amount. onClick records the chosen method in paymentType, and the pay button
 * then calls wxPay or alipay, or opens the password dialog for blancePay. Each request carries the
 * stored bearer token. On codes 1005 or 1006, every callback that handles them clears the stored
 * login state and opens the login screen. A balance success, an Alipay handler message of 9000, or
 * a "close" event on the bus sets result 2 and finishes.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.maning.pswedittextlibrary.MNPasswordEditText;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.activity.wallet.BlanceChargeActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BaseData;
import com.belvador.buggy.babycar.entity.BaseDataDouble;
import com.belvador.buggy.babycar.entity.BeanData;
import com.belvador.buggy.babycar.util.AlipayUtil;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.secondhand.activity.setting.ResetTraderPasswordActivity;
import com.belvador.buggy.secondhand.dialog.PayPasswordDialog;
import com.belvador.buggy.secondhand.entity.OrderDetail;
import com.belvador.buggy.secondhand.entity.ShopData;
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

/**
 * 立即支付订单界面
 */
public class NowPayActivity extends BaseActivity implements MNPasswordEditText.OnPasswordChangeListener, View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_totleMoney)
    DancingNumberView tvTotleMoney;
    @Bind(R.id.ll_balance)
    LinearLayout llBalance;
    @Bind(R.id.prl_balance)
    RelativeLayout prlBalance;
    @Bind(R.id.iv_wx)
    ImageView ivWx;
    @Bind(R.id.ll_wx)
    LinearLayout llWx;
    @Bind(R.id.iv_alipay)
    ImageView ivAlipay;
    @Bind(R.id.ll_alipay)
    LinearLayout llAlipay;
    @Bind(R.id.iv_blance)
    ImageView ivBlance;
    @Bind(R.id.tv_blance)
    TextView tvBlance;
    @Bind(R.id.rl_blance)
    RelativeLayout rlBlance;
    @Bind(R.id.bt_sure_pay)
    Button btSurePay;
    /**
     * Read from the "orderDetail" extra; orderNo identifies the order in every pay request, and
     * payment is both the amount shown and the amount compared with the balance.
     */
    private OrderDetail orderDetail;
    /**
     * Current text of the dialog's password field, kept up to date by onPasswordChange; it stays
     * null until the user types.
     */
    private String payPs;
    private PayPasswordDialog payPasswordDialog;
    private SpUtils spUtils;
    /**
     * Starts at 0.0 and changes only when the balance query returns 1000, so choosing balance
     * before that reply sends the user to the recharge screen.
     */
    private double blance;
    /**
     * 0 selects WeChat, 1 Alipay and 2 balance; as an int field it starts at 0, so the pay button
     * uses WeChat until another row is tapped.
     */
    private int paymentType;
    /**
     * Created with this activity as context; wxPayClient sends the payment request through it.
     */
    private IWXAPI api;

    @Override
    protected int setContent() {
        return R.layout.activity_nowpay;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //注册
        EventBus.getDefault().register(this);

        // Registration here pairs with the unregister in onDestroy, so finishActivity receives bus
        // events only while this screen exists.
        spUtils = SpUtils.getInstance(this);
        //微信支付
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // onClick also handles bt_sure, bt_cancle and tv_forgetor_setps, which are not views bound
        // in this activity, so those clicks arrive from this dialog.
        payPasswordDialog = new PayPasswordDialog(this);
        // 设置支付密码输入回调
        payPasswordDialog.setListener(this, this);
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
        // The query is asynchronous; blance is filled in later by its callback, not before the
        // lines below run.
        requestBlacne();
        // The Intent must carry an OrderDetail under "orderDetail", because payment is read from
        // it right away.
        orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");

        tvTotleMoney.setText(orderDetail.payment);
        // dance animates the number shown, which comes from the payment string set just above.
        tvTotleMoney.dance();
    }

    @Override
    protected void setViews() {
        llWx.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        rlBlance.setOnClickListener(this);
        btSurePay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure:
                // For example, "12345" has length 5 and only shows the prompt, while "123456"
                // closes the dialog and pays from the balance with that password.
                if (TextUtils.isEmpty(payPs)) {
                    Toasts.makeText("请输入6位数支付密码");
                } else if (payPs.length() != 6) {
                    Toasts.makeText("请输入6位数支付密码");
                } else {
                    payPasswordDialog.dismiss();
                    blancePay(orderDetail.orderNo);
                }
                break;
            case R.id.ll_wx:
                // Each option row sets paymentType and swaps the three icons so that only the
                // tapped option shows as checked.
                paymentType = 0;
                ivWx.setImageResource(R.mipmap.ic_postage_checked);
                ivAlipay.setImageResource(R.mipmap.ic_postage_no_check);
                ivBlance.setImageResource(R.mipmap.ic_postage_no_check);
                break;
            case R.id.ll_alipay:
                paymentType = 1;
                ivWx.setImageResource(R.mipmap.ic_postage_no_check);
                ivAlipay.setImageResource(R.mipmap.ic_postage_checked);
                ivBlance.setImageResource(R.mipmap.ic_postage_no_check);
                break;
            case R.id.rl_blance:
                paymentType = 2;
                ivWx.setImageResource(R.mipmap.ic_postage_no_check);
                ivAlipay.setImageResource(R.mipmap.ic_postage_no_check);
                ivBlance.setImageResource(R.mipmap.ic_postage_checked);
                break;
            case R.id.bt_sure_pay:
                if (paymentType == 0) {
                    wxPay(orderDetail.orderNo);

                } else if (paymentType == 1) {
                    alipay(orderDetail.orderNo);

                } else if (paymentType == 2) {//余额支付，需要密码,如果余额小于充值专区
                    // payment is parsed from its string form. With blance 50.0 and payment
                    // "80.00", 50.0 < 80.0 opens the recharge screen. With payment "50.00" the
                    // values are equal, so the password dialog opens.
                    if (blance < Double.valueOf(orderDetail.payment)) {
                        startActivity(new Intent(this, BlanceChargeActivity.class));
                    } else {
                        payPasswordDialog.show();
                    }


                }
                break;
            // This link sits in the password dialog; it opens the screen for resetting the trading
            // password.
            case R.id.tv_forgetor_setps:
                startActivity(new Intent(this, ResetTraderPasswordActivity.class));
                break;
            case R.id.bt_cancle:
                payPasswordDialog.dismiss();
                break;
        }
    }

    /**
     * 查询用户余额
     */

    public void requestBlacne() {
        // Unlike the JSON posts below, this is a GET through the netframework client, with the
        // user id appended to the URL.
        OkhttpUtils okhttpUtils = OkhttpUtils.getInstance();
        okhttpUtils.get(Url.USER_BLANCE + spUtils.getUserId(), "Bearer " + spUtils.getToken(), new OkhttpUtils.ResultCallback<BaseDataDouble>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure blance keeps its previous value, which is 0.0 on first load.
                Toasts.makeText("余额查询失败，请检查网络");
            }

            @Override
            public void onResponse(BaseDataDouble response) {
                if (response != null) {
                    // Result codes other than 1000, 1005 and 1006 have no case here and change
                    // nothing.
                    switch (response.resultCode) {
                        case 1000:
                            blance = response.data;
                            // The double is concatenated as is, so a balance of 50.0 displays as
                            // "我的余额：￥50.0".
                            tvBlance.setText("我的余额：￥" + blance);
                            break;
                        case 1005:
                        case 1006:
                            spUtils.saveUserId("");//token 失效，解绑状态全部更改
                            spUtils.saveIsOpen(false);
                            spUtils.saveIsClickOpen(false);
                            spUtils.saveIsUseCar(false);
                            AppManager.getAppManager().finishAllActivity();//关闭界面，跳转登录页面
                            startActivity(new Intent(NowPayActivity.this, LoginActivity.class));
                            break;

                    }
                }
            }
        });
    }

    /**
     * 发起app微信支付
     *
     * @param orderNum
     */
    private void wxPay(String orderNum) {
        // The WeChat and Alipay orders send the same fields: cart_id and total_time are empty,
        // payment_type is "2", so_number is the order number and amount is the order's payment.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", spUtils.getUserId());
        params.put("amount", orderDetail.payment);
        params.put("cart_id", "");
        params.put("total_time", "");
        params.put("payment_type", "2");
        params.put("so_number", orderNum);
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(com.belvador.buggy.secondhand.contants.Url.WX_PAY)
                .addParams(params)
                .build()
                .execute(new GenCallback<BeanData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BeanData data, int id) {
                        loadingDialog.dismiss();
                        if (data != null) {
                            switch (data.resultCode) {
                                case 1000:
                                    // data.data holds the signed prepay fields from the server,
                                    // which wxPayClient passes to the WeChat app; a null body does
                                    // nothing.
                                    if (data.data != null) {
                                        wxPayClient(data.data);
                                    }
                                    break;

                                case 1005:
                                case 1006:
                                    spUtils.saveUserId("");//token 失效，解绑状态全部更改
                                    spUtils.saveIsOpen(false);
                                    spUtils.saveIsClickOpen(false);
                                    spUtils.saveIsUseCar(false);
                                    AppManager.getAppManager().finishAllActivity();//关闭界面，跳转登录页面
                                    startActivity(new Intent(NowPayActivity.this, LoginActivity.class));
                                    break;

                            }
                        }
                    }
                });
    }

    //初始化本地微信支付
    public void wxPayClient(BeanData.DataBean payData) {
        // packageValue is fixed to "Sign=WXPay"; every other signed field is copied unchanged from
        // the server's response.
        PayReq req = new PayReq();
        req.appId = payData.appId;
        req.partnerId = payData.partnerId;
        req.prepayId = payData.prepayId;
        req.nonceStr = payData.nonceStr;
        req.timeStamp = payData.timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = payData.sign;
        req.extData = "0"; // optional
        // sendReq hands the request to the WeChat app and does not return the payment outcome to
        // this method.
        api.sendReq(req);
    }

    /**
     * 余额支付
     *
     * @param orderNum
     */
    private void blancePay(String orderNum) {
        // Called only after onClick has checked that payPs is 6 characters; paymentType is the
        // number 3 here, unlike the string "2" in the WeChat and Alipay requests.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderNo", orderNum);//订单编号
        params.put("buyerId", spUtils.getUserId());//买家id
        params.put("payPassword", payPs);//支付密码
        params.put("paymentType", 3);
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(com.belvador.buggy.secondhand.contants.Url.BLANCE_PAY)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData data, int id) {
                        loadingDialog.dismiss();
                        if (data != null) {
                            switch (data.resultCode) {
                                case 1000://成功
                                    // Result code 2 tells the calling screen that the order was
                                    // paid, matching the Alipay handler and the "close" event.
                                    setResult(2);
                                    finish();
                                    break;
                                case 1001:
                                    // Code 1001 also returns result 2 and closes, and then shows
                                    // the server message as a toast.
                                    setResult(2);
                                    finish();
                                    Toasts.makeText(data.message);
                                    break;
                                case 1003:
                                    // Codes 1003 and 1004 only show the server message; the screen
                                    // stays open and the pay button can be pressed again.
                                    Toasts.makeText(data.message);
                                    break;
                                case 1004:
                                    Toasts.makeText(data.message);
                                    break;
                                case 1005:
                                case 1006:
                                    spUtils.saveUserId("");//token 失效，解绑状态全部更改
                                    spUtils.saveIsOpen(false);
                                    spUtils.saveIsClickOpen(false);
                                    spUtils.saveIsUseCar(false);
                                    AppManager.getAppManager().finishAllActivity();//关闭界面，跳转登录页面
                                    startActivity(new Intent(NowPayActivity.this, LoginActivity.class));

                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 支付宝下单
     *
     * @param orderNum
     */
    private void alipay(String orderNum) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", spUtils.getUserId());
        params.put("amount", orderDetail.payment);
        params.put("cart_id", "");
        params.put("total_time", "");
        params.put("payment_type", "2");
        params.put("so_number", orderNum);
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(com.belvador.buggy.secondhand.contants.Url.ALIPAY_PAY)
                .addParams(params)
                .build()
                .execute(new GenCallback<BaseData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseData data, int id) {
                        loadingDialog.dismiss();
                        if (data != null) {
                            switch (data.resultCode) {
                                case 1000:
                                    // data.data is the order string for Alipay; the handler field
                                    // is passed along so that a reply reaching it can close this
                                    // screen.
                                    payByzfb(handler, data.data);//支付宝支付
                                    break;
                                case 1005:
                                case 1006:
                                    spUtils.saveUserId("");//token 失效，解绑状态全部更改
                                    spUtils.saveIsOpen(false);
                                    spUtils.saveIsClickOpen(false);
                                    spUtils.saveIsUseCar(false);
                                    AppManager.getAppManager().finishAllActivity();//关闭界面，跳转登录页面
                                    startActivity(new Intent(NowPayActivity.this, LoginActivity.class));
                                    break;
                                default:
                                    // Any other code shows the server's error text and leaves the
                                    // screen open.
                                    Toasts.makeText(data.error);

                            }
                        }
                    }
                });

    }

    /**
     * Built with the default constructor on the main thread, so its messages run on that thread's
     * looper; only what == 9000 sets result 2 and finishes, and any other value is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9000:
                    setResult(2);
                    finish();
                    break;
            }
        }
    };

    /**
     * 阿里支付宝支付
     *
     * @param handler
     * @param order
     */
    private void payByzfb(Handler handler, String order) {
        // The AlipayUtil instance is not kept; its constructor receives the activity, the order
        // string and the handler.
        new AlipayUtil(this, order, handler);
    }


    @Override
    public void onPasswordChange(String s) {
        // Called on every edit in the dialog's password field, so payPs always matches what is
        // typed.
        payPs = s;
    }

    /**
     * Every String posted on the default EventBus reaches this method, but only "close" ends the
     * screen with result 2.
     */
    @Subscribe
    public void finishActivity(String close) {
        if ("close".equals(close)) {
            setResult(2);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register in initViews; without it the bus would keep delivering to,
        // and holding, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
