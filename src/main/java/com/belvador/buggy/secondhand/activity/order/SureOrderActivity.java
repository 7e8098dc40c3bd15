/*
 * Order confirmation screen for one second-hand item. On start it requests the buyer's default
 * shipping address and the item's details, fills the summary views from them, and sets the total
 * as price plus freight. Tapping the address row opens an address picker whose result replaces the
 * shown address and its id. Tapping confirm posts the order with that id and, on success, opens
 * the buyer's order detail and closes this screen and the goods detail screen. WeChat, Alipay and
 * balance payment methods take an order number and read the shared fields totmoney, payPs and
 * orderDetail; Alipay results return through handler and string events through finishActivity.
 * Every request callback dismisses the loading dialog, and codes 1005 and 1006 always lead to the
 * login screen.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.maning.pswedittextlibrary.MNPasswordEditText;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BaseData;
import com.belvador.buggy.babycar.entity.BaseDataDouble;
import com.belvador.buggy.babycar.entity.BeanData;
import com.belvador.buggy.babycar.util.AlipayUtil;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.secondhand.activity.address.ManagerReceiverAddressActivity;
import com.belvador.buggy.secondhand.activity.shopping.GoodsDetailActivity;
import com.belvador.buggy.secondhand.dialog.PayPasswordDialog;
import com.belvador.buggy.secondhand.dialog.SettingShippingAddressDialog;
import com.belvador.buggy.secondhand.entity.Address;
import com.belvador.buggy.secondhand.entity.AddressData;
import com.belvador.buggy.secondhand.entity.Good;
import com.belvador.buggy.secondhand.entity.OrderDetail;
import com.belvador.buggy.secondhand.entity.OrderDetailData;
import com.belvador.buggy.secondhand.entity.ShopData;
import com.belvador.buggy.secondhand.entity.ShopDetail;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import netframework.OkhttpUtils;

import okhttp.OkHttpUtils;
import okhttp.builder.PostStringBuilder;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 确认订单
 */
public class SureOrderActivity extends BaseActivity implements View.OnClickListener, MNPasswordEditText.OnPasswordChangeListener {
    /**
     * The view fields below are filled by SureOrderActivity$$ViewBinder from the matching ids.
     * They are null before binding and again after unbind.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_good_img)
    ImageView ivGoodImg;
    @Bind(R.id.tv_good_name)
    TextView tvGoodName;
    @Bind(R.id.tv_good_price)
    TextView tvGoodPrice;
    @Bind(R.id.tv_good_oldprice)
    TextView tvGoodOldprice;
    @Bind(R.id.tv_receiver_name)
    TextView tvReceiverName;
    @Bind(R.id.tv_receiver_phone)
    TextView tvReceiverPhone;
    @Bind(R.id.tv_receiver_address)
    TextView tvReceiverAddress;
    @Bind(R.id.rl_receiver_address)
    RelativeLayout rlReceiverAddress;
    @Bind(R.id.tv_postage)
    TextView tvPostage;
    @Bind(R.id.tv_true_pay)
    TextView tvTruePay;
    @Bind(R.id.bt_sure_order)
    Button btSureOrder;
    @Bind(R.id.ll_sureorder)
    LinearLayout llSureorder;
    /**
     * Item passed in as the "good" intent extra. Its goodsId is read by getShopDetail and
     * sureOrder, so those calls need it set first.
     */
    private Good good;
    private OrderDetail orderDetail;
    /**
     * Price plus freight, set by getShopDetail and sent as amount by wxPay and alipay. It stays
     * 0.0 until that request succeeds.
     */
    private double totmoney;
    private SpUtils spUtils;
    private PayPasswordDialog payPasswordDialog;
    /**
     * Latest text from the pay password dialog, stored by onPasswordChange and sent by blancePay.
     */
    private String payPs;
    /**
     * Shipping address id sent by sureOrder. getDefaultAddr sets it, and it is overwritten when
     * the buyer picks another address. It is 0 if neither has happened.
     */
    private int addrId;
    private IWXAPI api;
    private OssUtils ossUtils;
    /**
     * orderNo and orderId are set together with orderDetail when sureOrder gets its order back.
     */
    private String orderNo;
    private String orderId;
    private int paymentType;
    /**
     * Balance stored by requestBlacne when that call returns code 1000.
     */
    private double blance;

