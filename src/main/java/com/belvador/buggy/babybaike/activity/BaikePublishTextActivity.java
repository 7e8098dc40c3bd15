/*
 * Screen for posting a text entry made of a title and a body to a channel, closing itself once the
 * server accepts it. initViews reads channelId and publishName from the launching Intent and
 * registers with EventBus. setViews wires the cancel and publish buttons, and publish checks the
 * input before calling publishGood. publishGood posts JSON with the stored bearer token and acts
 * on the server's result code. The EventBus registration made in initViews is undone in onDestroy.
 */
package com.belvador.buggy.babybaike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.evrevex.takephoto.MakePicShopAdapter;
import com.evrevex.takephoto.OnImageUploadListener;
import com.evrevex.takephoto.PhotoInfo;
import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.contants.Url;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AmapLocationUtils;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babycar.widget.ContainsEmojiEditText;
import com.belvador.buggy.babycar.widget.MyKeyBoardView;
import com.belvador.buggy.babyshow.adapter.ThemeOrAgeAdapter;
import com.belvador.buggy.babyshow.entity.ImageName;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.secondhand.entity.ShopData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaikePublishTextActivity extends BaseActivity {

    @Bind(R.id.tv_cancle)
    TextView tvCancle;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_title)
    ContainsEmojiEditText etTitle;
    @Bind(R.id.et_detail)
    ContainsEmojiEditText etDetail;
    @Bind(R.id.rv_addphoto)
    RecyclerView rvAddphoto;
    @Bind(R.id.bt_publish)
    Button btPublish;
    @Bind(R.id.sc_view)
    ScrollView scView;
    @Bind(R.id.view_background)
    View viewBackground;
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.textView23)
    TextView textView23;
    @Bind(R.id.et_orginal_price)
    EditText etOrginalPrice;
    @Bind(R.id.cb_ispostage)
    CheckBox cbIspostage;
    @Bind(R.id.et_freight)
    EditText etFreight;
    @Bind(R.id.keyboard_view)
    MyKeyBoardView keyboardView;
    @Bind(R.id.ll_price_select)
    LinearLayout llPriceSelect;
    private MakePicShopAdapter mMakePicAdapter;
    private OnImageUploadListener mImageUploadListener;
    private ThemeOrAgeAdapter themeAdapter;
    private ThemeOrAgeAdapter ageAdapter;
    private ThemeOrAgeAdapter sexAdapter;
    private String publishName;
    private int themeId;
    private int ageId;
    private int sex;
    private String channelId;
    private ArrayList<PhotoInfo> photoInfos;
    private SpUtils spUtils;
    private String productName;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String address;
    private String province;
    private String city;
    private String district;
    private double latitude;
    private double longitude;
    private AmapLocationUtils amapLocationUtils;
    private List<File> fileslist;
    private int i;
    private ImageName imageName;
    private OssUtils ossUtils;

    @Override
    protected int setContent() {
        return R.layout.activity_publish_baike_text;
    }

    /**
     * channelId and publishName are null if the launching Intent lacks those extras; publishName
     * is shown as the toolbar title unchanged.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // EventBus rejects registering a class with no @Subscribe method, so refresh below must
        // stay for this call to succeed.
        EventBus.getDefault().register(this);
        spUtils = SpUtils.getInstance(this);
        channelId = getIntent().getStringExtra("channelId");
        publishName = getIntent().getStringExtra("publishName");
        tvTitle.setText(publishName);
    }

    @Override
    protected void setViews() {
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The checks run in order (title, then content, then login), and only the first failing
        // one acts. For example, an empty title with an empty body shows only the title prompt.
        // Input is trimmed, so text of only spaces counts as empty.
        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = etTitle.getText().toString().trim();
                String content = etDetail.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toasts.makeText("请输入笑话标题");
                } else if (TextUtils.isEmpty(content)) {
                    Toasts.makeText("请输入笑话内容");
                } else if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent = new Intent(BaikePublishTextActivity.this, LoginActivity.class);
                    intent.putExtra("isLogin", true);
                    startActivity(intent);
                } else {
                    // The dialog is shown before the request starts and is dismissed in both
                    // callbacks.
                    loadingDialog.show();
                    publishGood();
                }
            }
        });
    }

    //调用发布笑话接口
    private void publishGood() {
        // The title and body are read from the fields again and trimmed, matching the values that
        // passed validation. The type is always sent as "0".
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", channelId);
        params.put("productName", etTitle.getText().toString().trim());
        params.put("context", etDetail.getText().toString().trim());
        params.put("type", "0");
        params.put("createUser", spUtils.getUserId());

        // The request carries the stored token as a Bearer authorization header; the user id is
        // also sent in the body as createUser.
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())

                .url(Url.ADDPRODUCT)
                .addParams(params).build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the dialog is closed and the user told. The entry
                        // stays editable for another try.
                        loadingDialog.dismiss();
                        Toasts.makeText("发布失败");
                    }

                    @Override
                    public void onResponse(ShopData response, int id) {
                        // The dialog is dismissed first, so a null response closes it without
                        // showing any message.
                        loadingDialog.dismiss();
                        if (response != null) {
                            // On 1000 the string "baikerefresh" is posted so subscribers can
                            // reload, and then the screen closes. This screen's own refresh method
                            // also receives the event, because it is still registered at that
                            // point.
                            if (response.resultCode == 1000) {
                                loadingDialog.dismiss();
                                Toasts.makeText("发布成功");
                                EventBus.getDefault().post("baikerefresh"); //刷新
                                finish();
                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(BaikePublishTextActivity.this, LoginActivity.class));
                            } else {
                                Toasts.makeText("发布失败");

                            }
                        }

                    }
                });
    }

    /**
     * Receives every String event posted on the default EventBus while this screen is registered;
     * the body is empty.
     */
    @Subscribe
    public void refresh(String key) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering further events to
        // this activity once it is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
