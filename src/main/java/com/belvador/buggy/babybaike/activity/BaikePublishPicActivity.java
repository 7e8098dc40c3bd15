/*
 * Shows a form where the user enters a title and details, picks pictures in a four-column grid,
 * and publishes them. A publish tap decodes each picked picture from its compress path, shrinks it
 * and writes it to the cache directory. The resulting files are uploaded one at a time through
 * ossUtils. The upload listener records each returned file name, then either starts the next
 * upload or, after the last one, posts everything as JSON. The click handler, upLoadToOss and the
 * listener share fileslist, the index i and imageName, so the click must reset i and imageName
 * before the first upload starts.
 */
package com.belvador.buggy.babybaike.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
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
import butterknife.ButterKnife;

import com.evrevex.takephoto.IMakePic;
import com.evrevex.takephoto.MakePicShopAdapter;
import com.evrevex.takephoto.OnImageUploadListener;
import com.evrevex.takephoto.PhotoInfo;
import com.evrevex.takephoto.TakePhoto;
import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.contants.Url;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AmapLocationUtils;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.BitmapUtil;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babycar.widget.ContainsEmojiEditText;
import com.belvador.buggy.babycar.widget.FullyGridLayoutManager;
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

/**
 * IMakePic lets the picture adapter call back into this activity to take a picture, delete one,
 * and register the listener that receives new pictures.
 */
public class BaikePublishPicActivity extends BaseActivity implements IMakePic {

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


    private AmapLocationUtils amapLocationUtils;
    private String address, city, district, province;//地址
    private double longitude, latitude;//经纬度


    private MakePicShopAdapter mMakePicAdapter;
    private OnImageUploadListener mImageUploadListener;
    private SpUtils spUtils;
    private OssUtils ossUtils;
    /**
     * This same list instance is passed to the adapter, and the publish click reads compress paths
     * from it.
     */
    private ArrayList<PhotoInfo> photoInfos;
    private String securityToken;
    private String channelId;
    private String accessKeyId;
    private String accessKeySecret;
    private String expiration;
    private List<File> fileslist;
    /**
     * Index of the file currently being uploaded. It also picks which imageName slot receives the
     * name that comes back.
     */
    private int i;
    private ImageName imageName;
    private String publishName;
    private ThemeOrAgeAdapter sexAdapter;
    private int themeId;
    private int ageId;
    private int sex;
    private ThemeOrAgeAdapter ageAdapter;
    private ThemeOrAgeAdapter themeAdapter;
    private String productName;

    @Override
    protected int setContent() {
        return R.layout.activity_publish_baike_pic;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //注册EventBus
        EventBus.getDefault().register(this);
        // channelId is sent as a request field when publishing, and publishName only sets the
        // toolbar title.
        channelId = getIntent().getStringExtra("channelId" );
        publishName = getIntent().getStringExtra("publishName" );
        tvTitle.setText(publishName);
        spUtils = SpUtils.getInstance(this);
        ossUtils = OssUtils.getInstance(this);
        ossUtils.setUploadListener(new OssUtils.UploadListener() {
            @Override
            public void upLoadSucess(String fileName) {
                // Slot chosen by the current index, for example i = 2 fills image3. With three
                // files, the third success raises i to 3, which is not below 3, so publishGood
                // runs instead of another upload.
                if (i == 0) {
                    imageName.image1 = fileName;
                } else if (i == 1) {
                    imageName.image2 = fileName;
                } else if (i == 2) {
                    imageName.image3 = fileName;
                } else if (i == 3) {
                    imageName.image4 = fileName;
                } else if (i == 4) {
                    imageName.image5 = fileName;
                } else if (i == 5) {
                    imageName.image6 = fileName;
                }
                i++;
                if (i < fileslist.size()) {
                    upLoadToOss();
                } else {
                    publishGood();
                }
            }

            @Override
            public void upLoadFail(String fileName) {
                // Nothing calls upLoadToOss here, so the chain stops at the failed file. A new
                // publish tap starts over from index 0 with a fresh ImageName.
                loadingDialog.dismiss();
                Toasts.makeText("上传失败");
            }
        });
        photoInfos = new ArrayList<>();
        fileslist = new ArrayList<>();
        imageName = new ImageName();

        //网格布局
        FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(this, 4);
        rvAddphoto.setLayoutManager(mLayoutManager);
        mMakePicAdapter = new MakePicShopAdapter(this, photoInfos, this, 20000);
        mMakePicAdapter.setMaxCount(6);
        rvAddphoto.setAdapter(mMakePicAdapter);
        rvAddphoto.setNestedScrollingEnabled(false);
    }