    // Receives the result messages posted by AlipayUtil
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Codes 9000 and 8000 take the same path: open the order detail with orderDetail and
            // close this screen. Any other code is ignored, so the screen stays open.
            switch (msg.what) {
                case 9000:
                    Intent intent1 = new Intent(SureOrderActivity.this, BuyerOrderDetailActivity.class);
                    intent1.putExtra("order", orderDetail);
                    startActivity(intent1);
                    SureOrderActivity.this.finish();
                    break;
                case 8000:
                    Intent intent2 = new Intent(SureOrderActivity.this, BuyerOrderDetailActivity.class);
                    intent2.putExtra("order", orderDetail);
                    startActivity(intent2);
                    SureOrderActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int setContent() {
        return R.layout.activity_sureorder;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so finishActivity receives events only
        // while this screen exists.
        EventBus.getDefault().register(this);
        spUtils = SpUtils.getInstance(this);
        ossUtils = OssUtils.getInstance(this);
        // The activity passes itself for both listener arguments. As a password change listener it
        // receives the dialog's edits through onPasswordChange.
        payPasswordDialog = new PayPasswordDialog(this);
        payPasswordDialog.setListener(this, this);
        // The app is registered with the WeChat SDK before api is created. wxPayClient sends its
        // pay requests through api.
        WXAPIFactory.createWXAPI(getApplicationContext(), null).registerApp("YOUR_WX_APP_ID");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.ic_back);

        // Both requests below dismiss this dialog in each of their callbacks. It therefore closes
        // when the first of the two finishes, not when both have.
        loadingDialog.show();
        getDefaultAddr();
        // good must be read before getShopDetail, which reads good.goodsId while building its
        // request. getDefaultAddr does not use good, so it can run earlier.
        good = (Good) getIntent().getSerializableExtra("good");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SureOrderActivity.this.finish();
            }
        });
        getShopDetail();
    }

    @Override
    protected void setViews() {
        btSureOrder.setOnClickListener(this);
        rlReceiverAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog stays up until a sureOrder callback dismisses it, on error or on any
            // response.
            case R.id.bt_sure_order:
                loadingDialog.show();
                sureOrder();
                break;
            case R.id.rl_receiver_address:
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(new Intent(this, ManagerReceiverAddressActivity.class), 1);
                break;
        }
    }

    /**
     * GETs the user's balance through the netframework OkhttpUtils. The user id is appended to the
     * URL and the token is sent as a Bearer value.
     */
    public void requestBlacne() {
        final OkhttpUtils okhttpUtils = OkhttpUtils.getInstance();
        okhttpUtils.get(Url.USER_BLANCE + spUtils.getUserId(), "Bearer " + spUtils.getToken(), new OkhttpUtils.ResultCallback<BaseDataDouble>() {
            @Override
            public void onError(Request request, Exception e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(BaseDataDouble response) {
                loadingDialog.dismiss();
                if (response != null) {
                    if (response.resultCode == 1000) {
                        blance = response.data;
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        // Codes 1005 and 1006 clear the stored user id and three flags, close
                        // every activity through AppManager, and open LoginActivity. Each request
                        // in this class repeats this branch.
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(SureOrderActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for request 1, from the address picker, is handled. Any other result
        // leaves the shown address and addrId as they were.
        if (resultCode == 2) {
            if (requestCode == 1) {
                // The picker returns the address inside a Good extra named "good". This local
                // shadows the field, so the ordered item stays the same.
                Good good = (Good) data.getSerializableExtra("good");
                // Updating addrId here makes the next sureOrder send the picked address.
                addrId = good.id;
                tvReceiverAddress.setText("收货地址：" + good.province + good.city + good.area + good.addr);
                tvReceiverName.setText("收货人：" + good.name);
                tvReceiverPhone.setText(good.phone);
            }
        }
    }

    /**
     * Posts the order as JSON with the Bearer token. It needs good set and normally an addrId from
     * getDefaultAddr or the picker.
     */
    public void sureOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", good.goodsId);
        params.put("userId", spUtils.getUserId());
        params.put("addressId", addrId);
        params.put("paymentType", paymentType);
        PostStringBuilder post = OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(com.belvador.buggy.secondhand.contants.Url.CONFIRM_ORDER);
        post.addParams(params).build().execute(new GenCallback<OrderDetailData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(OrderDetailData bean, int id) {
                loadingDialog.dismiss();
                if (bean != null) {
                    if (bean.resultCode == 1000) {
                        if (bean.data != null) {
                            // orderDetail is kept before leaving because the handler, blancePay
                            // and finishActivity all pass it on to the order detail screen.
                            orderDetail = bean.data;
                            orderNo = bean.data.orderNo;
                            orderId = bean.data.id;
                            Intent intent = new Intent(SureOrderActivity.this, BuyerOrderDetailActivity.class);
                            intent.putExtra("order", orderDetail);
                            // Only this path adds the "isFinish" extra. The payment paths start
                            // the same screen without it.
                            intent.putExtra("isFinish", "1");
                            startActivity(intent);
                            // Finishing GoodsDetailActivity as well removes it from the back stack
                            // behind the new order detail screen.
                            AppManager.getAppManager().finishActivity(GoodsDetailActivity.class);
                            finish();
                        }
                    } else if (bean.resultCode == 1005 || bean.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(SureOrderActivity.this, LoginActivity.class));
                    } else {
                        // Any other code shows the server's message. A null bean only hides the
                        // dialog.
                        Toasts.makeText(bean.message);
                    }
                }
            }
        });
    }

    /**
     * Requests WeChat payment parameters for an order number. The field names differ in style from
     * sureOrder's, and payment_type is sent as the string "2".
     */
    private void wxPay(String orderNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", spUtils.getUserId());
        // amount is totmoney. getShopDetail must have succeeded first, or 0.0 is sent.
        params.put("amount", totmoney);
        params.put("cart_id", "");
        params.put("total_time", "");
        params.put("payment_type", "2");
        params.put("so_number", orderNum);
        PostStringBuilder post = OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(com.belvador.buggy.secondhand.contants.Url.WX_PAY);
        post.addParams(params).build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(BeanData bean, int id) {
                loadingDialog.dismiss();
                if (bean != null) {
                    if (bean.resultCode == 1000) {
                        if (bean.data != null) {
                            // Only a non-null data block is handed to wxPayClient. Otherwise
                            // nothing further happens after the dialog closes.
                            wxPayClient(bean.data);
                        }
                    } else if (bean.resultCode == 1005 || bean.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(SureOrderActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }

    /**
     * Copies the server's prepay fields into a PayReq and hands it to the WeChat app through api.
     * Nothing is returned here.
     */
    public void wxPayClient(BeanData.DataBean data) {
        PayReq req = new PayReq();
        req.appId = data.appId;
        req.partnerId = data.partnerId;
        req.prepayId = data.prepayId;
        req.nonceStr = data.nonceStr;
        req.timeStamp = data.timeStamp;
        // The package value is the fixed one the WeChat SDK expects for app payment. The other
        // fields, including sign, are copied unchanged from the server response.
        req.packageValue = "Sign=WXPay";
        req.sign = data.sign;
        req.extData = "0";
        api.sendReq(req);
    }

    /**
     * Pays an order from the account balance with the password typed into the dialog. Here
     * paymentType is sent as the number 3.
     */
    private void blancePay(String orderNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNum);
        params.put("buyerId", spUtils.getUserId());
        params.put("payPassword", payPs);
        params.put("paymentType", 3);
        PostStringBuilder post = OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(com.belvador.buggy.secondhand.contants.Url.BLANCE_PAY);
        post.addParams(params).build().execute(new GenCallback<ShopData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(ShopData bean, int id) {
                loadingDialog.dismiss();
                if (bean != null) {
                    if (bean.resultCode == 1000) {
                        // finish() only marks the activity to close, so starting the next screen
                        // after it still works.
                        SureOrderActivity.this.finish();
                        Intent intent = new Intent(SureOrderActivity.this, BuyerOrderDetailActivity.class);
                        intent.putExtra("order", orderDetail);
                        startActivity(intent);
                    } else if (bean.resultCode == 1005 || bean.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(SureOrderActivity.this, LoginActivity.class));
                    } else if (bean.resultCode == 1001) {
                        SureOrderActivity.this.finish();
                        Intent intent = new Intent(SureOrderActivity.this, BuyerOrderDetailActivity.class);
                        intent.putExtra("order", orderDetail);
                        startActivity(intent);
                        Toasts.makeText(bean.message);
                    } else if (bean.resultCode == 1003) {
                        Toasts.makeText(bean.message);
                    }
                }
            }
        });
    }

    /**
     * Sends the same fields as wxPay to the Alipay endpoint. On code 1000 the returned string is
     * passed to AlipayUtil with handler, where the result codes are handled.
     */
    private void alipay(String orderNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", spUtils.getUserId());
        params.put("amount", totmoney);
        params.put("cart_id", "");
        params.put("total_time", "");
        params.put("payment_type", "2");
        params.put("so_number", orderNum);
        PostStringBuilder post = OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(com.belvador.buggy.secondhand.contants.Url.ALIPAY_PAY);
        post.addParams(params).build().execute(new GenCallback<BaseData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(BaseData bean, int id) {
                loadingDialog.dismiss();
                if (bean != null) {
                    if (bean.resultCode == 1000) {
                        payByzfb(handler, bean.data);
                    } else if (bean.resultCode == 1005 || bean.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(SureOrderActivity.this, LoginActivity.class));
                    } else {
                        // Unlike the other requests, this branch shows bean.error rather than
                        // bean.message.
                        Toasts.makeText(bean.error);
                    }
                }
            }
        });
    }

    /**
     * The AlipayUtil instance is not stored. The handler passed in is the only link from it back
     * to this activity.
     */
    private void payByzfb(final Handler handler, String payInfo) {
        new AlipayUtil(this, payInfo, handler);
    }

    /**
     * Loads the item's display data by goodsId. No authorization header is added, here or in
     * getDefaultAddr, unlike the order and payment requests.
     */
    private void getShopDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", good.goodsId);
        PostStringBuilder post = OkHttpUtils
                .postJson()
                .url(com.belvador.buggy.secondhand.contants.Url.GET_SHOPDETAIL);
        post.addParams(params).build().execute(new GenCallback<ShopData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(ShopData bean, int id) {
                loadingDialog.dismiss();
                if (bean != null) {
                    if (bean.resultCode == 1000) {
                        if (bean.data != null) {
                            // This local ShopDetail shadows the field good, which keeps the Good
                            // from the intent.
                            ShopDetail good = bean.data;
                            // The image path goes through ossUtils.getUrl before Glide loads it.
                            // One placeholder image serves both while loading and on failure.
                            Glide.with(SureOrderActivity.this).load(ossUtils.getUrl(good.imgUrl1)).centerCrop().placeholder(R.mipmap.ic_take_placetwo).error(R.mipmap.ic_take_placetwo).dontAnimate().into(ivGoodImg);
                            tvGoodName.setText(good.title);
                            tvGoodPrice.setText("￥" + good.price);
                            tvGoodOldprice.setText("原价￥" + good.oldPrice);
                            tvPostage.setText("￥" + good.freight);
                            // With price 120 and freight 10, totmoney is 130.0 and tvTruePay shows
                            // ￥130.0. The decimal appears because totmoney is a double, even when
                            // tvGoodPrice shows ￥120.
                            totmoney = good.price + good.freight;
                            tvTruePay.setText("￥" + totmoney);
                        }
                    } else if (bean.resultCode == 1005 || bean.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(SureOrderActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }

    /**
     * Fetches the user's default shipping address and fills the receiver views. It also sets
     * addrId, which sureOrder sends.
     */
    private void getDefaultAddr() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", spUtils.getUserId());
        PostStringBuilder post = OkHttpUtils
                .postJson()
                .url(com.belvador.buggy.secondhand.contants.Url.GET_DEFAULTADDR);
        post.addParams(params).build().execute(new GenCallback<AddressData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(AddressData bean, int id) {
                loadingDialog.dismiss();
                if (bean != null) {
                    if (bean.resultCode == 1000) {
                        if (bean.data != null) {
                            // addrId is set only here or in onActivityResult. A failed request
                            // leaves it unchanged.
                            addrId = bean.data.id;
                            Address addrres = bean.data;
                            tvReceiverAddress.setText("收货地址：" + addrres.province + addrres.city + addrres.area + addrres.addr);
                            tvReceiverName.setText("收货人：" + bean.data.name);
                            tvReceiverPhone.setText(bean.data.phone);
                        }
                    } else if (bean.resultCode == 1005 || bean.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(SureOrderActivity.this, LoginActivity.class));
                    } else if (bean.resultCode == 1001) {
                        // Code 1001 hides the order content and shows a dialog. Its button closes
                        // this screen and opens the address manager, so the buyer cannot confirm
                        // without an address.
                        llSureorder.setVisibility(View.GONE);
                        final SettingShippingAddressDialog settingShippingAddressDialog = new SettingShippingAddressDialog(SureOrderActivity.this);
                        settingShippingAddressDialog.show();
                        settingShippingAddressDialog.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                settingShippingAddressDialog.dismiss();
                                // The address manager is started without a request code. Its
                                // result never reaches onActivityResult, because this screen has
                                // already finished.
                                SureOrderActivity.this.finish();
                                startActivity(new Intent(SureOrderActivity.this, ManagerReceiverAddressActivity.class));
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onPasswordChange(String s) {
        payPs = s;
    }

    /**
     * EventBus delivers posted String events here. Only "close" and "fail" act, and both do the
     * same thing: open the order detail with orderDetail and finish.
     */
    @Subscribe
    public void finishActivity(String close) {
        // Other strings are ignored. orderDetail is null here unless sureOrder has succeeded.
        if ("close".equals(close)) {
            Intent intent1 = new Intent(SureOrderActivity.this, BuyerOrderDetailActivity.class);
            intent1.putExtra("order", orderDetail);
            startActivity(intent1);
            SureOrderActivity.this.finish();
        } else if ("fail".equals(close)) {
            Intent intent1 = new Intent(SureOrderActivity.this, BuyerOrderDetailActivity.class);
            intent1.putExtra("order", orderDetail);
            startActivity(intent1);
            SureOrderActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initViews. Without it EventBus would keep
        // a reference to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
