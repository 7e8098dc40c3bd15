/*
 * Shows the refund record for one order. initViews reads the OrderDetail passed in the intent
 * under "order", sets up the back toolbar, shows the shared loading dialog and calls
 * getRefundRecord. That method posts with the stored bearer token to the refund endpoint for that
 * order's id. The callback always dismisses the dialog first, then either fills the screen, sends
 * the user to login, or shows a message, depending on the result code.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.OrderDetail;
import com.belvador.buggy.secondhand.entity.OrderDetailData;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class OrderReFundDetailActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_ordernum)
    TextView tvOrdernum;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @Bind(R.id.tv_refund_reason)
    TextView tvRefundReason;
    @Bind(R.id.iv_image1)
    ImageView ivImage1;
    @Bind(R.id.iv_image2)
    ImageView ivImage2;
    @Bind(R.id.iv_image3)
    ImageView ivImage3;
    /**
     * Set once from the intent in initViews. getRefundRecord reads its orderId, so the caller must
     * supply it under the key "order".
     */
    private OrderDetail order;
    private SpUtils sp;
    private OssUtils ossUtils;
    @Bind(R.id.tv_refund_num)
    TextView tvRefundNum;




    @Override
    protected int setContent() {
        return R.layout.activity_refund_record;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //初始化OSS工具类
        ossUtils        = OssUtils.getInstance(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        sp = SpUtils.getInstance(this);
        // If no extra is stored under "order", this is null and the request in getRefundRecord
        // dereferences it.
        order = (OrderDetail) getIntent().getSerializableExtra("order");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The dialog stays up until one of the two callbacks dismisses it.
        loadingDialog.show();

        getRefundRecord();
    }

    @Override
    protected void setViews() {

    }

    /**
     * The order id is appended straight to Url.GET_REFUNDLIST rather than sent as a parameter. The
     * request carries only the authorization header.
     */
    private void getRefundRecord() {
        OkHttpUtils.post()
                .addHeader("authorization", "Bearer " + sp.getToken())
                .url(Url.GET_REFUNDLIST + order.orderId)
                .build()
                .execute(new GenCallback<OrderDetailData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismisses the dialog before the toast, so a failed request never leaves
                        // the spinner showing.
                        loadingDialog.dismiss();
                        Toasts.makeText("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(OrderDetailData res, int id) {
                        loadingDialog.dismiss();
                        // A null response shows nothing and leaves every view with its layout
                        // text.
                        if (res != null) {

                            // 1000 is the only code that fills the views. A success with null data
                            // also leaves the views unchanged.
                            if (res.resultCode == 1000) {
                                if (res.data!=null){

                                    tvTime.setText("退款时间："+res.data.createAt);
                                    tvOrdernum.setText("订单号："+res.data.orderNo);
                                    // The amount is shown as returned, with a label in front and
                                    // the yuan unit after it, e.g. 12.5 becomes "退款金额：12.5元".
                                    tvRefundMoney.setText("退款金额："+res.data.amount+"元");
                                    tvRefundReason.setText("退款原因："+res.data.reason);
                                    tvRefundNum.setText("退款单号："+res.data.refundNo);
                                    // Each image slot is loaded only when its stored path is
                                    // non-empty, so a record with one image fills ivImage1 and
                                    // leaves the other two as laid out. ossUtils.getUrl turns the
                                    // stored path into the address Glide loads, and centerCrop
                                    // fills the view.
                                    if (!TextUtils.isEmpty(res.data.imgUrl1)){
                                        Glide.with(OrderReFundDetailActivity.this)
                                                .load(ossUtils.getUrl(res.data.imgUrl1))
                                                .centerCrop()
                                                .into(ivImage1);
                                    }
                                    if (!TextUtils.isEmpty(res.data.imgUrl2)){
                                        Glide.with(OrderReFundDetailActivity.this)
                                                .load(ossUtils.getUrl(res.data.imgUrl2))
                                                .centerCrop()
                                                .into(ivImage2);
                                    }
                                    if (!TextUtils.isEmpty(res.data.imgUrl3)){
                                        Glide.with(OrderReFundDetailActivity.this)
                                                .load(ossUtils.getUrl(res.data.imgUrl3))
                                                .centerCrop()
                                                .into(ivImage3);
                                    }

                                    // Only statuses 1 (waiting to be handled) and 2 (handled) set
                                    // a label. Any other value leaves tvStatus unchanged.
                                    int status = res.data.status;
                                    if (1 == status){
                                        tvStatus.setText("退款状态：等待处理");
                                    }else if (2 == status){
                                        tvStatus.setText("退款状态：已处理");
                                    }


                                }


                            } else if (res.resultCode == 1005 || res.resultCode == 1006) {
                                // Codes 1005 and 1006 clear the saved user id and the three flags.
                                // The app then finishes every open activity and starts login from
                                // this one.
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(OrderReFundDetailActivity.this, LoginActivity.class));
                            } else {
                                // Every other code shows the server's own message.
                                Toasts.makeText(res.message);
                            }

                        }
                    }
                });
    }

}
