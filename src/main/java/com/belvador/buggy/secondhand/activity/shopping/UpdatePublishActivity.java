/*
 * Lets a user edit an existing second-hand listing: it loads the goods record named by the goodsId
 * intent extra, fills the form, and rebuilds the photo grid by downloading each stored image.
 * initViews builds the shared state (photo list, grid adapter, upload listener, price keyboard)
 * and starts the detail request; setViews wires the form controls, a price panel driven by
 * KeyboardUtil, and the publish button. Publishing runs as a chain: the photos are re-encoded into
 * fileslist, uploaded one at a time with the field i as a cursor, and only after the last upload
 * does publishGood send the record. Result codes 1005 and 1006 from either server reply clear the
 * stored login state and restart at LoginActivity.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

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
import com.belvador.buggy.babycar.widget.FullyGridLayoutManager;
import com.belvador.buggy.babycar.widget.MyKeyBoardView;
import com.belvador.buggy.babyshow.entity.ImageName;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.CategoryBean;
import com.belvador.buggy.secondhand.entity.ShopData;
import com.belvador.buggy.secondhand.entity.ShopDetail;
import com.belvador.buggy.secondhand.shoputil.KeyboardUtil;
import com.belvador.buggy.secondhand.shoputil.ShopSpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IMakePic, and this activity is passed to the photo adapter in initViews so the grid
 * can ask for pictures through takePic and register a listener through setPicUploadListener.
 */
public class UpdatePublishActivity extends BaseActivity implements IMakePic {

