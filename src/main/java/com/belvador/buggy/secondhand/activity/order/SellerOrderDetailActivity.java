/*
 * Shows one order from the seller's side and lets the seller act on it. initViews takes the order
 * from the starting intent and calls getOrderDetail. Its success callback stores orderDetail,
 * fills the text and image views, picks button and tracking-row visibility from status and
 * isRefund, and chains getAliSellerInfo to fetch the chat uid for buyerId. Cancel, agree and
 * refuse post the order id and reload on success; a result code 2 from a child screen or a
 * "changeStatus" broadcast also reloads. Codes 1005 or 1006 in any response clear saved login
 * flags and restart at the login screen.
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
 * Server callbacks write into orderDetail, buyerId and sellerUid, and the click handlers and
 * receiver read those fields. The cancel, shipment, agree, refuse and contact actions therefore do
 * nothing until the first detail request has succeeded.
 */
public class SellerOrderDetailActivity extends BaseActivity implements View.OnClickListener{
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
    @Bind(R.id.bt_gopay_order)
    TextView btGopayOrder;
    @Bind(R.id.bt_return_order)
    TextView btReturnOrder;
    @Bind(R.id.bt_sure_order)
    TextView btSureOrder;
    @Bind(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @Bind(R.id.tv_tracking_name)
    TextView tvTrackingName;
    @Bind(R.id.tv_tracking_time)
    TextView tvTrackingTime;
    @Bind(R.id.tv_tracking_num)
    TextView tvTrackingNum;
    @Bind(R.id.iv_order_flow)
    ImageView ivOrderFlow;
    @Bind(R.id.bt_cancle_order)
    TextView btCancleOrder;
    @Bind(R.id.bt_modify_price)
    TextView btModifyPrice;
    @Bind(R.id.bt_confirm_shipment)
    TextView btConfirmShipment;
    @Bind(R.id.bt_agree_refund)
    TextView btAgreeRefund;
    @Bind(R.id.bt_refuse_refund)
    TextView btRefuseRefund;
    @Bind(R.id.bt_refund_detail)
    TextView btRefundDetail;
    @Bind(R.id.bt_contact_customservice)
    TextView btContactCustomservice;
    /**
     * Shared preference wrapper that supplies the bearer token, the stored IM uid, the IM login
     * flag and the login flags reset on logout. It is obtained once in initViews.
     */
    private SpUtils spUtils;
    /**
     * Converts orderDetail.goodsImgUrl into the address Glide loads for the goods image in the
     * detail callback.
     */
    private OssUtils ossUtils;
    /**
     * Created only when a stored IM uid exists. The contact click uses it to build the chat
     * intent.
     */
    private YWIMKit mIMKit;
    private boolean loginAliSuccess;//当前账号是否登陆阿里IM成功
    @Bind(R.id.tv_receiver_address)
    TextView tvReceiverAddress;
    /**
     * Last order returned by getOrderDetail. It is null until the first successful response and is
     * replaced as a whole on every refresh.
     */
    private OrderDetail orderDetail;
    /**
     * Registered in setViews and unregistered in onDestroy. The two calls must stay paired, or
     * Android reports a leaked receiver or rejects the unregister.
     */
    private RefreshStatusReceiver refreshStatusReceiver;
    /**
     * Copied from orderDetail just before getAliSellerInfo runs, which sends it as the userId
     * parameter.
     */
    private String buyerId;
    /**
     * Set only by a 1000 response to getAliSellerInfo. The contact click does nothing while it is
     * null.
     */
    private String sellerUid;
    @Override
    protected int setContent() {
        return R.layout.activity_orderdetail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(this);
        ossUtils = OssUtils.getInstance(this);
        setSupportActionBar(toolbar);
        // Home and up handling are turned off. The navigation icon and listener set below finish
        // the activity instead.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        // Replaces the layout's contact label, so on this seller screen the same view offers to
        // contact the buyer.
        tvContactSeller.setText("联系买家");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SellerOrderDetailActivity.this.finish();
            }
        });
        // Callers must pass an OrderDetail under "order"; without it, order.orderId throws a
        // NullPointerException.
        OrderDetail order = (OrderDetail) getIntent().getSerializableExtra("order");
        // The dialog shown here is dismissed by the getOrderDetail callbacks, on success or on
        // error.
        loadingDialog.show();
        getOrderDetail(order.orderId);//获取订单详情
        // Without a stored IM uid, mIMKit stays null.
        if(!TextUtils.isEmpty(spUtils.getAliUserUid())){
            mIMKit = (YWIMKit) YWAPI.getIMKitInstance(spUtils.getAliUserUid(),"YOUR_ALI_IM_APP_KEY");
        }
    }

    @Override
    protected void setViews() {
        tvContactSeller.setOnClickListener(this);
        btCancleOrder.setOnClickListener(this);
        btAgreeRefund.setOnClickListener(this);
        btRefuseRefund.setOnClickListener(this);
        btConfirmShipment.setOnClickListener(this);
        btModifyPrice.setOnClickListener(this);
        btRefundDetail.setOnClickListener(this);
        btContactCustomservice.setOnClickListener(this);
        refreshStatusReceiver = new RefreshStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changeStatus");
        registerReceiver(refreshStatusReceiver,intentFilter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_contact_seller:
                // Chat opens only after the IM login flag is set and getAliSellerInfo has filled
                // sellerUid. Before that, tapping does nothing.
                if (spUtils.isLoginAliSuccess() && sellerUid != null) {
                    Intent intent = mIMKit.getChattingActivityIntent(sellerUid, "YOUR_ALI_IM_APP_KEY");
                    startActivity(intent);
                }
                break;
            case R.id.bt_cancle_order://取消订单
                // Skipped until the first detail load succeeds. On success, deleteOrder reloads
                // the detail so the status text and buttons switch.
                if(orderDetail != null){
                    loadingDialog.show();
                    deleteOrder(orderDetail.orderId);//卖家取消订单
                }
                break;
            case R.id.bt_modify_price://修改价格
                // Passes the current orderDetail to the price screen. A result code 2 returned
                // under request 1 triggers a reload in onActivityResult.
                Intent intent = new Intent(this, ModifyOrderPriceActivity.class);
                intent.putExtra("order",orderDetail);
                startActivityForResult(intent,1);
                break;
            case R.id.bt_confirm_shipment://确认发货
                if(orderDetail != null){
                    // The order id is sent as a string extra. This screen also uses request code
                    // 1, so it shares the reload path with the price screen.
                    Intent intent2 = new Intent(this, WriterSendOrderActivity.class);
                    intent2.putExtra("orderId",""+orderDetail.orderId);
                    startActivityForResult(intent2,1);
                }
                break;
            case R.id.bt_agree_refund://同意退款
                if(orderDetail != null){
                    loadingDialog.show();
                    agreRefund(orderDetail.orderId);//同意退款
                }
                break;
            case R.id.bt_refuse_refund://拒绝退款
                if(orderDetail != null){
                    loadingDialog.show();
                    noAgreeRefund(orderDetail.orderId);
                }
                break;
            case R.id.bt_refund_detail://退款详情
                // Opens the refund detail screen with the whole cached order rather than just its
                // id.
                Intent intent3 = new Intent(this,OrderReFundDetailActivity.class);
                intent3.putExtra("order",orderDetail);
                startActivity(intent3);

                break;
            case R.id.bt_contact_customservice://联系客服
                // Only shows a dialog; nothing here changes order state or triggers a reload.
                ContactCustomeserviceDialog contactCustomeserviceDialog = new ContactCustomeserviceDialog(this);
                contactCustomeserviceDialog.show();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == 2){
            loadingDialog.show();
            getOrderDetail(""+orderDetail.orderId);//刷新订单详情
        }
    }
    /*
     * 卖家取消订单
     * */
    public void deleteOrder(String orderId){
        // Sends the order id in a JSON body with the bearer token to the seller-cancel endpoint.
        // The callback decides between reload, logout and message.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId",orderId);
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " +spUtils.getToken())
                .url(Url.SELLER_CANCEL_ORDER)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only hides the dialog. No message is shown and the
                        // order is not reloaded.
                        loadingDialog.dismiss();
                    }
                    @Override
                    public void onResponse(ShopData data, int id) {
                        // The dialog is hidden before the result is inspected, so the reload below
                        // runs without it showing.
                        loadingDialog.dismiss();
                        if(data!=null){
                            // 1000 is treated as success: show the server message, then fetch the
                            // order again so status and buttons reflect the server's new state.
                            if (data.resultCode == 1000) {
                                Toasts.makeText(data.message);
                                getOrderDetail(orderId);
                            }else if(data.resultCode == 1005 || data.resultCode ==1006){
                                // For 1005 or 1006, the saved user id is blanked and three flags
                                // reset, then every activity is finished and the login screen
                                // started. The same block appears in each network callback of this
                                // class.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(SellerOrderDetailActivity.this, LoginActivity.class));

                            }else{
                                // Any other code just shows the server message. A null body is
                                // ignored entirely, with no message.
                                Toasts.makeText(data.message);
                            }
                        }
                    }
                });

    }
    /*
	 * 同意退款
	 */
    public void agreRefund(String orderId){
        // Same request shape as deleteOrder, but sent to the agree-refund endpoint. Success
        // reloads the detail, so the buttons follow the new server state.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId",orderId);
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " +spUtils.getToken())
                .url(Url.AGREE_REFUND)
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
                        if(data!=null){
                            if (data.resultCode == 1000) {
                                Toasts.makeText(data.message);
                                getOrderDetail(orderId);
                            }else if(data.resultCode == 1005 || data.resultCode ==1006){
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(SellerOrderDetailActivity.this, LoginActivity.class));
                            }else{
                                Toasts.makeText(data.message);
                            }
                        }
                    }
                });
    }
    /*
     * 拒绝退款
     */
    public void noAgreeRefund(String orderId){
        // Refuses a pending refund by posting the order id to the refuse endpoint. Result handling
        // matches agreRefund, including the reload on 1000.
        final Map<String, Object> params = new HashMap<>();
        params.put("orderId",orderId);
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " +spUtils.getToken())
                .url(Url.REFUSE_REFUND)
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
                        if(data!=null){
                            if (data.resultCode == 1000) {
                                Toasts.makeText(data.message);
                                getOrderDetail(orderId);
                            }else if(data.resultCode == 1005 || data.resultCode ==1006){
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(SellerOrderDetailActivity.this, LoginActivity.class));
                            }else{
                                Toasts.makeText(data.message);
                            }
                        }
                    }
                });
    }
    /*
  * 获取买家的阿里IM uid
  * */
    private void getAliSellerInfo(){
        // Looks up the IM uid for buyerId. It runs after each successful detail load, so sellerUid
        // is refreshed together with the order.
        final Map<String, Object> params = new HashMap<>();
        // buyerId has been set by getOrderDetail immediately before this method is called from its
        // success path.
        params.put("userId",buyerId);
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " +spUtils.getToken())
                .url(Url.GET_ALISELLERINFO)
                .addParams(params)
                .build()
                .execute(new GenCallback<UserData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Also dismisses the loading dialog, which getOrderDetail's callback has
                        // already hidden before calling this.
                        loadingDialog.dismiss();
                    }
                    @Override
                    public void onResponse(UserData data, int id) {
                        loadingDialog.dismiss();
                        if(data!=null){
                            if (data.resultCode == 1000  ) {
                                // Only a 1000 response stores the uid. Any other code leaves
                                // sellerUid unchanged, so a failed lookup keeps an earlier value
                                // or null.
                                sellerUid = data.data.uid;
                            }else if(data.resultCode == 1005 || data.resultCode ==1006){
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(SellerOrderDetailActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
    }
    /*
     * 获取订单详情
     * */
    public void getOrderDetail(String orderId){
        // Fetches the order by appending the id to ORDER_DETAIL. The success path is the only
        // place that updates orderDetail and redraws the screen.
        OkHttpUtils
                .get()
                .addHeader("authorization", "Bearer " +spUtils.getToken())
                .url(Url.ORDER_LIST)
                .url(Url.ORDER_DETAIL+orderId)
                .build()
                .execute(new GenCallback<OrderDetailData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure, the previous orderDetail and all views stay as they were.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(OrderDetailData data, int id) {
                        loadingDialog.dismiss();
                        if (data !=null){
                            if (data.resultCode == 1000) {
                                // A 1000 response without data changes nothing, leaving the old
                                // screen in place.
                                if(data.data != null){
                                    orderDetail = data.data;
                                    buyerId = orderDetail.buyerId;
                                    // Started here so every refresh also refreshes the chat uid
                                    // for the current buyer.
                                    getAliSellerInfo();
                                    // The goods image goes through ossUtils.getUrl first. The
                                    // avatar below is loaded from buyerImg directly and cropped to
                                    // a circle.
                                    Glide.with(SellerOrderDetailActivity.this)
                                            .load(ossUtils.getUrl(orderDetail.goodsImgUrl))
                                            .centerCrop()
                                            .placeholder(R.mipmap.ic_take_placetwo)
                                            .error(R.mipmap.ic_take_placetwo)
                                            .dontAnimate()
                                            .into(ivGoodImg);
                                    Glide
                                            .with(SellerOrderDetailActivity.this)
                                            .load(orderDetail.buyerImg)
                                            .placeholder(R.mipmap.ic_app_logo)
                                            .error(R.mipmap.ic_app_logo)
                                            .centerCrop()
                                            .transform(new GlideCircleTransform(context))
                                            .into(ivSailHeadimage);
                                    // tvSailName and ivSailHeadimage receive the buyer's name and
                                    // avatar on this screen.
                                    tvSailName.setText(orderDetail.buyerName);
                                    tvBuyerName.setText("收货人："+orderDetail.name);
                                    tvReceiverAddress.setText("收货地址："+orderDetail.addr);
                                    tvBuyerPhone.setText(orderDetail.phone);
                                    tvGoodDescripe.setText(orderDetail.description);
                                    // Unit price and total both show orderDetail.price. The amount
                                    // actually paid comes from payment further down.
                                    tvOrderPrice.setText("￥"+orderDetail.price);
                                    tvOrderNumber.setText("订单编号 "+orderDetail.orderNo);
                                    String paymentType	= orderDetail.paymentType;
                                    // The payment row appears only once paymentAt is non-empty. A
                                    // null or unknown paymentType falls to the last branch,
                                    // because "0".equals(null) is false.
                                    if(!TextUtils.isEmpty(orderDetail.paymentAt)){
                                        tvPayType.setVisibility(View.VISIBLE);
                                        //0：微信，1：支付宝，其他：余额
                                        if("0".equals(paymentType)){
                                            tvPayType.setText("支付方式 微信支付");
                                        }else if("1".equals(paymentType)){
                                            tvPayType.setText("支付方式 支付宝支付");
                                        }else{
                                            tvPayType.setText("支付方式 余额支付");
                                        }
                                    }else{
                                        tvPayType.setVisibility(View.GONE);
                                    }
                                    tvOrderTime.setText("下单时间 "+orderDetail.createAt);
                                    tvOrderTotalmoney.setText("￥"+orderDetail.price);
                                    tvFreight.setText("+￥"+orderDetail.postFee);
                                    // Empty shipping fields print just the label. For example, a
                                    // null shippingName gives "快递公司 " rather than "快递公司 null".
                                    tvTrackingName.setText("快递公司 "+(TextUtils.isEmpty(orderDetail.shippingName)?"":orderDetail.shippingName));
                                    tvTrackingNum.setText("快递单号 "+(TextUtils.isEmpty(orderDetail.shippingCode)?"":orderDetail.shippingCode));
                                    tvTrackingTime.setText("发货时间 "+(TextUtils.isEmpty(orderDetail.consignAt)?"":orderDetail.consignAt));
                                    // Unlike the shipping rows, payment is concatenated directly,
                                    // so a null payment prints as "null" after the currency sign.
                                    tvOrderDisbursements.setText("实付款：￥"+orderDetail.payment);
                                    //订单状态: 1:待付款 2：已付款(代发货) 3：已发货(待收货) 4：已收货 5：交易关闭 6：交易完成
                                    int status = orderDetail.status;
                                    //isRefund 1：申请退款中 0：无退款 2：退款已完成
                                    int isRefund =orderDetail.isRefund;
                                    // At most one of the status blocks below runs, and only for
                                    // statuses 1 to 6. Any other status leaves the status text,
                                    // flow image and buttons as the last render set them.
                                    if(1 == status){//代付款
                                        tvStatus.setText("待付款");
                                        btCancleOrder.setVisibility(View.GONE);//取消订单
                                        btModifyPrice.setVisibility(View.VISIBLE);//修改价格
                                        btAgreeRefund.setVisibility(View.GONE);//同意退款
                                        btConfirmShipment.setVisibility(View.GONE);//确认发货
                                        btRefundDetail.setVisibility(View.GONE);//查看退款详情
                                        btContactCustomservice.setVisibility(View.GONE);//联系客服
                                        tvTrackingName.setVisibility(View.GONE);//快递公司
                                        tvTrackingNum.setVisibility(View.GONE);//快递号
                                        tvTrackingTime.setVisibility(View.GONE);//发货时间
                                        ivOrderFlow.setImageResource(R.mipmap.sh_pai);
                                    }
                                    // Paid but not shipped. isRefund 1 offers agree, refund detail
                                    // and customer service; 2 shows only refund detail and
                                    // customer service; any other value offers cancel and ship.
                                    if(2 == status){//已付款待发货
                                        tvTrackingName.setVisibility(View.GONE);//快递公司
                                        tvTrackingNum.setVisibility(View.GONE);//快递号
                                        tvTrackingTime.setVisibility(View.GONE);//发货时间
                                        ivOrderFlow.setImageResource(R.mipmap.sh_pay);
                                        if(1 == isRefund){//买家申请退款
                                            tvStatus.setText("已付款");
                                            btCancleOrder.setVisibility(View.GONE);
                                            btConfirmShipment.setVisibility(View.GONE);
                                            btAgreeRefund.setVisibility(View.VISIBLE);
                                            btModifyPrice.setVisibility(View.GONE);
                                            btRefundDetail.setVisibility(View.VISIBLE);
                                            btContactCustomservice.setVisibility(View.VISIBLE);
                                        }else if(isRefund==2){//退款成功
                                            tvStatus.setText("已付款");
                                            btCancleOrder.setVisibility(View.GONE);
                                            btConfirmShipment.setVisibility(View.GONE);
                                            btAgreeRefund.setVisibility(View.GONE);
                                            btModifyPrice.setVisibility(View.GONE);
                                            btRefundDetail.setVisibility(View.VISIBLE);
                                            btContactCustomservice.setVisibility(View.VISIBLE);
                                        }else{//0:正常流程
                                            tvStatus.setText("已付款");
                                            btCancleOrder.setVisibility(View.VISIBLE);
                                            btConfirmShipment.setVisibility(View.VISIBLE);
                                            btAgreeRefund.setVisibility(View.GONE);
                                            btModifyPrice.setVisibility(View.GONE);
                                            btRefundDetail.setVisibility(View.GONE);
                                            btContactCustomservice.setVisibility(View.GONE);
                                        }
                                    }
                                    // Shipped: tracking rows appear. Unlike status 2, an isRefund
                                    // outside 0, 1 and 2 matches no branch here and leaves the
                                    // buttons from the previous render.
                                    if(3 == status){//已发货
                                        tvTrackingName.setVisibility(View.VISIBLE);
                                        tvTrackingNum.setVisibility(View.VISIBLE);
                                        tvTrackingTime.setVisibility(View.VISIBLE);
                                        ivOrderFlow.setImageResource(R.mipmap.sh_fa);
                                        if(isRefund==1){
                                            tvStatus.setText("已发货");
                                            btAgreeRefund.setVisibility(View.VISIBLE);
                                            btCancleOrder.setVisibility(View.GONE);
                                            btModifyPrice.setVisibility(View.GONE);
                                            btConfirmShipment.setVisibility(View.GONE);
                                            btRefundDetail.setVisibility(View.VISIBLE);
                                            btContactCustomservice.setVisibility(View.VISIBLE);
                                        }else if(2==isRefund){
                                            tvStatus.setText("已发货");
                                            btAgreeRefund.setVisibility(View.GONE);
                                            btCancleOrder.setVisibility(View.GONE);
                                            btModifyPrice.setVisibility(View.GONE);
                                            btConfirmShipment.setVisibility(View.GONE);
                                            btRefundDetail.setVisibility(View.VISIBLE);
                                            btContactCustomservice.setVisibility(View.VISIBLE);
                                        }else if(isRefund==0){
                                            tvStatus.setText("已发货");
                                            btAgreeRefund.setVisibility(View.GONE);
                                            btCancleOrder.setVisibility(View.GONE);
                                            btModifyPrice.setVisibility(View.GONE);
                                            btConfirmShipment.setVisibility(View.GONE);
                                            btRefundDetail.setVisibility(View.GONE);
                                            btContactCustomservice.setVisibility(View.GONE);
                                        }
                                    }
                                    // Received: same button rules as status 3. Only the status
                                    // text and flow image differ.
                                    if(4 == status){//已收货
                                        tvTrackingName.setVisibility(View.VISIBLE);
                                        tvTrackingNum.setVisibility(View.VISIBLE);
                                        tvTrackingTime.setVisibility(View.VISIBLE);
                                        ivOrderFlow.setImageResource(R.mipmap.sh_sign);
                                        if(isRefund==1){
                                            tvStatus.setText("已收货");
                                            btAgreeRefund.setVisibility(View.VISIBLE);
                                            btCancleOrder.setVisibility(View.GONE);
                                            btModifyPrice.setVisibility(View.GONE);
                                            btConfirmShipment.setVisibility(View.GONE);
                                            btRefundDetail.setVisibility(View.VISIBLE);
                                            btContactCustomservice.setVisibility(View.VISIBLE);
                                        }else if(2==isRefund){
                                            tvStatus.setText("已收货");
                                            btAgreeRefund.setVisibility(View.GONE);
                                            btCancleOrder.setVisibility(View.GONE);
                                            btModifyPrice.setVisibility(View.GONE);
                                            btConfirmShipment.setVisibility(View.GONE);
                                            btRefundDetail.setVisibility(View.VISIBLE);
                                            btContactCustomservice.setVisibility(View.VISIBLE);
                                        }else if(isRefund==0){
                                            tvStatus.setText("已收货");
                                            btAgreeRefund.setVisibility(View.GONE);
                                            btCancleOrder.setVisibility(View.GONE);
                                            btModifyPrice.setVisibility(View.GONE);
                                            btConfirmShipment.setVisibility(View.GONE);
                                            btRefundDetail.setVisibility(View.GONE);
                                            btContactCustomservice.setVisibility(View.GONE);
                                        }
                                    }
                                    if(5 == status){//交易关闭
                                        // 按各时间节点是否为空选择关闭时的流程图标；已发货时显示快递信息
                                        String createTime =orderDetail.createAt;
                                        // Each of these timestamps is tested only for emptiness;
                                        // their values are never parsed.
                                        String payTime = orderDetail.paymentAt;
                                        String consignTime =orderDetail.consignAt;
                                        String signTime = orderDetail.endAt;
                                        // The checks run in sequence and a later match overwrites
                                        // the image. With createAt, paymentAt and consignAt set
                                        // and endAt empty, the first two fail and the third picks
                                        // ic_consign_cancle. Any non-empty endAt ends on
                                        // ic_sign_cancle.
                                        if(!TextUtils.isEmpty(createTime)&&TextUtils.isEmpty(payTime)){
                                            ivOrderFlow.setImageResource(R.mipmap.ic_pai_cancle);
                                        }
                                        if(!TextUtils.isEmpty(payTime)&&TextUtils.isEmpty(consignTime)){
                                            ivOrderFlow.setImageResource(R.mipmap.ic_pay_cancle);
                                        }
                                        if(!TextUtils.isEmpty(consignTime)&&TextUtils.isEmpty(signTime)){
                                            ivOrderFlow.setImageResource(R.mipmap.ic_consign_cancle);
                                        }
                                        if(!TextUtils.isEmpty(signTime)){
                                            ivOrderFlow.setImageResource(R.mipmap.ic_sign_cancle);
                                        }
                                        // Tracking rows depend only on consignAt, so a closed
                                        // order that had been shipped still shows its courier
                                        // details.
                                        if(!TextUtils.isEmpty(consignTime)){
                                            tvTrackingName.setVisibility(View.VISIBLE);
                                            tvTrackingNum.setVisibility(View.VISIBLE);
                                            tvTrackingTime.setVisibility(View.VISIBLE);
                                        }else{
                                            tvTrackingName.setVisibility(View.GONE);
                                            tvTrackingNum.setVisibility(View.GONE);
                                            tvTrackingTime.setVisibility(View.GONE);
                                        }
                                        tvStatus.setText("交易关闭");
                                        // Any refund, pending or finished, leaves only refund
                                        // detail and customer service visible. Otherwise every
                                        // action button handled here hides.
                                        if(isRefund==1||isRefund==2){
                                            btAgreeRefund.setVisibility(View.GONE);
                                            btCancleOrder.setVisibility(View.GONE);
                                            btModifyPrice.setVisibility(View.GONE);
                                            btConfirmShipment.setVisibility(View.GONE);
                                            btRefundDetail.setVisibility(View.VISIBLE);
                                            btContactCustomservice.setVisibility(View.VISIBLE);
                                        }else{
                                            btCancleOrder.setVisibility(View.GONE);
                                            btModifyPrice.setVisibility(View.GONE);
                                            btAgreeRefund.setVisibility(View.GONE);
                                            btConfirmShipment.setVisibility(View.GONE);
                                            btRefundDetail.setVisibility(View.GONE);
                                            btContactCustomservice.setVisibility(View.GONE);
                                        }
                                    }
                                    // Completed orders always show the tracking rows and use the
                                    // same refund rule for buttons as status 5.
                                    if(6 == status){//交易成功
                                        tvTrackingName.setVisibility(View.VISIBLE);
                                        tvTrackingNum.setVisibility(View.VISIBLE);
                                        tvTrackingTime.setVisibility(View.VISIBLE);
                                        ivOrderFlow.setImageResource(R.mipmap.sh_compete);
                                        tvStatus.setText("交易完成");
                                        if(isRefund==1||isRefund==2){
                                            btAgreeRefund.setVisibility(View.GONE);
                                            btCancleOrder.setVisibility(View.GONE);
                                            btModifyPrice.setVisibility(View.GONE);
                                            btConfirmShipment.setVisibility(View.GONE);
                                            btRefundDetail.setVisibility(View.VISIBLE);
                                            btContactCustomservice.setVisibility(View.VISIBLE);
                                        }else{
                                            btCancleOrder.setVisibility(View.GONE);
                                            btModifyPrice.setVisibility(View.GONE);
                                            btAgreeRefund.setVisibility(View.GONE);
                                            btConfirmShipment.setVisibility(View.GONE);
                                            btRefundDetail.setVisibility(View.GONE);
                                            btContactCustomservice.setVisibility(View.GONE);
                                        }
                                    }
                                    // Refusing is offered wherever agreeing is.
                                    btRefuseRefund.setVisibility(btAgreeRefund.getVisibility());
                                }
                            }else if(data.resultCode == 1005 || data.resultCode ==1006){
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(SellerOrderDetailActivity.this, LoginActivity.class));
                            }else {
                                // Unlike the action callbacks, which show data.message, this
                                // fallback shows data.error.
                                Toasts.makeText(data.error);
                            }
                        }
                    }
                });
    }
    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshStatusReceiver);
        super.onDestroy();
    }
    /**
     * Inner, non-static receiver so it can read orderDetail and call getOrderDetail on the
     * enclosing activity.
     */
    class RefreshStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter in setViews admits only "changeStatus", so action is non-null and the
            // check below passes for every delivered broadcast.
            String action=intent.getAction();
            if(action.equals("changeStatus")) {
                // Before the first detail load there is no order id to refresh with, so the
                // broadcast is dropped.
                if(orderDetail!=null){
                    loadingDialog.show();
                    getOrderDetail(orderDetail.orderId);
                }
            }
        }
    }
}
