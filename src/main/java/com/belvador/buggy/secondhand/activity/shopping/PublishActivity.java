/*
 * Lets a signed-in user list a second-hand item with a title, description, up to six photos, a
 * category, prices and freight, then posts it to the server. initViews sets up the shared helpers
 * and the photo grid, and setViews wires the form. The price fields are typed on a custom keyboard
 * inside a panel whose OK button validates them and copies the price into tvPrice. Tapping publish
 * validates the form and recompresses each photo into a cache file. It then uploads the files one
 * at a time through ossUtils, using the field i as the shared index, and the last success calls
 * publishGood, which sends the JSON post and handles the result codes.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.belvador.buggy.babycar.widget.ContainsEmojiEditText;
import com.belvador.buggy.babycar.widget.FullyGridLayoutManager;
import com.belvador.buggy.babycar.widget.MyKeyBoardView;
import com.belvador.buggy.babyshow.entity.ImageName;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.CategoryBean;
import com.belvador.buggy.secondhand.entity.ShopPublishData;
import com.belvador.buggy.secondhand.shoputil.KeyboardUtil;
import com.belvador.buggy.secondhand.shoputil.ShopSpUtils;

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

public class PublishActivity extends BaseActivity implements IMakePic {
    /**
     * Adapter for the photo grid. It shares the photoInfos list and receives this activity as its
     * IMakePic callback.
     */
    private MakePicShopAdapter mMakePicAdapter;
    /**
     * Set through setPicUploadListener. showInfo hands newly taken pictures to it and does nothing
     * while it is null.
     */
    private OnImageUploadListener mImageUploadListener;
    @Bind(R.id.tv_cancle)
    TextView tvCancle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_title)
    ContainsEmojiEditText etTitle;
    @Bind(R.id.et_detail)
    ContainsEmojiEditText etDetail;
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
    @Bind(R.id.tv_flite)
    TextView tvFlite;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private SpUtils spUtils;
    private String title;
    private String descripe;
    /**
     * Filled only by onActivityResult; publishGood reads category.id from it directly.
     */
    private CategoryBean category;
    private String OrginalPrice;
    private String Freight;
    /**
     * Backing list of the adapter. The publish click reads each entry's compress path from it.
     */
    private ArrayList<PhotoInfo> photoInfos;
    /**
     * Recompressed copies of the photos, rebuilt on every publish tap. Index i into this list
     * selects the next file to upload.
     */
    private List<File> fileslist;
    private AmapLocationUtils amapLocationUtils;
    private double longitude;
    private double latitude;
    private String province;
    private String city;
    private String district;
    private String address;
    private KeyboardUtil keyboardUtil;
    private ShopSpUtils shopSpUtils;
    /**
     * Collects the uploaded file names in slots imgUrl1 to imgUrl6. The publish click replaces it
     * with a fresh instance, so names from an earlier run are not sent again.
     */
    private ImageName imageName;
    private OssUtils ossUtils;
    /**
     * Index of the file currently being uploaded, shared by upLoadToOss and the upload listener.
     * It is reset to 0 at the start of each publish run.
     */
    private int i;

    @Override
    protected int setContent() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Registering needs the @Subscribe method send below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        spUtils = SpUtils.getInstance(this);
        ossUtils = OssUtils.getInstance(this);
        imageName = new ImageName();
        // Both success and failure of each upload arrive here, so this listener, not a loop,
        // drives the chain of uploads.
        ossUtils.setUploadListener(new OssUtils.UploadListener() {
            @Override
            public void upLoadSucess(String fileName) {
                // i is the index of the file just uploaded: index 0 fills imgUrl1 and so on up to
                // index 5 filling imgUrl6, which matches the six-photo limit set on the adapter.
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
                // Example with three files: successes at i = 0, 1 and 2 fill imgUrl1 to imgUrl3
                // and raise i to 3. Since 3 is not below 3, publishGood runs instead of another
                // upload.
                i++;
                if (i < fileslist.size()) {
                    upLoadToOss();
                } else {
                    publishGood();
                }
            }

            @Override
            public void upLoadFail(String fileName) {
                // The chain stops here with i left at the failed index; the next publish tap
                // starts again from 0.
                loadingDialog.dismiss();
                Toasts.makeText("上传失败");
            }
        });
        shopSpUtils = ShopSpUtils.getInstance(this);
        keyboardUtil = new KeyboardUtil(this);
        photoInfos = new ArrayList<>();
        fileslist = new ArrayList<>();
        FullyGridLayoutManager mLayoutManager =
                new FullyGridLayoutManager(this, 4);
        rvAddphoto.setLayoutManager(mLayoutManager);
        mMakePicAdapter = new MakePicShopAdapter(this, photoInfos, this, 20000);
        // The limit of six matches the six imgUrl slots that the upload listener and publishGood
        // handle.
        mMakePicAdapter.setMaxCount(6);
        rvAddphoto.setAdapter(mMakePicAdapter);
        rvAddphoto.setNestedScrollingEnabled(false);
    }


    @Override
    protected void setViews() {
        // Checking postage clears the freight field and makes it unfocusable, while the freight
        // watcher below unchecks postage once freight is entered, so the two are never both set.
        // Unchecking does nothing here, so the field stays unfocusable until it is clicked.
        cbIspostage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    etFreight.setText("");
                    etFreight.clearFocus();
                    etFreight.setFocusable(false);
                    etFreight.setFocusableInTouchMode(false);
                }
            }
        });
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only text that is exactly "0" or "." is emptied: "10", or "0.5" pasted at once,
                // stays, but a lone 0 or point is removed as soon as it is typed. Clearing the
                // text calls this watcher again with an empty string, which matches neither case,
                // so there is no loop.
                if (editable.toString().equals("0") || editable.toString().equals(".")) {
                    etPrice.setText("");
                }
            }
        });
        etOrginalPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals("0") || editable.toString().equals(".")) {
                    etOrginalPrice.setText("");
                }
            }
        });

        // Undoes the lock applied when postage is checked, so the field can take focus again.
        etFreight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etFreight.setFocusable(true);
                etFreight.setFocusableInTouchMode(true);
                etFreight.requestFocus();
            }
        });

        etFreight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as for the price, and any other non-empty value unchecks postage. When
                // postage is checked and the field is cleared, this watcher receives an empty
                // string, so it does not uncheck the box again.
                if ((editable.toString().equals("0") || editable.toString().equals("."))) {
                    etFreight.setText("");
                } else if (!TextUtils.isEmpty(editable.toString())) {
                    cbIspostage.setChecked(false);
                }
            }
        });


        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Closes the price panel without validating, leaving the typed fields and tvPrice as they
        // are.
        viewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPriceSelect.setVisibility(View.GONE);
            }
        });
        llChooseFliter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PublishActivity.this, ChooseFilterActivity.class);
                // Request code 1 is the one that onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });

        llPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom keyboard is attached to the price field before the panel is shown.
                keyboardUtil.attachTo(etPrice);
                etPrice.setFocusable(true);
                etPrice.setFocusableInTouchMode(true);
                etPrice.requestFocus();
                llPriceSelect.setVisibility(View.VISIBLE);
            }
        });
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                // Checks the price, then the original price, then the freight, and stops at the
                // first one that is missing; freight is only required while postage is unchecked.
                // Only when all pass is the panel hidden and the price copied into tvPrice, which
                // the publish check and publishGood read.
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
        // attachTo points the custom keyboard at the touched field. Returning false leaves the
        // touch to the EditText itself, so focus and the cursor still work.
        etPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboardUtil.attachTo(etPrice);
                return false;
            }
        });
        etOrginalPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboardUtil.attachTo(etOrginalPrice);
                return false;
            }
        });
        etFreight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboardUtil.attachTo(etFreight);
                return false;
            }
        });


        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = etTitle.getText().toString().trim();
                descripe = etDetail.getText().toString().trim();
                String tvflite = tvFlite.getText().toString().trim();
                String tvprice = tvPrice.getText().toString().trim();
                // Only the title is checked before the photos are processed; the other checks run
                // afterwards.
                if (TextUtils.isEmpty(title)) {
                    Toasts.makeText("请输入宝贝名称");
                } else {
                    // Cleared so that a repeated tap does not upload an earlier tap's files a
                    // second time.
                    fileslist.clear();
                    if (photoInfos != null && photoInfos.size() > 0) {
                        // Each photo is decoded from its compressed path with
                        // BitmapUtil.getBitmapOption(2), passed through compressBitmap with 720
                        // and written under the cache directory's tmpupload folder. The try wraps
                        // the whole loop, so an exception drops that photo and every later one
                        // while keeping the files already made.
                        try {
                            for (int i = 0; i < photoInfos.size(); i++) {
                                Bitmap bitmap = BitmapFactory.decodeFile(photoInfos.get(i).getCompressPath(), BitmapUtil.getBitmapOption(2));
                                Bitmap bitmapSave = BitmapUtil.compressBitmap(bitmap, 720);
                                File file = BitmapUtil.bitmapTofile(bitmapSave, getCacheDir() + "/tmpupload/");
                                fileslist.add(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // After the photos, publishing needs at least one file, a chosen category, a
                    // confirmed price and a stored user id. While the label text still equals the
                    // fixed string, the category or price counts as unset. A missing user id opens
                    // LoginActivity instead of publishing.
                    if (fileslist.size() <= 0) {
                        Toasts.makeText("亲，请上传宝贝图片");
                    } else if ("选择类别".equals(tvflite)) {
                        Toasts.makeText("请选择类别");
                    } else if ("请输入价格".equals(tvprice)) {
                        Toasts.makeText("请输入价格");
                    } else if (TextUtils.isEmpty(spUtils.getUserId())) {
                        Intent intent = new Intent(PublishActivity.this, LoginActivity.class);
                        intent.putExtra("isLogin", true);
                        startActivity(intent);
                    } else {
                        // Reset before the first upload, because the upload listener places each
                        // returned name by i into imageName. The dialog stays up until
                        // publishGood's callback or a failed upload dismisses it.
                        i = 0;
                        imageName = new ImageName();
                        loadingDialog.show();
                        loadingDialog.setLabel("正在发布");
                        upLoadToOss();
                    }
                }
            }
        });

    }

    @Override
    public void setPicUploadListener(OnImageUploadListener onImageUploadListener) {
        this.mImageUploadListener = onImageUploadListener;
    }

    @Override
    public void takePic(final int position) {
        // Passes 6 to TakePhoto; each selected picture comes back with its original path and its
        // compressed path.
        TakePhoto takePhoto = new TakePhoto(this, 6);
        takePhoto.setOnPictureSelected(new TakePhoto.onPictureSelected() {
            @Override
            public void select(String path, String compresspath) {
                showInfo(position, path, compresspath);
            }
        });
        takePhoto.show();
    }


    private void showInfo(int position, String filePath, String CompressFilePath) {
        // A new local list holding just this one photo, separate from the field of the same name.
        // Adding it to the grid is left to the listener.
        List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
        PhotoInfo info = new PhotoInfo();
        info.setCompressPath(CompressFilePath);
        info.setOriginalPath(filePath);
        photoInfos.add(info);

        if (mImageUploadListener != null) {
            mImageUploadListener.onImageUploadList(photoInfos);
        }

    }

    /**
     * Removing a picture does nothing in this class.
     */
    @Override
    public void delPic(String url) {

    }

    /**
     * Builds the request from the form and from the location and user data stored in spUtils, then
     * posts it with the token as a Bearer authorization header. Only non-empty image names are
     * sent, so three uploads send imgUrl1 to imgUrl3. An empty original price or freight is sent
     * as "0". category must already be set by onActivityResult, since category.id is read without
     * a check.
     */
    private void publishGood() {
        Map<String, Object> params = new HashMap<>();
        if (cbIsnew.isChecked()) {
            params.put("isNew", "1");
        } else {
            params.put("isNew", "0");
        }
        params.put("goodsLng", spUtils.getLon() + "");
        params.put("goodsLat", spUtils.getLat() + "");
        params.put("province", spUtils.getProvince());
        params.put("city", spUtils.getCity());
        params.put("area", spUtils.getArea());
        params.put("addr", spUtils.getAddr());
        params.put("title", title);
        params.put("categoryId", category.id + "");
        params.put("price", tvPrice.getText().toString().trim());
        params.put("keyWord", "");
        params.put("descrption", descripe);
        params.put("createUser", spUtils.getUserId());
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
            params.put("imgUrl5", imageName.imgUrl5);
        }
        if (!TextUtils.isEmpty(imageName.imgUrl6)) {
            params.put("imgUrl6", imageName.imgUrl6);
        }
        if (TextUtils.isEmpty(etOrginalPrice.getText().toString().trim())) {
            params.put("oldPrice", "0");
        } else {
            params.put("oldPrice", etOrginalPrice.getText().toString().trim());
        }
        if (TextUtils.isEmpty(etFreight.getText().toString().trim())) {
            params.put("freight", "0");
        } else {
            params.put("freight", etFreight.getText().toString().trim());
        }


        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.PUBLISH_GOOD)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopPublishData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        Toasts.makeText("发布失败");
                    }

                    @Override
                    public void onResponse(ShopPublishData data, int id) {
                        // The dialog is closed for every response, including a null body or a
                        // result code not handled below; those cases do nothing else.
                        loadingDialog.dismiss();
                        if (data != null) {
                            // 1000 means success: the server's message is shown, "Erhuorefresh" is
                            // posted to EventBus subscribers, and this screen is replaced by
                            // MyPublishedActivity.
                            if (data.resultCode == 1000) {
                                loadingDialog.dismiss();
                                Toasts.makeText(data.message);
                                EventBus.getDefault().post("Erhuorefresh");
                                finish();
                                startActivity(new Intent(PublishActivity.this, MyPublishedActivity.class));
                            } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(PublishActivity.this, LoginActivity.class));
                            } else if (data.resultCode == 1001) {
                                Toasts.makeText(data.message);
                            }
                        }
                    }
                });
    }

    @Subscribe
    public void send(String refresh) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 2 marks a picked category, which arrives as a
        // Serializable extra; its name replaces the label text checked at publish time.
        if (requestCode == 1 && resultCode == 2) {
            category = (CategoryBean) data.getSerializableExtra("category");
            tvFlite.setText(category.category_name);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the destroyed activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Uploads the file at index i under a name built from the user's phone number and i, with a
     * .jpeg suffix; callers must keep i below fileslist.size(). The result comes back through the
     * listener set in initViews, which advances i and calls this method again.
     */
    public void upLoadToOss() {
        ossUtils.upload(ossUtils.getFileName(0, spUtils.getPhone(), i, ".jpeg"), fileslist.get(i).getAbsolutePath());
    }
}