    /**
     * Fields marked with Bind are filled by the view binder in this package and must stay
     * non-private; they are null before binding and after unbind.
     */
    @Bind(R.id.tv_cancle)
    TextView tvCancle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.et_detail)
    EditText etDetail;
    @Bind(R.id.rv_addphoto)
    RecyclerView rvAddphoto;
    @Bind(R.id.ll_choose_fliter)
    RelativeLayout llChooseFliter;
    @Bind(R.id.ll_price)
    RelativeLayout llPrice;
    @Bind(R.id.bt_publish)
    Button btPublish;
    @Bind(R.id.view_background)
    View viewBackground;
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.et_orginal_price)
    EditText etOrginalPrice;
    @Bind(R.id.et_freight)
    EditText etFreight;
    @Bind(R.id.keyboard_view)
    MyKeyBoardView keyboardView;
    @Bind(R.id.ll_price_select)
    LinearLayout llPriceSelect;
    @Bind(R.id.cb_isnew)
    CheckBox cbIsnew;
    @Bind(R.id.cb_ispostage)
    CheckBox cbIspostage;

    /**
     * Holds the re-encoded files for the current publish attempt and is rebuilt on every publish
     * tap; its size decides when the upload chain stops.
     */
    private List<File> fileslist;
    /**
     * Photos shown in the grid. The same list object is handed to the adapter and is later
     * appended to by the image download threads.
     */
    private ArrayList<PhotoInfo> photoInfos;
    private MakePicShopAdapter mMakePicAdapter;
    /**
     * Listener received through setPicUploadListener; showInfo reports newly taken photos to it
     * and skips the call while it is null.
     */
    private OnImageUploadListener mImageUploadListener;

    private KeyboardUtil keyboardUtil;
    private ShopSpUtils shopSpUtils;
    private SpUtils spUtils;

    private OssUtils ossUtils;
    private ImageName imageName;
    /**
     * Index of the photo being uploaded. It is reset to 0 before a chain starts and advanced in
     * upLoadSucess, and it also picks both the file and the name passed to getFileName.
     */
    private int i;
    private String goodsId;//商品Id

    //地址信息
    private String province;//省
    private String city;//市
    private String district;//区
    private String address;//地址
    private double longitude;//经度
    private double latitude;//纬度
    private AmapLocationUtils amapLocationUtils;

    @Bind(R.id.tv_flite)
    TextView tvFlite;
    /**
     * Set only when the category chooser returns a result. It stays null while the user keeps the
     * category loaded with the record, and publishGood then sends no categoryId.
     */
    private CategoryBean category;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    //上传的数据
    private String title;
    private String descripe;

    /**
     * Created in initViews on the UI thread, so messages sent from the download threads are
     * handled there, where the adapter may be updated.
     */
    private Handler handler;

    private String OrginalPrice;
    private String Freight;

    @Override
    protected int setContent() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(this);
        tvTitle.setText("编辑宝贝");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is the shared photoInfos list itself, so each message passes the whole
                // current list. msg.what is not read here.
                mMakePicAdapter.setDataList((ArrayList<PhotoInfo>) msg.obj);
            }
        };

        ossUtils = OssUtils.getInstance(this);
        imageName=new ImageName();
        // Drives the sequential upload: each success stores the returned name in slot i, then
        // either uploads the next file or, after the last one, publishes. With three files, i goes
        // 0, 1, 2 and fills imgUrl1 to imgUrl3, then reaches 3, which equals the size, so
        // publishGood runs.
        ossUtils.setUploadListener(new OssUtils.UploadListener() {
            @Override
            public void upLoadSucess(String fileName) {
                // There are only six slots, matching the adapter's limit of six photos.
                if (i == 0) {
                    imageName.imgUrl1=fileName;
                } else if (i == 1) {
                    imageName.imgUrl2=fileName;
                } else if (i == 2) {
                    imageName.imgUrl3=fileName;
                } else if (i == 3) {
                    imageName.imgUrl4=fileName;
                } else if (i == 4) {
                    imageName.imgUrl5=fileName;
                } else if (i == 5) {
                    imageName.imgUrl6=fileName;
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
                loadingDialog.dismiss();
                Toasts.makeText("上传失败");
            }
        });

        amapLocationUtils = AmapLocationUtils.getInstacne(this);
        amapLocationUtils.startLocation();
        shopSpUtils = ShopSpUtils.getInstance(this);

        keyboardUtil = new KeyboardUtil(this);
        photoInfos = new ArrayList<>();
        fileslist = new ArrayList<>();
        // Four-column grid. Nested scrolling is turned off below so the list moves with the page
        // instead of scrolling on its own.
        FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(this, 4);
        rvAddphoto.setLayoutManager(mLayoutManager);
        mMakePicAdapter = new MakePicShopAdapter(this, photoInfos, this, 20000);
        // The grid accepts at most six photos, which is also the number of imgUrl slots filled
        // during upload.
        mMakePicAdapter.setMaxCount(6);
        rvAddphoto.setAdapter(mMakePicAdapter);
        rvAddphoto.setNestedScrollingEnabled(false);
        // goodsId comes from the launching intent; if the extra is missing it is null and the
        // detail request is sent with that null.
        goodsId = getIntent().getStringExtra("goodsId");
        // The dialog shown here is dismissed by both callbacks of getShopDetail.
        loadingDialog.show();
        getShopDetail(goodsId);
    }

    @Override
    protected void setViews() {
        // Checking free postage empties the freight field and makes it unfocusable. Unchecking
        // does nothing, so it is etFreight's click listener that makes the field editable again.
        cbIspostage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    etFreight.setText("");
                    etFreight.clearFocus();
                    etFreight.setFocusable(false);
                    etFreight.setFocusableInTouchMode(false);
                }
            }
        });
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rejects a text that is exactly 0 or a dot. Typing 0 first clears the field, so
                // 05 cannot be entered, while 50 is accepted because the text passes through 5 and
                // then 50. The setText call fires this watcher again with an empty string, which
                // matches neither case, so it does not repeat.
                if (s.toString().equals("0") || s.toString().equals(".")){
                    etPrice.setText("");
                }
            }
        });
        etOrginalPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The original price follows the same zero-or-dot rule as the selling price.
                if (s.toString().equals("0") || s.toString().equals(".")){
                    etOrginalPrice.setText("");
                }
            }
        });
        // Restores the focusability that checking free postage removed, so the field can be typed
        // into again.
        etFreight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etFreight.setFocusable(true);
                etFreight.setFocusableInTouchMode(true);
                etFreight.requestFocus();
            }
        });
        etFreight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same zero-or-dot rule. Any other non-empty freight unchecks free postage, so
                // together with the checkbox listener above, a freight amount and free postage
                // exclude each other.
                if (s.toString().equals("0") || s.toString().equals(".")){
                    etFreight.setText("");
                }else if (!TextUtils.isEmpty(s.toString())){
                    cbIspostage.setChecked(false);
                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the background behind the price panel closes it without validating or copying
        // the price.
        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPriceSelect.setVisibility(View.GONE);
            }
        });
        llChooseFliter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(UpdatePublishActivity.this, ChooseFilterActivity.class), 1);
            }
        });
        // Opens the price panel with the shared keyboard aimed at etPrice and focus on that field.
        llPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardUtil.attachTo(etPrice);
                etPrice.setFocusable(true);
                etPrice.setFocusableInTouchMode(true);
                etPrice.requestFocus();
                llPriceSelect.setVisibility(View.VISIBLE);
            }
        });
        // OK on the keyboard closes the panel only when price and original price are filled, and
        // freight too unless free postage is checked. Only the selling price is copied into
        // tvPrice; original price and freight are read from their own fields at publish time.
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                if (TextUtils.isEmpty(etPrice.getText().toString().trim())) {
                    Toasts.makeText("请输入价格");
                } else if (TextUtils.isEmpty(etOrginalPrice.getText().toString().trim())) {
                    Toasts.makeText("请输入原价");
                } else if (TextUtils.isEmpty(etFreight.getText().toString().trim()) && !cbIspostage.isChecked()) {
                    Toasts.makeText("请输入运费");
                } else {
                    llPriceSelect.setVisibility(View.GONE);
                    tvPrice.setText(etPrice.getText().toString().trim());
                }
            }
        });
        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancellClick() {

            }
        });
        // Each price field retargets the shared keyboard when touched. Returning false lets the
        // field still handle the touch normally, for focus and cursor placement.
        etPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardUtil.attachTo(etPrice);
                return false;
            }
        });

        etOrginalPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardUtil.attachTo(etOrginalPrice);
                return false;
            }
        });

        etFreight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardUtil.attachTo(etFreight);
                return false;
            }
        });
        // Checks title, photos, category and price in that order, stops at the first missing item
        // with a toast, and only then starts the upload chain.
        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = etTitle.getText().toString().trim();
                descripe = etDetail.getText().toString().trim();
                String tvflite = tvFlite.getText().toString().trim();
                String tvprice = tvPrice.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toasts.makeText("请输入宝贝名称");
                } else {
                    // Cleared on each tap so files from an earlier attempt are not uploaded again.
                    fileslist.clear();
                    if (photoInfos != null && photoInfos.size() > 0) {
                        try {
                            // Each photo is decoded from its compressed path with the options
                            // BitmapUtil builds for 2, scaled by compressBitmap with 720, and
                            // written to a file under the cache directory's tmpupload folder. An
                            // exception ends the loop: the files made so far are kept and the
                            // remaining photos are skipped.
                            for (int i = 0; i < photoInfos.size(); i++) {
                                Bitmap bitmap = BitmapFactory.decodeFile(photoInfos.get(i).getCompressPath(), BitmapUtil.getBitmapOption(2));
                                Bitmap bitmapTemp = BitmapUtil.compressBitmap(bitmap, 720);
                                File file = BitmapUtil.bitmapTofile(bitmapTemp, getCacheDir() + "/tmpupload/");
                                fileslist.add(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty fileslist blocks publishing, whether there were no photos or the
                    // first conversion failed.
                    if (fileslist.size() <= 0) {
                        Toasts.makeText("亲，请上传宝贝图片");
                    } else if ("选择类别".equals(tvflite)) {
                        Toasts.makeText("请选择类别");
                    }else if ("请输入价格".equals(tvprice)){
                        Toasts.makeText("请输入价格");
                    } else {
                        loadingDialog.show();
                        // Resets the cursor before the first upload; upLoadSucess advances it from
                        // there.
                        i = 0;
                        upLoadToOss();
                    }
                }
            }
        });
    }

    @Override
    public void setPicUploadListener(OnImageUploadListener uploadListener) {
        mImageUploadListener = uploadListener;
    }

    @Override
    public void takePic(final int position) {
        TakePhoto takePhoto = new TakePhoto(this, 6);
        takePhoto.setOnPictureSelected(new TakePhoto.onPictureSelected() {
            @Override
            public void select(String originalPath, String compressPath) {
                showInfo(position, compressPath, originalPath);
            }
        });
        takePhoto.show();
    }

    /**
     * 处理获取到的信息
     */
    private void showInfo(int position, String compressPath, String originalPath) {
        // Wraps the single picture in a one-item list because the listener takes a list; updating
        // the grid is left to that listener.
        List<PhotoInfo> infos = new ArrayList<>();
        PhotoInfo info = new PhotoInfo();
        info.setCompressPath(compressPath);
        info.setOriginalPath(originalPath);
        infos.add(info);
        if (mImageUploadListener != null) {
            mImageUploadListener.onImageUploadList(infos);
        }
    }

    @Override
    public void delPic(String uri) {

    }

    /**
     * Builds the request from the form and the names collected in imageName, then posts it with
     * the stored bearer token. It runs only from upLoadSucess after the last file, so every image
     * slot used in this attempt has been filled by then.
     */
    private void publishGood() {
        Map<String, Object> params = new HashMap<>();
        // isNew is sent as the string 1 or 0.
        if (cbIsnew.isChecked()) {
            params.put("isNew", "1");
        } else {
            params.put("isNew", "0");
        }
        // Coordinates and address are read from the values stored in spUtils at the moment of
        // sending.
        params.put("goodsLng", spUtils.getLon() + "");//商品的经纬度lng,lat,省city area addr
        params.put("goodsLat", spUtils.getLat() + "");
        params.put("province", spUtils.getProvince());
        params.put("city", spUtils.getCity());
        params.put("area", spUtils.getArea());
        params.put("addr", spUtils.getAddr());
        params.put("title", title);
        // categoryId is sent only when the user picked a category in this session; otherwise the
        // request carries no categoryId.
        if (category != null) {
            params.put("categoryId", category.id + "");
        }
        // The price comes from the tvPrice label, which holds either the loaded price or the value
        // confirmed on the keyboard.
        params.put("price", tvPrice.getText().toString().trim());
        params.put("goodsId", goodsId + "");
        params.put("descrption", descripe);
        params.put("createUser", spUtils.getUserId());
        // Each image name is added only when set, so with three photos only imgUrl1 to imgUrl3 are
        // sent.
        if (!TextUtils.isEmpty(imageName.imgUrl1)){
            params.put("imgUrl1", imageName.imgUrl1);
        }
        if (!TextUtils.isEmpty(imageName.imgUrl2)){
            params.put("imgUrl2", imageName.imgUrl2);
        }
        if (!TextUtils.isEmpty(imageName.imgUrl3)){
            params.put("imgUrl3", imageName.imgUrl3);
        }
        if (!TextUtils.isEmpty(imageName.imgUrl4)){
            params.put("imgUrl4", imageName.imgUrl4);
        }

        if (!TextUtils.isEmpty(imageName.imgUrl5)){
            params.put("imgUrl5", imageName.imgUrl5);
        }

        if (!TextUtils.isEmpty(imageName.imgUrl6)){
            params.put("imgUrl6", imageName.imgUrl6);
        }

        // An empty original price or freight is sent as 0. With free postage checked, the freight
        // field has been cleared, so freight goes out as 0.
        if (TextUtils.isEmpty(etOrginalPrice.getText().toString().trim())){
            params.put("oldPrice","0");
        }else{
            params.put("oldPrice",etOrginalPrice.getText().toString().trim());
        }

        if (TextUtils.isEmpty(etFreight.getText().toString().trim())){
            params.put("freight","0");
        }else{
            params.put("freight",etFreight.getText().toString().trim());
        }
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.PUBLISH_GOOD)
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
                        // The dialog is dismissed before the code is checked, so any reply ends
                        // the wait, including a null body.
                        loadingDialog.dismiss();
                        if (response != null) {
                            int code = response.resultCode;
                            // Code 1000 shows the server message, posts the string Erhuorefresh on
                            // EventBus so subscribers can reload the goods list, and closes this
                            // screen.
                            if (code == 1000) {
                                loadingDialog.dismiss();
                                Toasts.makeText(response.message);
                                EventBus.getDefault().post("Erhuorefresh");//刷新宝贝列表
                                finish();
                            } else if (code == 1005 || code == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(UpdatePublishActivity.this, LoginActivity.class));
                            } else if (code == 1001) {
                                Toasts.makeText(response.message);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            category = (CategoryBean) data.getSerializableExtra("category");
            tvFlite.setText(category.category_name);
        }
    }

    //获取宝贝详情
    private void getShopDetail(String goodsId) {
        // Loads the goods record and fills the form from it. On code 1000 with data, each
        // non-empty image name starts its own download thread.
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.GET_SHOPDETAIL)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only closes the dialog and leaves the form empty.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData response, int id) {
                        loadingDialog.dismiss();
                        if (response != null) {
                            int code = response.resultCode;
                            if (code == 1000) {
                                if (response.data != null) {
                                    final ShopDetail shopDetail = response.data;
                                    etTitle.setText(shopDetail.title);
                                    etDetail.setText(shopDetail.descrption);
                                    // Prices are cast to int before display, so a price of 12.5
                                    // shows as 12. tvPrice and etPrice receive the same value.
                                    tvPrice.setText((int) shopDetail.price + "");
                                    tvFlite.setText(shopDetail.categoryName);
                                    etOrginalPrice.setText((int) shopDetail.oldPrice + "");
                                    OrginalPrice = shopDetail.oldPrice + "";
                                    Freight = shopDetail.freight + "";
                                    // A freight of 0 checks free postage, and through the setViews
                                    // listener that leaves etFreight empty and unfocusable.
                                    // Otherwise the freight is shown as a whole number.
                                    if (shopDetail.freight == 0) {
                                        cbIspostage.setChecked(true);
                                    } else {
                                        etFreight.setText((int) shopDetail.freight + "");
                                    }
                                    etPrice.setText((int) shopDetail.price + "");
                                    // An isNew value other than 0 or 1 leaves the checkbox as it
                                    // was.
                                    if (shopDetail.isNew == 0) {
                                        cbIsnew.setChecked(false);
                                    } else if (shopDetail.isNew == 1) {
                                        cbIsnew.setChecked(true);
                                    }
                                    // Each thread downloads the image from the URL ossUtils builds
                                    // for the stored name, saves it under a timestamp file name,
                                    // and appends a PhotoInfo with that path to photoInfos. It
                                    // then posts the list to handler so the grid refreshes on the
                                    // UI thread. If the download throws an IOException, the path
                                    // stays null and the entry is still added.
                                    if (!TextUtils.isEmpty(shopDetail.imgUrl1)) {
                                        final PhotoInfo photoInfo = new PhotoInfo();
                                        new Thread(new Runnable() {//避免主线程网络访问耗时
                                            @Override
                                            public void run() {
                                                String imagePath = null;
                                                try {
                                                    Bitmap bitmap = BitmapUtil.getHttpBitmap(ossUtils.getUrl(shopDetail.imgUrl1));
                                                    imagePath = BitmapUtil.saveFile(bitmap, System.currentTimeMillis() + ".jpeg");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                photoInfo.setCompressPath(imagePath);

                                                photoInfos.add(photoInfo);
                                                Message msg=Message.obtain();
                                                msg.obj=photoInfos;
                                                msg.what=1;
                                                handler.sendMessage(msg);
                                            }
                                        }).start();
                                    }
                                    // The second through sixth names follow the same steps. Every
                                    // thread appends to the same list, so each entry lands in the
                                    // order its download finishes.
                                    if (!TextUtils.isEmpty(shopDetail.imgUrl2)) {
                                        final PhotoInfo photoInfo = new PhotoInfo();
                                        new Thread(new Runnable() {//避免主线程网络访问耗时
                                            @Override
                                            public void run() {
                                                String imagePath = null;
                                                try {
                                                    Bitmap bitmap = BitmapUtil.getHttpBitmap(ossUtils.getUrl(shopDetail.imgUrl2));
                                                    imagePath = BitmapUtil.saveFile(bitmap, System.currentTimeMillis() + ".jpeg");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                photoInfo.setCompressPath(imagePath);
                                                photoInfos.add(photoInfo);
                                                Message msg=Message.obtain();
                                                msg.obj=photoInfos;
                                                msg.what=2;
                                                handler.sendMessage(msg);
                                            }
                                        }).start();
                                    }
                                    if (!TextUtils.isEmpty(shopDetail.imgUrl3)) {
                                        final PhotoInfo photoInfo = new PhotoInfo();
                                        new Thread(new Runnable() {//避免主线程网络访问耗时
                                            @Override
                                            public void run() {
                                                String imagePath = null;
                                                try {
                                                    Bitmap bitmap = BitmapUtil.getHttpBitmap(ossUtils.getUrl(shopDetail.imgUrl3));
                                                    imagePath = BitmapUtil.saveFile(bitmap, System.currentTimeMillis() + ".jpeg");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                photoInfo.setCompressPath(imagePath);
                                                photoInfos.add(photoInfo);
                                                Message msg=Message.obtain();
                                                msg.obj=photoInfos;
                                                msg.what=3;
                                                handler.sendMessage(msg);
                                            }
                                        }).start();
                                    }
                                    if (!TextUtils.isEmpty(shopDetail.imgUrl4)) {
                                        final PhotoInfo photoInfo = new PhotoInfo();
                                        new Thread(new Runnable() {//避免主线程网络访问耗时
                                            @Override
                                            public void run() {
                                                String imagePath = null;
                                                try {
                                                    Bitmap bitmap = BitmapUtil.getHttpBitmap(ossUtils.getUrl(shopDetail.imgUrl4));
                                                    imagePath = BitmapUtil.saveFile(bitmap, System.currentTimeMillis() + ".jpeg");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                photoInfo.setCompressPath(imagePath);
                                                photoInfos.add(photoInfo);
                                                Message msg=Message.obtain();
                                                msg.obj=photoInfos;
                                                msg.what=4;
                                                handler.sendMessage(msg);
                                            }
                                        }).start();
                                    }
                                    if (!TextUtils.isEmpty(shopDetail.imgUrl5)) {
                                        final PhotoInfo photoInfo = new PhotoInfo();
                                        new Thread(new Runnable() {//避免主线程网络访问耗时
                                            @Override
                                            public void run() {
                                                String imagePath = null;
                                                try {
                                                    Bitmap bitmap = BitmapUtil.getHttpBitmap(ossUtils.getUrl(shopDetail.imgUrl5));
                                                    imagePath = BitmapUtil.saveFile(bitmap, System.currentTimeMillis() + ".jpeg");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                photoInfo.setCompressPath(imagePath);
                                                photoInfos.add(photoInfo);
                                                Message msg=Message.obtain();
                                                msg.obj=photoInfos;
                                                msg.what=5;
                                                handler.sendMessage(msg);
                                            }
                                        }).start();
                                    }
                                    if (!TextUtils.isEmpty(shopDetail.imgUrl6)) {
                                        final PhotoInfo photoInfo = new PhotoInfo();
                                        new Thread(new Runnable() {//避免主线程网络访问耗时
                                            @Override
                                            public void run() {
                                                String imagePath = null;
                                                try {
                                                    Bitmap bitmap = BitmapUtil.getHttpBitmap(ossUtils.getUrl(shopDetail.imgUrl6));
                                                    imagePath = BitmapUtil.saveFile(bitmap, System.currentTimeMillis() + ".jpeg");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                photoInfo.setCompressPath(imagePath);
                                                photoInfos.add(photoInfo);
                                                Message msg=Message.obtain();
                                                msg.obj=photoInfos;
                                                msg.what=6;
                                                handler.sendMessage(msg);
                                            }
                                        }).start();
                                    }
                                }
                            } else if (code == 1005 || code == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(UpdatePublishActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
    }

    //上传到阿里云
    public void upLoadToOss(){
        // Uploads the file at index i under the name getFileName builds from the stored phone
        // number and i. The outcome arrives in the listener set in initViews, which calls this
        // again for the next index, so i must be below fileslist.size() on every call.
        ossUtils.upload(ossUtils.getFileName(0,spUtils.getPhone(),i,".jpeg"),fileslist.get(i).getAbsolutePath());
    }
}
