/*
 * Lets the user publish a baby-show post with up to six photos, a description, and choices for
 * sex, age, theme and visibility. initViews builds the sex and visibility grids locally, sets up
 * the photo grid and requests the age and theme lists from the server. The click listeners from
 * setViews record each chosen position in a field, and for every grid but theme also in SpUtils.
 * Publishing compresses each photo to a cache file, then uploads the files one at a time through
 * OssUtils, with the shared counter i naming the current file. After the last upload it posts the
 * collected names and choices to PUBLISH_NOTE.
 */
package com.belvador.buggy.babyshow.activity.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AmapLocationUtils;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.BitmapUtil;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babycar.widget.ContainsEmojiEditText;
import com.belvador.buggy.babycar.widget.FullyGridLayoutManager;
import com.belvador.buggy.babycar.widget.MyGridView;
import com.belvador.buggy.babycar.widget.MyKeyBoardView;
import com.belvador.buggy.babyshow.adapter.ThemeOrAgeAdapter;
import com.belvador.buggy.babyshow.contants.Url;
import com.belvador.buggy.babyshow.entity.AgeTheme;
import com.belvador.buggy.babyshow.entity.ImageName;
import com.belvador.buggy.babyshow.entity.NotesData;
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
 * 一秀小宝宝发布界面
 */
public class ByShowPublishActivity extends BaseActivity implements IMakePic {

