/*
 * Lets the seller change an order's price and postage and send the new values to the server.
 * initViews reads the order from the Intent and fills both inputs with its current price and
 * postFee. The save button shows the loading dialog and calls modifyPrice. modifyPrice posts the
 * trimmed inputs with the stored user id and bearer token, then acts on the server's result code.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.entity.BeanData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.OrderDetail;

import java.util.HashMap;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class ModifyOrderPriceActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.bt_save)
    Button btSave;
    @Bind(R.id.et_modify_price)
    EditText etModifyPrice;
    @Bind(R.id.et_modify_postfee)
    EditText etModifyPostfee;
    /**
     * Supplied by the caller; its orderId identifies the order in the request, and its price and
     * postFee prefill the inputs.
     */
    private OrderDetail order;
    private SpUtils spUtils;

    @Override
    protected int setContent() {
        return R.layout.activity_modify_orderprice;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(this);
        setSupportActionBar(toolbar);
        // The action bar's home/up is turned off; going back is handled only by the navigation
        // icon listener below, which just finishes.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The launching Intent must carry a Serializable OrderDetail under "order", because its
        // fields are read on the next two lines.
        order = (OrderDetail) getIntent().getSerializableExtra("order");
        etModifyPrice.setText(order.price);
        etModifyPostfee.setText(order.postFee);

    }

    @Override
    protected void setViews() {
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks of modifyPrice dismiss this dialog, whichever one fires.
                loadingDialog.show();
                modifyPrice();
            }
        });
    }

    /**
     * 修改订单价格
     */
    private void modifyPrice() {
        // Values are sent as the typed strings, trimmed only, so "  12.50 " goes out as "12.50"
        // and no numeric check happens here.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", spUtils.getUserId());
        params.put("orderId", order.orderId);
        params.put("amount", etModifyPrice.getText().toString().trim());
        params.put("postFee", etModifyPostfee.getText().toString().trim());
        // Posts a JSON body to MODIFY_AMOUNT with the stored token as a bearer authorization
        // header.
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.MODIFY_AMOUNT)
                .addParams(params)
                .build()
                .execute(new GenCallback<BeanData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        Toasts.makeText("修改价格失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(BeanData data, int id) {
                        loadingDialog.dismiss();
                        // A null parsed body does nothing more: the dialog is already dismissed
                        // and the screen stays open.
                        if (data != null) {
                            switch (data.resultCode) {
                                case 1000:
                                    // Result code 2 is returned to the calling screen before
                                    // closing, the same code NowPayActivity returns when a payment
                                    // completes.
                                    setResult(2);
                                    finish();
                                    break;
                                case 1005:
                                case 1006:
                                    spUtils.saveUserId("");//token 失效，解绑状态全部更改
                                    spUtils.saveIsOpen(false);
                                    spUtils.saveIsClickOpen(false);
                                    spUtils.saveIsUseCar(false);
                                    AppManager.getAppManager().finishAllActivity();//关闭界面，跳转登录页面
                                    startActivity(new Intent(ModifyOrderPriceActivity.this, LoginActivity.class));
                                    break;
                                default:
                                    // Any other code shows the server's error text and leaves the
                                    // screen open, so the user can edit the values and save again.
                                    Toasts.makeText(data.error);

                            }
                        }
                    }
                });
    }
}