    @Override
    protected void setViews() {
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so a repeated tap does not add a second copy of every file.
                fileslist.clear();
                if (photoInfos != null && photoInfos.size() > 0) {
                    try {
                        for (int i = 0; i < photoInfos.size(); i++) {
                            // The loop's own i is local and leaves the upload index field
                            // untouched. Any exception clears the list and returns, so a partly
                            // built list is never uploaded.
                            File file = BitmapUtil.bitmapTofile(BitmapUtil.compressBitmap(BitmapFactory.decodeFile(photoInfos.get(i).getCompressPath(), BitmapUtil.getBitmapOption(2)), 720), getCacheDir() + "/tmpupload/");
                            fileslist.add(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileslist.clear();
                        Toasts.makeText("图片处理失败");
                        return;
                    }
                }
                // A picture is required before the login check is reached.
                if (fileslist.size() <= 0) {
                    Toasts.makeText("亲，请选择分享的图片");
                } else {
                    // Without a stored user id, only the login screen opens and nothing uploads.
                    // The user has to tap publish again afterwards.
                    if (TextUtils.isEmpty(spUtils.getUserId())) {
                        Intent intent = new Intent(BaikePublishPicActivity. this, LoginActivity.class)
                                .putExtra("isLogin", true);
                        startActivity(intent);
                    } else {
                        // Resetting both here keeps names from an earlier failed attempt out of
                        // the new request.
                        i = 0;
                        imageName = new ImageName();
                        loadingDialog.show();
                        upLoadToOss();
                    }
                }
            }
        });
    }

    @Override
    public void setPicUploadListener(OnImageUploadListener onImageUploadListener) {
        // Stored for showInfo, which hands each newly picked picture to the adapter through it.
        mImageUploadListener = onImageUploadListener;
    }

    @Override
    public void takePic(final int position) {
        // Each picture the user picks is passed on to showInfo, together with the grid position
        // that started the pick.
        TakePhoto takePhoto = new TakePhoto(BaikePublishPicActivity. this, 6);
        takePhoto.setOnPictureSelected(new TakePhoto.onPictureSelected() {
            @Override
            public void select(String path, String compresspath) {
                showInfo(position, path, compresspath);
            }
        });
        takePhoto.show();
    }

    @Override
    public void delPic(String url) {
    }

    private void showInfo(int position, String photo, String url) {
        // This local list shadows the field and holds only the one new picture. If no listener has
        // been set yet, the pick is dropped.
        List<PhotoInfo> photoInfos = new ArrayList<>();
        PhotoInfo photoInfo = new PhotoInfo();
        // The second select argument, the compressed copy, is stored as the compress path, and
        // that is the path the publish click decodes.
        photoInfo.setCompressPath(url);
        photoInfo.setOriginalPath(photo);
        photoInfos.add(photoInfo);
        if (mImageUploadListener != null) {
            mImageUploadListener.onImageUploadList(photoInfos);
        }
    }

    private void publishGood() {
        // Image keys are added only for non-empty names, so with two uploaded pictures the request
        // carries image1 and image2 and leaves out the rest. titleId is themeId turned into a
        // string.
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", channelId);
        params.put("productName", etTitle.getText().toString().trim());
        params.put("context", etDetail.getText().toString().trim());
        params.put("titleId", themeId + "");
        params.put("type", "0");
        params.put("createUser", spUtils.getUserId());
        if (!TextUtils.isEmpty(imageName.image1)) {
            params.put("image1", imageName.image1);
        }
        if (!TextUtils.isEmpty(imageName.image2)) {
            params.put("image2", imageName.image2);
        }
        if (!TextUtils.isEmpty(imageName.image3)) {
            params.put("image3", imageName.image3);
        }
        if (!TextUtils.isEmpty(imageName.image4)) {
            params.put("image4", imageName.image4);
        }
        if (!TextUtils.isEmpty(imageName.image5)) {
            params.put("image5", imageName.image5);
        }
        if (!TextUtils.isEmpty(imageName.image6)) {
            params.put("image6", imageName.image6);
        }
        // Sent as a JSON body with the stored token in a Bearer authorization header, and the
        // response is parsed into ShopData.
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())//传入token
                .url(Url.ADDPRODUCT)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        Toasts.makeText("发布失败");
                    }

                    @Override
                    public void onResponse(ShopData response, int id) {
                        // The dialog is dismissed for every response, including null, which
                        // otherwise changes nothing.
                        loadingDialog.dismiss();
                        if (response != null) {
                            // On 1000 the string baikerefresh is posted on EventBus so String
                            // subscribers can react, and then this screen closes.
                            if (response.resultCode == 1000) {
                                loadingDialog.dismiss();
                                Toasts.makeText("发布成功");
                                EventBus.getDefault().post("baikerefresh");
                                finish();
                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {//清除登录状态并返回登录界面
                                // An empty user id here also makes the next publish tap go to the
                                // login screen.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);//保存开锁状态
                                spUtils.saveIsClickOpen(false);//保存开锁的控件是否可以点击
                                spUtils.saveIsUseCar(false);//保存是否使用车身
                                AppManager.getAppManager().finishAllActivity();//关闭了所有的界面
                                startActivity(new Intent(BaikePublishPicActivity. this, LoginActivity.class));
                            } else {
                                Toasts.makeText("发布失败");
                            }
                        }
                    }
                });
    }

    @Subscribe
    public void refresh(String refresh) {
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initViews, so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void upLoadToOss() {
        // Callers must keep i below fileslist.size(). The click starts at 0, and the success
        // callback only calls this after checking the bound.
        String path = fileslist.get(i).getAbsolutePath();
        ossUtils.upload(ossUtils.getFileName(0, spUtils.getPhone(), i, ".jpeg"), path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the ViewBinder's bind for this activity, which fills every @Bind field from the
        // layout.
        ButterKnife.bind(this);
    }
}
