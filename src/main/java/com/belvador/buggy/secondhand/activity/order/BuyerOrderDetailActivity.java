/*
 * Shows a single order from the buyer's side. initViews reads the order passed in the intent and
 * fetches its full detail. getOrderDetail fills the text views and uses the status and refund flag
 * to choose which action buttons, tracking rows and step image appear. The fetched detail is kept
 * in orderDetail, and the click handlers, the result handler and the broadcast receiver reuse it
 * for its orderId. Cancel and confirm-receipt post to the server and fetch again on success, while
 * the pay and refund screens cause a new fetch when they return result code 2. Every request
 * applies the same handling for result codes 1005 and 1006: it clears stored user flags and
 * reopens login.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.bumptech.glide.Glide;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;
import com.belvador.buggy.secondhand.activity.shopping.MyBuyedActivity;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.dialog.ContactCustomeserviceDialog;
import com.belvador.buggy.secondhand.entity.OrderDetail;
import com.belvador.buggy.secondhand.entity.OrderDetailData;
import com.belvador.buggy.secondhand.entity.ShopData;
import com.belvador.buggy.secondhand.entity.UserData;

import java.util.HashMap;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * @des 买家订单详情
 **/
public class BuyerOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_sail_headimage)
    ImageView ivSailHeadimage;
    @Bind(R.id.tv_sail_name)
    TextView tvSailName;
    @Bind(R.id.tv_contact_seller)
    TextView tvContactSeller;
    @Bind(R.id.tv_buyer_name)
    TextView tvBuyerName;
    @Bind(R.id.tv_buyer_phone)
    TextView tvBuyerPhone;
    @Bind(R.id.iv_good_img)
    ImageView ivGoodImg;
    @Bind(R.id.tv_good_descripe)
    TextView tvGoodDescripe;
    @Bind(R.id.tv_order_count)
    TextView tvOrderCount;
    @Bind(R.id.tv_order_price)
    TextView tvOrderPrice;
    @Bind(R.id.tv_order_number)
    TextView tvOrderNumber;
    @Bind(R.id.tv_pay_type)
    TextView tvPayType;
    @Bind(R.id.tv_order_time)
    TextView tvOrderTime;
    @Bind(R.id.tv_order_totalmoney)
    TextView tvOrderTotalmoney;
    @Bind(R.id.tv_freight)
    TextView tvFreight;
    @Bind(R.id.tv_redpacket)
    TextView tvRedpacket;
    @Bind(R.id.tv_order_disbursements)
    TextView tvOrderDisbursements;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    /**
     * These controls are TextViews used as buttons. setViews attaches this activity as click
     * listener to several of them, and getOrderDetail switches their visibility for each status.
     */
    @Bind(R.id.bt_modify_price)
    TextView btModifyPrice;
    @Bind(R.id.bt_confirm_shipment)
    TextView btConfirmShipment;
    @Bind(R.id.bt_agree_refund)
    TextView btAgreeRefund;
    @Bind(R.id.bt_cancle_order)
    TextView btCancleOrder;
    @Bind(R.id.bt_gopay_order)
    TextView btGopayOrder;
    @Bind(R.id.bt_return_order)
    TextView btReturnOrder;
    @Bind(R.id.bt_sure_order)
    TextView btSureOrder;
    @Bind(R.id.bt_refund_detail)
    TextView btRefundDetail;
    @Bind(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @Bind(R.id.bt_contact_customservice)
    TextView btContactCustomservice;
    @Bind(R.id.tv_tracking_name)
    TextView tvTrackingName;
    @Bind(R.id.tv_tracking_time)
    TextView tvTrackingTime;
    @Bind(R.id.tv_tracking_num)
    TextView tvTrackingNum;
    @Bind(R.id.iv_order_flow)
    ImageView ivOrderFlow;
    @Bind(R.id.tv_receiver_address)
    TextView tvReceiverAddress;

    /**
     * Both helpers are obtained through getInstance in initViews. spUtils provides the token, the
     * chat login state and the stored user flags. ossUtils turns the goods image key into a
     * loadable URL.
     */
    private OssUtils ossUtils;
    private SpUtils spUtils;
    /**
     * The chat kit is created only when a chat user id is stored. Otherwise it stays null.
     */
    private YWIMKit mIMKit;
    /**
     * The order passed in by the caller. Only its orderId is read, and only for the first fetch.
     */
    private OrderDetail order;
    /**
     * The seller's chat id. It is null until getAliSellerInfo succeeds, and while it is null the
     * contact-seller click does nothing.
     */
    private String sellerUid;
    /**
     * Copied from each fetched detail and sent to getAliSellerInfo to look up the chat id.
     */
    private int sellerId;
    /**
     * An intent extra. When it is non-empty, onDestroy opens MyBuyedActivity as this screen
     * closes.
     */
    private String isFinish;
    private boolean loginAliSuccess;
    /**
     * The last detail the server returned successfully. It is null before the first successful
     * fetch and replaced by each later one. Later actions take their orderId from this field, not
     * from order.
     */
    private OrderDetail orderDetail;
    /**
     * Registered in setViews and unregistered in onDestroy, so setViews must have run before the
     * activity is destroyed.
     */
    private RefreshStatusReceiver refreshStatusReceiver;
    /**
     * Returns the layout that the base activity inflates. Its ids must match the ones used in the
     * ViewBinder.
     */
    @Override
    protected int setContent() {
        return R.layout.activity_orderdetail;
    }

    /**
     * Sets up the toolbar, reads the intent extras and starts the first detail fetch. The
     * navigation icon closes the screen instead of using the action bar's up button.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(this);
        ossUtils = OssUtils.getInstance(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The caller must put a serialized OrderDetail under "order". Its orderId is read at once
        // to start the fetch.
        order = (OrderDetail) getIntent().getSerializableExtra("order");
        isFinish = getIntent().getStringExtra("isFinish");
        //获取订单详情
        loadingDialog.show();
        // The loading dialog is shown just before the request. The onError and onResponse
        // callbacks of getOrderDetail both dismiss it.
        getOrderDetail(order.orderId);

        // The kit is built from the stored chat user id only when that id is non-empty.
        if (!TextUtils.isEmpty(spUtils.getAliUserUid())) {
            mIMKit = YWAPI.getIMKitInstance(spUtils.getAliUserUid(), "YOUR_ALI_APP_KEY");
        }
    }

    /**
     * Attaches click listeners to the contact link and six action controls, then registers the
     * receiver for the "changeStatus" broadcast action so that other screens can trigger a new
     * fetch.
     */
    @Override
    protected void setViews() {
        tvContactSeller.setOnClickListener(this);
        btCancleOrder.setOnClickListener(this);
        btSureOrder.setOnClickListener(this);
        btGopayOrder.setOnClickListener(this);
        btReturnOrder.setOnClickListener(this);
        btRefundDetail.setOnClickListener(this);
        btContactCustomservice.setOnClickListener(this);
        refreshStatusReceiver=new RefreshStatusReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("changeStatus");
        registerReceiver(refreshStatusReceiver,intentFilter);
    }

    /**
     * Sends each click to its action by view id. Cancel and confirm check for a loaded detail
     * first, and the screen launches pass the loaded detail or its orderId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//          通过uid 与卖家聊天
            case R.id.tv_contact_seller:
                // Chat opens only when the stored chat login flag is set and getAliSellerInfo has
                // already supplied sellerUid. Otherwise the click is ignored and no message is
                // shown.
                if (spUtils.isLoginAliSuccess() && sellerUid != null) {
                    Intent intent = mIMKit.getChattingActivityIntent(sellerUid, "YOUR_ALI_APP_KEY");
                    startActivity(intent);
                }
                break;
//          取消订单
            case R.id.bt_cancle_order:
                // Runs only after a detail has loaded. deleteOrder's callbacks dismiss the dialog
                // shown here.
                if (orderDetail != null) {
                    loadingDialog.show();
                    deleteOrder(orderDetail.orderId);
                }
                break;
//          再次支付款
            case R.id.bt_gopay_order:
                // The pay screen receives the whole detail. Request code 1 is shared with the
                // refund screen, and onActivityResult fetches again only when the screen returns
                // result code 2.
                Intent payIntent=new Intent(this,NowPayActivity.class);
                payIntent.putExtra("orderDetail",orderDetail);
                startActivityForResult(payIntent,1);
                break;
//            申请退货
            case R.id.bt_return_order:
                // The refund application screen receives only the orderId and reports back through
                // the same request code 1.
                Intent refundIntent=new Intent(this,ApplyRefundActivity.class);
                refundIntent.putExtra("orderId",orderDetail.orderId);
                startActivityForResult(refundIntent,1);
                break;
//            确认收货
            case R.id.bt_sure_order:
                if (orderDetail != null) {
                    loadingDialog.show();
                    sureReceipt(orderDetail.orderId);
                }
                break;
            case R.id.bt_refund_detail:
                // Opens the refund detail screen with the full order and expects no result back.
                Intent detailIntent=new Intent(this,OrderReFundDetailActivity.class);
                detailIntent.putExtra("order",orderDetail);
                startActivity(detailIntent);
                break;
//            联系客服
            case R.id.bt_contact_customservice:
                // A new customer-service dialog is built and shown on each click.
                ContactCustomeserviceDialog contactCustomeserviceDialog=new ContactCustomeserviceDialog(this);
                contactCustomeserviceDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches again when either screen launched with request code 1 returns result code 2. For
     * example, if the pay screen finishes with 2, the dialog is shown and the detail reloaded so
     * the buttons follow the new status. Any other code, such as a plain back press, leaves the
     * screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1&&resultCode==2){
            loadingDialog.show();
            getOrderDetail(orderDetail.orderId);
        }
    }

    //    取消订单
    public void deleteOrder(final String orderId) {
        // Cancels the order by posting its orderId as JSON to BUYERS_CANCEL_ORDER with the bearer
        // token. On success it fetches the detail again, so the new status comes from the server
        // and is not set locally.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.BUYERS_CANCEL_ORDER)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or parse failure only closes the dialog and shows no message.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData response, int id) {
                        loadingDialog.dismiss();
                        if (response != null) {
                            // 1000 is the success code across these requests. 1005 and 1006 lead
                            // to the login reset below, and any other code shows the server's
                            // message. A null response only closes the dialog.
                            if (response.resultCode == 1000) {
                                Toasts.makeText(response.message);
                                getOrderDetail(orderId);

                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                                // Clears the stored user id and three flags before closing every
                                // activity through AppManager and opening login, so the login
                                // screen starts without the old session values.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(BuyerOrderDetailActivity.this, LoginActivity.class));
                            } else {
                                Toasts.makeText(response.message);
                            }
                        }
                    }
                });
    }
//确认收货
    public void sureReceipt(final String orderId) {
        // Confirms receipt using the same request shape as deleteOrder but posts to
        // CONFIRM_RECEIPT. On success it shows the server message and fetches again.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.CONFIRM_RECEIPT)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData response, int id) {
                        loadingDialog.dismiss();
                        if (response != null) {
                            if (response.resultCode == 1000) {
                                Toasts.makeText(response.message);
                                // The new fetch lets the button layout follow whatever status the
                                // server now reports for this order.
                                getOrderDetail(orderId);

                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(BuyerOrderDetailActivity.this, LoginActivity.class));
                            } else {
                                // Codes other than 1000, 1005 and 1006 are shown to the user using
                                // the response's message field.
                                Toasts.makeText(response.message);
                            }
                        }
                    }
                });
    }

    /**
     * @des 获取卖家阿里聊天uid
     **/
    private void getAliSellerInfo() {
        // Looks up the seller's chat id by posting sellerId. getOrderDetail calls it after each
        // successful fetch, so sellerId must be copied from the detail first. Failures other than
        // 1005 or 1006 are ignored, and sellerUid keeps its previous value.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", sellerId);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.GET_ALISELLERINFO)
                .addParams(params)
                .build()
                .execute(new GenCallback<UserData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismisses the dialog on failure, even though the detail callback that
                        // started this request has already dismissed it.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(UserData response, int id) {
                        loadingDialog.dismiss();
                        if (response != null) {
                            if (response.resultCode == 1000) {
                                // Stored for the contact-seller click, which reads it when tapped.
                                sellerUid = response.data.uid;
                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(BuyerOrderDetailActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the detail with a GET request to ORDER_DETAIL with the orderId appended to the path;
     * there is no body or query map. It is called on open, after cancel or confirm, after a screen
     * result and on the broadcast. Each call repaints every field and visibility from the new
     * data.
     */
    public void getOrderDetail(String orderId) {
        OkHttpUtils.get()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.ORDER_DETAIL + orderId)
                .build()
                .execute(new GenCallback<OrderDetailData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(OrderDetailData response, int id) {
                        // The dialog closes before the result is checked, so it never stays open
                        // after any response.
                        loadingDialog.dismiss();

                        if (response != null) {
                            if (response.resultCode == 1000) {
                                // When code 1000 comes back with no data, nothing is changed and
                                // the screen keeps whatever it showed before.
                                if (response.data != null) {
                                    // The detail must be stored before getAliSellerInfo runs,
                                    // because that request reads sellerId, and the click handlers
                                    // read orderDetail later.
                                    orderDetail = response.data;
                                    sellerId = orderDetail.sellerId;
                                    // The chat lookup runs in parallel with the rest of this
                                    // callback. Next, Glide loads the goods image through ossUtils
                                    // and the seller's avatar directly, cropped to a circle, each
                                    // with a placeholder for loading or errors.
                                    getAliSellerInfo();
//                                    商品图片
                                    Glide.with(BuyerOrderDetailActivity.this)
                                            .load(ossUtils.getUrl(orderDetail.goodsImgUrl))
                                            .centerCrop()
                                            .placeholder(R.mipmap.ic_take_placetwo)
                                            .error(R.mipmap.ic_take_placetwo)
                                            .dontAnimate()
                                            .into(ivGoodImg);
//                                    卖家头像等信息
                                    Glide.with(BuyerOrderDetailActivity.this)
                                            .load(orderDetail.sellerImg)
                                            .placeholder(R.mipmap.ic_app_logo)
                                            .error(R.mipmap.ic_app_logo)
                                            .centerCrop()
                                            .transform(new GlideCircleTransform(context))
                                            .into(ivSailHeadimage);
                                    // Plain string concatenation is used, so a null value appears
                                    // as the text null. The same price fills both tvOrderPrice and
                                    // tvOrderTotalmoney, and postFee is shown separately with a
                                    // plus sign.
                                    tvSailName.setText(orderDetail.sellerName);
                                    tvBuyerName.setText("收货人：" + orderDetail.name);
                                    tvReceiverAddress.setText("收货地址："+orderDetail.addr);
                                    tvBuyerPhone.setText(orderDetail.phone);
                                    tvGoodDescripe.setText(orderDetail.description);
                                    tvOrderPrice.setText("￥" + orderDetail.price);
                                    tvOrderNumber.setText("订单编号 " + orderDetail.orderNo);
                                    String payType=orderDetail.paymentType;
                                    // The payment line appears only when paymentAt is non-empty.
                                    // For example, paymentAt set with paymentType "1" shows the
                                    // second label, while any value other than "0" or "1",
                                    // including null, falls to the balance label. An empty
                                    // paymentAt hides the line whatever the type is.
                                    if(!TextUtils.isEmpty(orderDetail.paymentAt)){
                                        tvPayType.setVisibility(View.VISIBLE);
                                        if("0".equals(payType)){
                                            tvPayType.setText("支付方式 微信支付");
                                        }else if("1".equals(payType)){
                                            tvPayType.setText("支付方式 支付宝支付");
                                        }else{
                                            tvPayType.setText("支付方式 余额支付");
                                        }
                                    }else{
                                        tvPayType.setVisibility(View.GONE);
                                    }
                                    tvOrderTime.setText("下单时间 " + orderDetail.createAt);
                                    tvOrderTotalmoney.setText("￥" + orderDetail.price);
                                    tvFreight.setText("+￥" + orderDetail.postFee);
                                    // Missing tracking values are replaced with empty strings so
                                    // that only the label shows. The status checks below decide
                                    // whether these rows are visible.
                                    tvTrackingName.setText("快递公司 " + (TextUtils.isEmpty(orderDetail.shippingName) ? "" : orderDetail.shippingName));
                                    tvTrackingNum.setText("快递单号 " + (TextUtils.isEmpty(orderDetail.shippingCode) ? "" : orderDetail.shippingCode));
                                    tvTrackingTime.setText("发货时间 " + (TextUtils.isEmpty(orderDetail.consignAt) ? "" : orderDetail.consignAt));
                                    // The amount actually paid comes from payment and is kept
                                    // separate from the listed price.
                                    tvOrderDisbursements.setText("实付款：" + "￥" + orderDetail.payment);

                                    // The status checks are separate ifs on distinct values, so at
                                    // most one runs. A status outside 1 to 6 leaves the buttons,
                                    // tracking rows and image as the layout or the last fetch left
                                    // them. In the refund-aware checks, an isRefund of 1 or 2
                                    // shows refund detail and customer service in place of the
                                    // return button.
                                    int status = orderDetail.status;
                                    int isRefund=orderDetail.isRefund;
                                    //                                  1、待付款
                                    if(1 == status){
                                        // Status 1 hides tracking and shows only pay and cancel,
                                        // whatever the refund flag is. The image shows the first
                                        // step.
                                        tvTrackingName.setVisibility(View.GONE);
                                        tvTrackingNum.setVisibility(View.GONE);
                                        tvTrackingTime.setVisibility(View.GONE);

                                        tvStatus.setText("待付款");
//                                去付款；取消订单
                                        btGopayOrder.setVisibility(View.VISIBLE);
                                        btCancleOrder.setVisibility(View.VISIBLE);
                                        btReturnOrder.setVisibility(View.GONE);
                                        btSureOrder.setVisibility(View.GONE);
                                        btRefundDetail.setVisibility(View.GONE);
                                        btContactCustomservice.setVisibility(View.GONE);
                                        ivOrderFlow.setImageResource(R.mipmap.sh_pai);
                                    }
                                    //                                  2、买家已付款
                                    if(2 ==status ){
                                        // Status 2 hides tracking because nothing has shipped yet.
                                        // Confirm, pay and cancel are hidden.
                                        tvTrackingName.setVisibility(View.GONE);
                                        tvTrackingNum.setVisibility(View.GONE);
                                        tvTrackingTime.setVisibility(View.GONE);
//                                退款处理中时显示退款详情和客服
                                        if(isRefund==1||isRefund==2){
                                            // For example, isRefund 2 shows refund detail and
                                            // customer service and hides return, while isRefund 0
                                            // hides those two and shows return.
                                            btRefundDetail.setVisibility(View.VISIBLE);
                                            btContactCustomservice.setVisibility(View.VISIBLE);
                                            btReturnOrder.setVisibility(View.GONE);
                                        }else{
                                            btRefundDetail.setVisibility(View.GONE);
                                            btContactCustomservice.setVisibility(View.GONE);
                                            btReturnOrder.setVisibility(View.VISIBLE);
                                        }

//                                联系卖家；退货
                                        tvStatus.setText("已付款");
                                        btSureOrder.setVisibility(View.GONE);
                                        btGopayOrder.setVisibility(View.GONE);
                                        btCancleOrder.setVisibility(View.GONE);
                                        ivOrderFlow.setImageResource(R.mipmap.sh_pay);
                                    }
                                    //                                  3、卖家已发货
                                    if(3 == status){
                                        // Status 3 shows the tracking rows. The confirm-receipt
                                        // button appears only when no refund is in progress,
                                        // together with return.
                                        tvTrackingName.setVisibility(View.VISIBLE);
                                        tvTrackingNum.setVisibility(View.VISIBLE);
                                        tvTrackingTime.setVisibility(View.VISIBLE);

//                                退款处理中时显示退款详情和客服
                                        if(isRefund==1||isRefund==2){
                                            btRefundDetail.setVisibility(View.VISIBLE);
                                            btContactCustomservice.setVisibility(View.VISIBLE);
                                            btReturnOrder.setVisibility(View.GONE);
                                            btSureOrder.setVisibility(View.GONE);
                                        }else{
                                            btRefundDetail.setVisibility(View.GONE);
                                            btContactCustomservice.setVisibility(View.GONE);
                                            btReturnOrder.setVisibility(View.VISIBLE);
                                            btSureOrder.setVisibility(View.VISIBLE);
                                        }

//                                联系卖家；退货,确认收货
                                        tvStatus.setText("已发货");
                                        btGopayOrder.setVisibility(View.GONE);
                                        btCancleOrder.setVisibility(View.GONE);
                                        ivOrderFlow.setImageResource(R.mipmap.sh_fa);
                                    }
//                                  4、买家已收货
                                    if(4 == status){
                                        // Status 4 keeps tracking visible and offers return or
                                        // refund detail according to the flag. Confirm is hidden
                                        // because receipt is already recorded.
                                        tvTrackingName.setVisibility(View.VISIBLE);
                                        tvTrackingNum.setVisibility(View.VISIBLE);
                                        tvTrackingTime.setVisibility(View.VISIBLE);

//                                退款处理中时显示退款详情和客服
                                        if(isRefund==1||isRefund==2){
                                            btRefundDetail.setVisibility(View.VISIBLE);
                                            btContactCustomservice.setVisibility(View.VISIBLE);
                                            btReturnOrder.setVisibility(View.GONE);
                                        }else{
                                            btRefundDetail.setVisibility(View.GONE);
                                            btContactCustomservice.setVisibility(View.GONE);
                                            btReturnOrder.setVisibility(View.VISIBLE);
                                        }
//                                联系卖家；退货
                                        tvStatus.setText("已收货");
                                        btSureOrder.setVisibility(View.GONE);
                                        btGopayOrder.setVisibility(View.GONE);
                                        btCancleOrder.setVisibility(View.GONE);
                                        ivOrderFlow.setImageResource(R.mipmap.sh_sign);
                                    }
//                                  5、交易关闭
                                    if(5 == status){
                                        // For status 5, the four timestamps decide both whether
                                        // tracking shows and which cancelled-step image appears.
                                        String creatTime=orderDetail.createAt;
                                        String payTime=orderDetail.paymentAt;
                                        String shippingTime=orderDetail.consignAt;
                                        String finishTime=orderDetail.endAt;
                                        // Tracking rows appear only if the order was shipped,
                                        // which is shown by a non-empty consignAt.
                                        if(!TextUtils.isEmpty(shippingTime)){
                                            tvTrackingName.setVisibility(View.VISIBLE);
                                            tvTrackingNum.setVisibility(View.VISIBLE);
                                            tvTrackingTime.setVisibility(View.VISIBLE);
                                        }else{
                                            tvTrackingName.setVisibility(View.GONE);
                                            tvTrackingNum.setVisibility(View.GONE);
                                            tvTrackingTime.setVisibility(View.GONE);
                                        }

                                        tvStatus.setText("交易关闭");
//                                退款处理中时显示退款详情和客服
                                        if(isRefund==1||isRefund==2){
                                            // The refund flag controls only refund detail and
                                            // customer service here. The remaining action controls
                                            // are set directly below.
                                            btRefundDetail.setVisibility(View.VISIBLE);
                                            btContactCustomservice.setVisibility(View.VISIBLE);

                                        }else{
                                            btRefundDetail.setVisibility(View.GONE);
                                            btContactCustomservice.setVisibility(View.GONE);

                                        }
                                        btReturnOrder.setVisibility(View.VISIBLE);
                                        btSureOrder.setVisibility(View.GONE);
                                        btGopayOrder.setVisibility(View.GONE);
                                        btCancleOrder.setVisibility(View.GONE);
                                        btReturnOrder.setVisibility(View.GONE);

                                        // These four checks run in order and each later match
                                        // replaces the image. For example, createAt set and
                                        // paymentAt empty gives ic_pai_cancle, while paymentAt set
                                        // and consignAt empty gives ic_pay_cancle. A non-empty
                                        // endAt always ends on ic_sign_cancle. If createAt and
                                        // paymentAt are both empty, no image is set.
                                        if((!TextUtils.isEmpty(creatTime))&&TextUtils.isEmpty(payTime)){
                                            ivOrderFlow.setImageResource(R.mipmap.ic_pai_cancle);
                                        }
                                        if(!TextUtils.isEmpty(payTime)&&TextUtils.isEmpty(shippingTime)){
                                            ivOrderFlow.setImageResource(R.mipmap.ic_pay_cancle);
                                        }
                                        if(!TextUtils.isEmpty(shippingTime)&&TextUtils.isEmpty(finishTime)){
                                            ivOrderFlow.setImageResource(R.mipmap.ic_consign_cancle);
                                        }
                                        if(!TextUtils.isEmpty(finishTime)){
                                            ivOrderFlow.setImageResource(R.mipmap.ic_sign_cancle);
                                        }
                                    }
                                    //                                  6、已成功
                                    if(6 == status){
                                        // Status 6 shows tracking and the completed-step image,
                                        // with refund detail and customer service shown only for
                                        // refund flags 1 or 2.
                                        tvTrackingName.setVisibility(View.VISIBLE);
                                        tvTrackingNum.setVisibility(View.VISIBLE);
                                        tvTrackingTime.setVisibility(View.VISIBLE);

                                        tvStatus.setText("交易完成");
//                                退款处理中时显示退款详情和客服
                                        if(isRefund==1||isRefund==2){
                                            btRefundDetail.setVisibility(View.VISIBLE);
                                            btContactCustomservice.setVisibility(View.VISIBLE);

                                        }else{
                                            btRefundDetail.setVisibility(View.GONE);
                                            btContactCustomservice.setVisibility(View.GONE);
                                        }
                                        btReturnOrder.setVisibility(View.VISIBLE);
                                        btSureOrder.setVisibility(View.GONE);
                                        btGopayOrder.setVisibility(View.GONE);
                                        btCancleOrder.setVisibility(View.GONE);
                                        btReturnOrder.setVisibility(View.GONE);

                                        ivOrderFlow.setImageResource(R.mipmap.sh_compete);
                                    }

                                }
                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                                // The login reset here matches the one in the action requests, so
                                // an expired session during any fetch also returns the user to
                                // login.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(BuyerOrderDetailActivity.this, LoginActivity.class));

                            } else {
                                // Unlike the other requests, this one shows the response's error
                                // field instead of message.
                                Toasts.makeText(response.error);
                            }
                        }
                    }
                });

    }

    /**
     * When isFinish is non-empty, MyBuyedActivity opens as this screen closes. The receiver is
     * unregistered before super.onDestroy, and this needs the registration from setViews.
     */
    @Override
    protected void onDestroy() {
        if(!TextUtils.isEmpty(isFinish)){
            startActivity(new Intent(this,MyBuyedActivity.class));
        }
        unregisterReceiver(refreshStatusReceiver);
        super.onDestroy();
    }

    /**
     * Declared as an inner class so it can reach loadingDialog, orderDetail and getOrderDetail of
     * the activity that registered it.
     */
    class RefreshStatusReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "changeStatus" action leads to a new fetch, matching the filter built in
            // setViews.
            if(intent.getAction().equals("changeStatus")){
                loadingDialog.show();
                // The fetch runs only once a detail has loaded, since its orderId is the only id
                // used here.
                if(orderDetail!=null){
                    getOrderDetail(orderDetail.orderId);
                }
            }
        }
    }
}
