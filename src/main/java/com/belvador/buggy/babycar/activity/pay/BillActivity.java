/*
 * Shows a finished rental bill taken from the launching Intent and lets the user pay the remaining
 * fee by WeChat or Alipay. For either payment, the server is first asked to sign an order, and the
 * signed data is then handed to that payment SDK. A confirmed payment reaches this screen by one
 * of two routes: an Alipay message with what 9000 on handler, or a String event "close" on
 * EventBus. Both routes hide the pay area, set the status text and open the share dialog. A
 * successful share then requests a coupon. Server result codes 1005 and 1006 on any request clear
 * the stored session and send the user back to login. setViews reads mToolbar and shareDialog, so
 * it depends on initViews having created them first.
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
import com.belvador.buggy.babycar.dialog.ShareDialog;
import com.belvador.buggy.babycar.entity.BaseData;
import com.belvador.buggy.babycar.entity.BeanData;
import com.belvador.buggy.babycar.util.AlipayUtil;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babycar.util.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import me.trojx.dancingnumber.DancingNumberView;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for its own pay buttons and for the share dialog.
 */
public class BillActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_car_id)
    TextView tvCarId;
    @Bind(R.id.rl_car_id)
    RelativeLayout rlCarId;
    @Bind(R.id.tv_car_use_time)
    TextView tvCarUseTime;
    @Bind(R.id.bt_wechat)
    Button btWechat;
    @Bind(R.id.bt_alipay)
    Button btAlipay;
    @Bind(R.id.tv_feiyong)
    DancingNumberView tvFeiyong;
    @Bind(R.id.ll_wxchat)
    LinearLayout llWxchat;
    @Bind(R.id.ll_wxquan)
    LinearLayout llWxquan;
    @Bind(R.id.ll_qq)
    LinearLayout llQq;
    @Bind(R.id.ll_pay)
    LinearLayout llPay;
    @Bind(R.id.tv_youhuijuan)
    TextView tvYouhuijuan;
    @Bind(R.id.tv_car_fee)
    TextView tvCarFee;
    @Bind(R.id.tv_car_youhui_jianmian)
    TextView tvCarYouhuiJianmian;
    @Bind(R.id.tv_car_online_pay)
    TextView tvCarOnlinePay;
    @Bind(R.id.ll_share)
    LinearLayout llShare;
    @Bind(R.id.tv_ispay)
    TextView tvIspay;
    @Bind(R.id.rl_car_use_time)
    RelativeLayout rlCarUseTime;
    @Bind(R.id.prl_price)
    PercentRelativeLayout prlPrice;
    @Bind(R.id.rl_online_pay)
    RelativeLayout rlOnlinePay;
    @Bind(R.id.textView4)
    TextView textView4;
    @Bind(R.id.rl_youhui_jianmian)
    RelativeLayout rlYouhuiJianmian;
    @Bind(R.id.rl_car_fee)
    RelativeLayout rlCarFee;
    @Bind(R.id.textView2)
    TextView textView2;
    @Bind(R.id.ll_balance)
    LinearLayout llBalance;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity. It is passed to AlipayUtil in payByzfb. Every what value other than 9000 is
     * ignored, so other Alipay outcomes change nothing on screen.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Alipay reports a successful payment
                case 9000: {
                    // Same three UI steps as the EventBus "close" path in finishActivity.
                    llPay.setVisibility(View.GONE);
                    tvIspay.setText("成功支付");
                    shareDialog.show();

                    break;
                }
                default:
                    break;
            }
        }
    };
    ;
    /**
     * Refers to the same toolbar view as the bound toolbar field. It is looked up again in
     * initViews and used for the action bar.
     */
    private Toolbar mToolbar;
    private ShareDialog shareDialog;
    /**
     * Taken from the "bill" Intent extra. When it is null, the bill views stay empty and both
     * payment requests go out with an empty parameter map.
     */
    private BeanData.DataBean bill;
    private IWXAPI api;
    private SpUtils sp;
    /**
     * Only a successful share triggers the coupon request. Errors and cancellations show a toast
     * and nothing else.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toasts.makeText("分享成功");
            addUserCoupon();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toasts.makeText("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toasts.makeText("取消分享");
        }
    };
    /**
     * Built once in initViews and shared by all three share targets in onClick.
     */
    private UMWeb umWeb;

    @Override
    protected int setContent() {
        return R.layout.activity_bill;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must be paired with the unregister call in onDestroy. Without registration,
        // finishActivity never receives the "close" event.
        EventBus.getDefault().register(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        sp = SpUtils.getInstance(this);
        shareDialog = new ShareDialog(this);
        bill = (BeanData.DataBean) getIntent().getSerializableExtra("bill");
        // A result of "0" hides the pay area. The costType check below runs afterwards and can
        // override this: with result "0" and costType 2, the pay area ends up visible again.
        String result = getIntent().getStringExtra("result");
        if ("0".equals(result)) {
            llPay.setVisibility(View.GONE);
        }
        if (bill != null) {
            tvCarUseTime.setText(bill.timeSpan + "分钟");
            tvCarId.setText(bill.cartNum);
            tvFeiyong.setText("¥ " + bill.fee + "元");
            tvFeiyong.dance();
            // cheap is the discount and fee is the amount still due. The original charge is
            // therefore rebuilt as their sum: for example, fee 3.5 and cheap 1.5 give a total of
            // doubleFormat(5.0).
            tvCarYouhuiJianmian.setText(Utils.doubleFormat(bill.cheap) + "元");
            tvCarFee.setText(Utils.doubleFormat(bill.cheap + bill.fee) + "元");
            tvCarOnlinePay.setText(Utils.doubleFormat(bill.fee) + "元");

            // costType 1 means the bill is already settled, so the screen jumps straight to the
            // paid state and the share offer. costType 2 shows the pay buttons. Any other value
            // leaves both the pay area and the status text as they were.
            if (bill.costType == 1) {
                llPay.setVisibility(View.GONE);
                shareDialog.show();
                tvIspay.setText("成功支付");
            } else if (bill.costType == 2) {
                llPay.setVisibility(View.VISIBLE);

                tvIspay.setText("需要支付");
            }
        }
        // Registers the app id on an application-context instance first. api is then created for
        // this activity, and wxPay sends through it.
        WXAPIFactory.createWXAPI(getApplicationContext(), null).registerApp("YOUR_WECHAT_APP_ID");

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        umWeb = new UMWeb("http://rental.example/page/share");
        umWeb.setTitle("星河推车合作代理招募");
        umWeb.setDescription("星河推车合作代理招募");
        umWeb.setThumb(new UMImage(this, "https://rental-cn.example/files/picture/logologin.jpg"));
    }

    @Override
    protected void setViews() {
        // Enabling the home button is what makes the back arrow arrive in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
        btAlipay.setOnClickListener(this);
        btWechat.setOnClickListener(this);

        // Only the two pay buttons are wired in this method. The share cases and iv_share_delete
        // in onClick depend on whatever the dialog does with this listener.
        shareDialog.setListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {//监听返回按钮的点击事件
        // Home finishes the screen and reports the item as handled. Any other item goes to the
        // superclass.
        boolean trace = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            trace = true;

        } else {
            trace = super.onOptionsItemSelected(item);

        }
        return trace;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_wechat:
                // Both request methods dismiss this dialog in every callback, whether error or
                // response.
                loadingDialog.show();
                requestWxString();
                break;
            case R.id.bt_alipay:
                loadingDialog.show();
                requestAlipayString();

                break;
            case R.id.ll_wxchat:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb).setCallback(shareListener).share();
                break;

            case R.id.ll_wxquan:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb).setCallback(shareListener).share();
                break;

            case R.id.ll_qq:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withMedia(umWeb).setCallback(shareListener).share();
                break;

            //分享的弹窗删除
            case R.id.iv_share_delete:
                shareDialog.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Posts the bill as JSON with the bearer token from SpUtils. fee, cartId and timeSpan are sent
     * as strings built by concatenation. On result code 1000, the response's data object carries
     * the signed WeChat order that wxPay needs.
     */
    private void requestWxString() {

        Map<String, Object> params = new HashMap<>();
        if (bill != null) {
            params.put("user_id", sp.getUserId());
            params.put("amount", "" + bill.fee);
            params.put("cart_id", "" + bill.cartId);
            params.put("total_time", "" + bill.timeSpan);

            params.put("payment_type", "2");
            params.put("start_time", bill.startTime);
        }
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + sp.getToken())
                .url(Url.WXPAY)
                .addParams(params)
                .build()
                .execute(new GenCallback<BeanData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        Toasts.makeText("网络错误，请重试");
                    }

                    @Override
                    public void onResponse(final BeanData data, int id) {
                        loadingDialog.dismiss();
                        if (data != null) {
                            if (data.resultCode == 1000) {
                                wxPay(data.data);


                            } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(BillActivity.this, LoginActivity.class));

                            } else {
                                // Other codes show the server's error text. A null body is
                                // silently ignored.
                                Toasts.makeText(data.error);
                            }
                        }
                    }
                });
    }

    /**
     * Copies the server-signed fields into a PayReq unchanged. Only packageValue and extData are
     * fixed here. sendReq just hands the request to WeChat, and nothing in this method reads the
     * outcome.
     */
    public void wxPay(BeanData.DataBean data) {
        PayReq req = new PayReq();
        req.appId = data.appId;
        req.partnerId = data.partnerId;
        req.prepayId = data.prepayId;
        req.nonceStr = data.nonceStr;
        req.timeStamp = data.timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = data.sign;
        req.extData = "0";
        api.sendReq(req);
    }

    /**
     * Same parameters as the WeChat request, sent to the Alipay endpoint. Here the response body
     * is BaseData, whose data is the order string passed on to payByzfb.
     */
    private void requestAlipayString() {

        Map<String, Object> params = new HashMap<>();
        if (bill != null) {
            params.put("user_id", sp.getUserId());
            params.put("amount", "" + bill.fee);
            params.put("cart_id", "" + bill.cartId);
            params.put("total_time", "" + bill.timeSpan);
            params.put("payment_type", "2");
            params.put("start_time", bill.startTime);
        }
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + sp.getToken())
                .url(Url.ALIPAY)
                .addParams(params)
                .build()
                .execute(new GenCallback<BaseData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        Toasts.makeText("网络错误，请重试");
                    }

                    @Override
                    public void onResponse(final BaseData data, int id) {
                        loadingDialog.dismiss();
                        if (data != null) {
                            if (data.resultCode == 1000) {
                                payByzfb(handler, data.data);

                            } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(BillActivity.this, LoginActivity.class));

                            } else {
                                Toasts.makeText(data.error);
                            }
                        }
                    }
                });
    }

    /**
     * Passing handler is what lets the 9000 case above react when Alipay reports a result.
     */
    private void payByzfb(Handler handler, String order) {
        new AlipayUtil(this, order, handler);
    }

    /**
     * The user id is appended to the URL rather than sent as a parameter. This request is the one
     * effect of a successful share.
     */
    private void addUserCoupon() {
        OkHttpUtils.post()
                .addHeader("authorization", "Bearer " + sp.getToken())
                .url(Url.ADD_USERCOUPON + sp.getUserId())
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
                            // A successful coupon grant updates nothing on screen.
                            if (data.resultCode == 1000) {


                            } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(BillActivity.this, LoginActivity.class));

                            }
                        }
                    }
                });
    }


    /**
     * Forwards results to UMShareAPI. The share SDK needs this to deliver its callbacks to
     * shareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Receives every String posted on the default EventBus, but only "close" has an effect. With
     * the default thread mode, it runs on the thread that posted the event, and the view updates
     * here assume that thread can touch the UI.
     */
    @Subscribe
    public void finishActivity(String close) {

        if ("close".equals(close)) {
            llPay.setVisibility(View.GONE);
            tvIspay.setText("成功支付");
            shareDialog.show();
        }

    }

    /**
     * Releases the share SDK's hold on this activity and stops EventBus delivery, which balances
     * the registration made in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }
}