    @Bind(R.id.tv_cancle)
    TextView tvCancle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_detail)
    ContainsEmojiEditText etDetail;
    @Bind(R.id.rv_addphoto)
    RecyclerView rvAddphoto;
    @Bind(R.id.bt_publish)
    Button btPublish;
    @Bind(R.id.view_background)
    View viewBackground;
    @Bind(R.id.et_price)
    EditText etPrice;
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
    @Bind(R.id.gv_age)
    MyGridView gvAge;
    @Bind(R.id.gv_theme)
    MyGridView gvTheme;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.gv_sex)
    MyGridView gvSex;
    @Bind(R.id.textView23)
    TextView textView23;
    @Bind(R.id.sc_view)
    ScrollView scView;
    @Bind(R.id.gv_ispublish)
    MyGridView gvIspublish;

    private MakePicShopAdapter mMakePicAdapter;
    /**
     * Set through setPicUploadListener. showInfo passes each picked photo to it, and drops the
     * pick while it is null.
     */
    private OnImageUploadListener mImageUploadListener;
    /**
     * This is the list passed to MakePicShopAdapter. The publish click reads each entry's
     * compressed path from it, so its order decides the upload order and which imgUrl slot each
     * photo fills.
     */
    private ArrayList<PhotoInfo> photoInfos;
    private AmapLocationUtils amapLocationUtils;
    private double longitude;
    private double latitude;
    private String address;
    private String province;
    private String city;
    private String district;
    /**
     * Position in the theme list returned by GET_THEME_AGE, not a server-side id. It is sent as
     * "titleId", and stays -1 (no theme) until a theme is tapped.
     */
    private int themeId = -1;// 主题ID
    /**
     * Position in the age list. It is restored from SpUtils once the age list arrives, saved back
     * on each tap, and sent as "age".
     */
    private int ageId;// 年龄ID
    /**
     * Set only by taps. publishGood reads the visibility index from SpUtils, so the value saved
     * there decides whether signContent is sent.
     */
    private int publishId;// 是否公开发布  0===>所有人   1===>仅自己可见
    private ThemeOrAgeAdapter themeAdapter;
    private ThemeOrAgeAdapter ageAdapter;
    private ThemeOrAgeAdapter publishAdapter;
    /**
     * Position in the sex grid, 0 for the first entry and 1 for the second. It is restored from
     * SpUtils when the theme and age request succeeds, and sent as "sex".
     */
    private int sex;
    private ThemeOrAgeAdapter sexAdapter;
    private SpUtils spUtils;
    /**
     * Compressed copies of the chosen photos, rebuilt on every publish click. Index k holds the
     * file uploaded as the (k+1)-th image.
     */
    private List<File> fileslist;

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    /**
     * Index into fileslist of the file currently uploading. upLoadToOss reads it, and the success
     * callback uses it to pick the imgUrl slot before advancing it.
     */
    private int i;
    /**
     * Collects the uploaded file names for one publish attempt. It is replaced with a fresh
     * instance before each upload chain, so names from an earlier attempt are not sent again.
     */
    private ImageName imageName;
    private OssUtils ossUtils;

    @Override
    protected int setContent() {
        return R.layout.activity_publish_babyshow;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        spUtils = SpUtils.getInstance(this);
        ossUtils = OssUtils.getInstance(this);
        // Uploads run as a chain: each success stores the name, advances i, then either starts the
        // next upload or publishes once i reaches the file count. Example with three files: the
        // successes fill imgUrl1, imgUrl2 and imgUrl3, i becomes 3, and since 3 is not below 3,
        // publishGood runs.
        ossUtils.setUploadListener(new OssUtils.UploadListener() {
            @Override
            public void upLoadSucess(String fileName) {
                // There are six slots, the same number passed to setMaxCount on the photo adapter.
                if (i == 0) {
                    imageName.imgUrl1 = fileName;
                } else if (i == 1) {
                    imageName.imgUrl2 = fileName;
                } else if (i == 2) {
                    imageName.imgUrl3 = fileName;
                } else if (i == 3) {
                    imageName.imgUrl4 = fileName;
                } else if (i == 4) {
                    imageName.imgUrl5 = fileName;
                } else if (i == 5) {
                    imageName.imgUrl6 = fileName;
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
                // A failed upload ends the chain, so nothing more is uploaded or published. i
                // stays where it stopped until the next publish click resets it.
                loadingDialog.dismiss();
                Toasts.makeText("上传失败");
            }
        });
        photoInfos = new ArrayList<>();
        fileslist = new ArrayList<>();
        imageName = new ImageName();
        // The sex choices are built locally, so that grid has entries before the server lists
        // arrive. Its saved selection is applied only in getThemeAndAge.
        List<AgeTheme> age = new ArrayList<>();
        AgeTheme theme = new AgeTheme();
        theme.name = "男宝宝";
        AgeTheme theme1 = new AgeTheme();
        theme1.name = "女宝宝";
        age.add(theme);
        age.add(theme1);
        sexAdapter = new ThemeOrAgeAdapter(ByShowPublishActivity.this, age);
        gvSex.setAdapter(sexAdapter);
        List<AgeTheme> publishs = new ArrayList<>();
        AgeTheme publish = new AgeTheme();
        AgeTheme notPublish = new AgeTheme();
        publish.name = "所有人可见";
        notPublish.name = "仅自家可见";
        publishs.add(publish);
        publishs.add(notPublish);
        publishAdapter = new ThemeOrAgeAdapter(ByShowPublishActivity.this, publishs);
        gvIspublish.setAdapter(publishAdapter);
        // The visibility grid shows the last saved choice, but publishId itself is not set here.
        publishAdapter.setClickPosition(spUtils.getPublishIndex());
        // 发送商品图片
        FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(ByShowPublishActivity.this, 4);
        rvAddphoto.setLayoutManager(mLayoutManager);
        mMakePicAdapter = new MakePicShopAdapter(ByShowPublishActivity.this, photoInfos, ByShowPublishActivity.this, 20000);
        mMakePicAdapter.setMaxCount(6);
        rvAddphoto.setAdapter(mMakePicAdapter);
        // Nested scrolling is turned off so the enclosing ScrollView does the scrolling instead of
        // the photo grid.
        rvAddphoto.setNestedScrollingEnabled(false);
        // 请求主题和年龄
        getThemeAndAge();
    }

    /**
     * Fetches the age and theme lists. Only a non-null reply with resultCode 1000 and data builds
     * the age and theme adapters, so on an error or any other code those grids stay empty. Both
     * outcomes dismiss loadingDialog.
     */
    private void getThemeAndAge() {
        OkHttpUtils.post().url(Url.GET_THEME_AGE).build().execute(new GenCallback<NotesData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }
            @Override
            public void onResponse(NotesData notesData, int id) {
                loadingDialog.dismiss();
                if (notesData != null) {
                    if (notesData.resultCode == 1000) {
                        if (notesData.data != null) {
                            ageAdapter = new ThemeOrAgeAdapter(ByShowPublishActivity.this, notesData.data.age);
                            gvAge.setAdapter(ageAdapter);
                            // The saved sex and age positions are applied here, after the age
                            // adapter exists, so both grids show the previous choice. The theme
                            // starts with no selection (-1), matching themeId's initial value.
                            sex = spUtils.getSexIndex();
                            sexAdapter.setClickPosition(sex);
                            ageId = spUtils.getAgeIndex();
                            ageAdapter.setClickPosition(ageId);
                            themeAdapter = new ThemeOrAgeAdapter(ByShowPublishActivity.this, notesData.data.title);
                            themeAdapter.setClickPosition(-1);
                            gvTheme.setAdapter(themeAdapter);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void setViews() {
        // 性别
        gvSex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each grid tap records the position and highlights it through the adapter. For
                // sex, age and visibility it also saves the position, so the next publish screen
                // starts with it.
                sex = position;
                sexAdapter.setClickPosition(position);
                spUtils.saveSexIndex(sex);
            }
        });
        // 年龄
        gvAge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ageId = position;
                ageAdapter.setClickPosition(position);
                spUtils.saveAgeIndex(ageId);
            }
        });
        // 是否公开发布
        gvIspublish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                publishId = position;
                publishAdapter.setClickPosition(position);
                spUtils.savePublishIndex(publishId);
            }
        });
        // 点击选择主题
        gvTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The theme choice lasts only for this screen and is not saved to SpUtils.
                themeId = position;
                themeAdapter.setClickPosition(position);
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 发布商品
        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared first so a repeated click does not upload files from an
                // earlier attempt.
                fileslist.clear();
                if (photoInfos != null && photoInfos.size() > 0) {
                    // One try covers the whole loop, so an exception on any photo skips that photo
                    // and all later ones while keeping the files already written. If no file was
                    // written, the user is asked to pick a photo.
                    try {
                        // This loop counter shadows the field i; the later i = 0 refers to the
                        // field.
                        for (int i = 0; i < photoInfos.size(); i++) { //图像压缩
                            Bitmap photo = BitmapFactory.decodeFile(photoInfos.get(i).getCompressPath(), BitmapUtil.getBitmapOption(2));
                            photo = BitmapUtil.compressBitmap(photo, 720);
                            File file = BitmapUtil.bitmapTofile(photo, getCacheDir() + "/tmpupload/");
                            fileslist.add(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fileslist.size() <= 0) {
                    Toasts.makeText("亲，请选择分享的图片");
                } else {
                    // Without a stored user id, the user is sent to LoginActivity and nothing is
                    // uploaded.
                    if(TextUtils.isEmpty(spUtils.getUserId())){
                        Intent intent = new Intent(ByShowPublishActivity.this, LoginActivity.class);
                        intent.putExtra("isLogin", true);
                        startActivity(intent);
                    }else{
                        // i and imageName must be reset before upLoadToOss, which reads i to
                        // choose the file. The dialog shown here is dismissed by the
                        // upload-failure or publish callbacks.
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
        mImageUploadListener = onImageUploadListener;
    }

    @Override
    public void takePic(final int position) {
        TakePhoto takePhoto = new TakePhoto(this, 6);
        takePhoto.setOnPictureSelected(new TakePhoto.onPictureSelected() {
            @Override
            public void select(String path, String compresspath) {
                showInfo(position, path, compresspath);
            }
        });
        takePhoto.show();
    }
    /**
     * Wraps the picked photo's original and compressed paths in a one-element list for the
     * listener.
     */
    private void showInfo(int position, String path, String compresspath) {
        List<PhotoInfo> photoInfos = new ArrayList<>();
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setCompressPath(compresspath);
        photoInfo.setOriginalPath(path);
        photoInfos.add(photoInfo);
        if (mImageUploadListener != null) {
            mImageUploadListener.onImageUploadList(photoInfos);
        }
    }
    @Override
    public void delPic(String url) {}
    /**
     * 发布
     */
    private void publishGood() {
        Map<String, Object> params = new HashMap<>();
        params.put("sex", sex + "");// 性别
        params.put("babyLng", spUtils.getLon() + "");// 经度
        params.put("babyLat", spUtils.getLat() + "");// 纬度
        params.put("province", spUtils.getProvince());// 省
        params.put("city", spUtils.getCity());// 市
        params.put("area", spUtils.getArea());// 区
        params.put("addr", spUtils.getAddr());// 地址
        params.put("context", etDetail.getText().toString().trim());// 话题标签
        params.put("titleId", themeId + "");// 主题标签ID
        params.put("age", ageId+ "");// 年龄标签ID
        params.put("type","0");// 类型
        params.put("userId", spUtils.getUserId());// 用户ID
        // signContent is sent only when the saved visibility index is 1, which the publishId
        // comment marks as visible only to oneself.
        if (spUtils.getPublishIndex() == 1) {
            params.put("signContent",spUtils.getSignConten());// 发布签名
        }
        // Only slots filled by successful uploads are sent, so with two photos the request carries
        // only imgUrl1 and imgUrl2.
        if (!TextUtils.isEmpty(imageName.imgUrl1)) {
            params.put("imgUrl1", imageName.imgUrl1);
        }
        if (!TextUtils.isEmpty(imageName.imgUrl2)) {
            params.put("imgUrl2", imageName.imgUrl2);
        }
        if (!TextUtils.isEmpty(imageName.imgUrl3)) {
            params.put("imgUrl3", imageName.imgUrl3);
        }
        if (!TextUtils.isEmpty(imageName.imgUrl4)) {
            params.put("imgUrl4", imageName.imgUrl4);
        }
        if (!TextUtils.isEmpty(imageName.imgUrl5)) {
            params.put("imgUrl5",imageName.imgUrl5);
        }
        if (!TextUtils.isEmpty(imageName.imgUrl6)) {
            params.put("imgUrl6", imageName.imgUrl6);
        }
        // The body is sent as JSON, with the stored token in a Bearer authorization header.
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.PUBLISH_NOTE)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }
                    @Override
                    public void onResponse(ShopData shopData, int id) {
                        loadingDialog.dismiss();
                        if (shopData != null) {
                            // On success the server message is shown, "refresh" is posted on
                            // EventBus, this screen closes and the list of the user's published
                            // posts opens.
                            if (shopData.resultCode == 1000) {
                                loadingDialog.dismiss();
                                Toasts.makeText(shopData.message);
                                EventBus.getDefault().post("refresh");
                                finish();
                                startActivity(new Intent(ByShowPublishActivity.this, MyPulishBabyShowActivity.class));
                            }else if(shopData.resultCode == 1005||shopData.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);// 是否在使用
                                spUtils.saveIsClickOpen(false);// 是否点开spot
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(ByShowPublishActivity.this, LoginActivity.class));
                            }else if(shopData.resultCode == 1001){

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
        // Pairs with the register in initViews, so EventBus holds no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Requires i to be a valid index into fileslist. The remote name comes from
     * OssUtils.getFileName using the user's phone and i, and the result reaches the listener set
     * in initViews.
     */
    public void upLoadToOss() {
        ossUtils.upload(ossUtils.getFileName(0, spUtils.getPhone(), i, ".jpeg"), fileslist.get(i).getAbsolutePath() + "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through ByShowPublishActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

}
