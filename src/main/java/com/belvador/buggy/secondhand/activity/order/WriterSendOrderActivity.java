/*
 * Collects a courier and tracking number for an order and confirms shipment with the server.
 * initViews sets up the toolbar and reads the order id from the extra "orderId". Tapping the
 * courier row opens TrackNameListActivity, and onActivityResult writes the returned name into
 * tvTrackingName. Submit validates both inputs, shows the loading dialog and calls sureShipment,
 * which posts the three values as JSON with the stored bearer token. On code 1000 the screen
 * finishes with result code 2 for its caller.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.ShopData;

import java.util.HashMap;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * 发货
 */

public class WriterSendOrderActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.textView21)
    TextView textView21;
    @Bind(R.id.et_tracking_number)
    EditText etTrackingNumber;
    @Bind(R.id.tv_tracking_name)
    TextView tvTrackingName;
    @Bind(R.id.bt_submit)
    Button btSubmit;
    @Bind(R.id.rl_track_name)
    RelativeLayout rlTrackName;


    private SpUtils spUtils;
    /**
     * Read once in initViews and passed to sureShipment on every submit. It is null if the starter
     * gave no "orderId".
     */
    private String orderId;
    /**
     * Both tracking fields are filled by the submit handler just before sureShipment, which reads
     * them instead of taking parameters.
     */
    private String trackingNumber;
    private String trackingName;

    @Override
    protected int setContent() {
        return R.layout.activity_writersendorder;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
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
        spUtils = SpUtils.getInstance(this);

        orderId = getIntent().getStringExtra("orderId");
    }
    @Override
    protected void setViews() {
        rlTrackName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the value onActivityResult checks for the courier pick.
                startActivityForResult(new Intent(WriterSendOrderActivity.this,TrackNameListActivity.class),1);



            }
        });

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read and trimmed on each submit, so a number of only spaces counts as empty.
                trackingName = tvTrackingName.getText().toString().trim();
                trackingNumber = etTrackingNumber.getText().toString().trim();
                if (TextUtils.isEmpty(trackingNumber)){
                    Toasts.makeText("请输入发货快递公司单号");
                }else if ("请选择快递公司".equals(trackingName)){
                    Toasts.makeText("请选择快递公司");
                }
                else {
                    // Shown only after both checks pass. The callbacks of sureShipment dismiss it.
                    loadingDialog.show();
                    sureShipment(orderId);
                }


            }
        });
    }




    /**
     * The order id comes in as an argument, but the courier name and number come from the fields
     * set by the submit handler.
     */
    public void sureShipment(	String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", id);
        params.put("shippingCode", trackingNumber);
        params.put("shippingName", trackingName);

        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.CONFIRM_DELIVERY)
                .addParams(params)
                .build().execute(new GenCallback<ShopData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Toasts.makeText("网络错误，请稍后重试");
            }

            @Override
            public void onResponse(ShopData res, int id) {
                loadingDialog.dismiss();
                if (res != null) {
                    if (res.resultCode == 1000) {
                        Toasts.makeText(res.message);
                        // Result code 2 is set without an intent, so the caller learns only that
                        // shipment was confirmed.
                        setResult(2);
                        finish();
                    } else if (res.resultCode == 1005 || res.resultCode == 1006) {
                        // Codes 1005 and 1006 clear the stored login state, finish every open
                        // activity and open login.
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(WriterSendOrderActivity.this, LoginActivity.class));
                    } else {
                        Toasts.makeText(res.message);
                    }



                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra is read only when both codes match. A pick cancelled with the toolbar returns
        // a different code and never reaches getStringExtra.
        if (requestCode == 1&&resultCode == 2 ){
          String  trackname = data.getStringExtra("trackname");
            tvTrackingName.setText(trackname);

        }
    }
}
