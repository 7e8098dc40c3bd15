/*
 * Shows and edits the signed-in user's profile: a nickname, a head image and two optional
 * family-album entries, each an 11-digit phone joined with a trailing number. On start it loads
 * the profile from the server and splits the stored 13-character ids into their phone and number
 * fields. Saving validates the inputs and shows the loading dialog. If a new head image was
 * picked, it first uploads that image to OSS. The upload listener then posts the profile, so the
 * uploaded file name is already in imageName when upLoadPersonInfo reads it. Result codes 1005 and
 * 1006 clear the saved user id and flags and restart at login.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evrevex.takephoto.TakePersonHeadImgPhoto;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.BitmapUtil;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.TextTool;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babyshow.entity.ImageName;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.ShopStringData;
import com.belvador.buggy.secondhand.entity.UserData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class PersonInfoActivity extends BaseActivity {
    private boolean isModifyImg;
    /**
     * Read from the "isSet" intent extra. When true, the screen runs in setup mode: it shows a
     * skip link and a next-step button, and the nickname watcher enables that button only for
     * non-blank text.
     */
    private boolean isSet;//是否设置个人信息

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_headimage)
    ImageView ivHeadimage;
    @Bind(R.id.iv_my_back)
    ImageView ivMyBack;
    @Bind(R.id.rl_person_headimg)
    RelativeLayout rlPersonHeadimg;
    @Bind(R.id.et_nickname)
    EditText etNickname;
    @Bind(R.id.rl_trader_ps)
    RelativeLayout rlTraderPs;
    @Bind(R.id.tv_myphoto_phone)
    TextView tvMyphotoPhone;
    @Bind(R.id.tv_myphoto_num)
    TextView tvMyphotoNum;
    @Bind(R.id.et_familyLove_phone1)
    EditText etFamilyLovePhone1;
    @Bind(R.id.et_familyLove1_num1)
    EditText etFamilyLove1Num1;
    @Bind(R.id.et_familyLove_phone2)
    EditText etFamilyLovePhone2;
    @Bind(R.id.et_familyLove_num2)
    EditText etFamilyLoveNum2;
    @Bind(R.id.bt_save)
    Button btSave;
    @Bind(R.id.tv_noset)
    TextView tvNoset;

    /**
     * Its imgUrl1 is sent as headImg and is only filled by a successful OSS upload.
     */
    private ImageName imageName;//oss响应返回对象
    /**
     * Holds the compressed head image written when a picture is selected. While it is non-null,
     * saving goes through the OSS upload first.
     */
    private File file;
    private OssUtils ossUtils;
    private String nickname;
    private String head_img;
    private int index;
    /**
     * Trimmed snapshot of the nickname, taken on each save click and sent as nickName.
     */
    private String nickName;
    private String familyLovePhone1;
    private String familyLoveNum1;
    private String familyLovePhone2;
    private String familyLoveNum2;
    private String nic_kname;
    private SpUtils spUtils;

    @Override
    protected int setContent() {
        return R.layout.activity_personinfo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Defaults to false, so an intent without the extra opens the plain edit mode.
        isSet = getIntent().getBooleanExtra("isSet", false);
        if (isSet) {
            tvNoset.setVisibility(View.VISIBLE);
            btSave.setText("下一步");
        } else {
            tvNoset.setVisibility(View.GONE);
            btSave.setText("保存");
        }

        spUtils = SpUtils.getInstance(this);
        ossUtils = OssUtils.getInstance(this);
        imageName = new ImageName();
        // Upload results arrive here. Success stores the uploaded file name as the head image and
        // posts the profile. Failure closes the loading dialog opened by the save button.
        ossUtils.setUploadListener(new OssUtils.UploadListener() {
            @Override
            public void upLoadSucess(String fileName) {
                imageName.imgUrl1 = fileName;
                upLoadPersonInfo();
            }

            @Override
            public void upLoadFail(String fileName) {
                loadingDialog.dismiss();
                Toasts.makeText("上传失败");
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);

        // Runs asynchronously; the views are filled in only when the response arrives.
        getUserInfo();//从服务器获取个人信息
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void setViews() {
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isSet) {
                    if (TextUtils.isEmpty(editable.toString().trim())) {
                        btSave.setBackgroundResource(R.color.gradient_text_color);
                        btSave.setEnabled(false);
                    } else {
                        btSave.setBackgroundResource(R.drawable.et_oneself_yellow);
                        btSave.setEnabled(true);
                    }
                }
            }
        });
        // Skip link shown in setup mode; it leaves the screen without saving anything.
        tvNoset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /**
         * 保存到服务器
         */
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nickName = etNickname.getText().toString().trim();
                familyLovePhone1 = etFamilyLovePhone1.getText().toString().trim();
                familyLoveNum1 = etFamilyLove1Num1.getText().toString().trim();
                familyLovePhone2 = etFamilyLovePhone2.getText().toString().trim();
                familyLoveNum2 = etFamilyLoveNum2.getText().toString().trim();
                // Checks stop at the first failure. A nickname is required only outside setup
                // mode. A family slot is checked only when its phone is filled. In that case the
                // phone must pass validateMobilePhone and the number needs at least two
                // characters. For example, an 11-digit phone with number 5 is rejected, while an
                // empty phone skips the slot entirely.
                if (!isSet && TextUtils.isEmpty(nickName)) {
                    Toasts.makeText("昵称不能为空");
                    return;
                } else if (!TextUtils.isEmpty(familyLovePhone1) && !TextTool.validateMobilePhone(familyLovePhone1)) {
                    Toasts.makeText("请输入正确的亲情手机号");
                    return;
                } else if (!TextUtils.isEmpty(familyLovePhone1) && familyLoveNum1.length() < 2) {
                    Toasts.makeText("请输入亲情相册号后两位数字");
                    return;
                } else if (!TextUtils.isEmpty(familyLovePhone2) && !TextTool.validateMobilePhone(familyLovePhone2)) {
                    Toasts.makeText("请输入正确的手机号");
                    return;
                } else if (!TextUtils.isEmpty(familyLovePhone2) && familyLoveNum2.length() < 2) {
                    Toasts.makeText("请输入亲情相册号后两位数字");
                    return;
                }
                // The dialog stays up until the OSS listener or the profile request closes it.
                loadingDialog.show();
                // With a picked image, upLoadToOss posts the profile from its success callback.
                // Without one, the profile goes out directly with whatever imgUrl1 already holds.
                if (file != null) {
                    upLoadToOss();
                } else {
                    upLoadPersonInfo();
                }
            }
        });
        rlTraderPs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PersonInfoActivity.this, ResetTraderPasswordActivity.class));
            }
        });

        rlPersonHeadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before the picker opens, when some view holds focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                TakePersonHeadImgPhoto takePhoto = new TakePersonHeadImgPhoto(PersonInfoActivity.this, 1);
                takePhoto.setOnPictureSelected(new TakePersonHeadImgPhoto.onPictureSelected() {
                    @Override
                    public void select(String path, String compresspath) {
                        isModifyImg = true;
                        // The preview appears at once, before any upload, cropped into a circle.
                        Glide.with(PersonInfoActivity.this).load(compresspath).centerCrop().transform(
                                new GlideCircleTransform(context)).into(ivHeadimage);
                        // compresspath is decoded with BitmapUtil.getBitmapOption(2), scaled by
                        // compressBitmap(…, 720) and written under the cache's tmpupload folder.
                        // If writing fails, the exception is only printed and file keeps its
                        // previous value.
                        Bitmap bitmap = BitmapFactory.decodeFile(compresspath, BitmapUtil.getBitmapOption(2));
                        try {
                            file = BitmapUtil.bitmapTofile(BitmapUtil.compressBitmap(bitmap, 720),
                                    getCacheDir() + "/tmpupload/");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                takePhoto.show();
            }
        });
    }

    /**
     * 上传个人信息
     */
    public void upLoadPersonInfo() {
        // Sends every field on each save, not only the changed ones. extraOneId and extraTwoId
        // join phone and number. For example, phone 13800000000 with number 12 becomes the
        // 13-character 1380000000012, which getUserInfo later splits at index 11. An empty phone
        // and number send an empty string.
        Map<String, Object> params = new HashMap<>();
        params.put("nickName", nickName);
        params.put("userId", spUtils.getUserId());
        params.put("headImg", imageName.imgUrl1);
        params.put("extraOneId", etFamilyLovePhone1.getText().toString().trim() + etFamilyLove1Num1.getText().toString().trim());
        params.put("extraTwoId", etFamilyLovePhone2.getText().toString().trim() + etFamilyLoveNum2.getText().toString().trim());
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.ADD_USERINFO)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopStringData>(new JsonCallBack()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only closes the dialog; the user stays on the screen
                        // with the entered values.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopStringData response, int id) {
                        loadingDialog.dismiss();
                        if (response != null) {
                            // 1000 means saved and closes the screen. 1005 and 1006 clear the
                            // stored user id and flags, close every activity and open login. 1001
                            // and any other code leave the screen open with the dialog closed.
                            if (response.resultCode == 1000) {
                                loadingDialog.dismiss();
                                finish();
                            } else if (response.resultCode == 1005
                                    || response.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(PersonInfoActivity.this, LoginActivity.class));
                            } else if (response.resultCode == 1001) {

                            }
                        }

                    }
                });
    }


    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", spUtils.getUserId());
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.GET_USERINFO)
                .addParams(params)
                .build()
                .execute(new GenCallback<UserData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(UserData response, int id) {
                        loadingDialog.dismiss();
                        if (response != null) {
                            if (response.resultCode == 1000) {
                                // Default nickname is the prefix plus phone characters 7 to 10,
                                // which are the last four digits of an 11-digit phone. When the
                                // server nickname equals it, the field is left empty instead of
                                // showing it.
                                String nic_kname = "袋鼠_" + spUtils.getPhone().substring(7, 11);
                                Glide.with(PersonInfoActivity.this).load(response.data.head_img)
                                        .placeholder(R.mipmap.ic_app_logo)//网络图片加载出来前显示的图片
                                        .error(R.mipmap.ic_app_logo)
                                        .centerCrop().transform(new GlideCircleTransform(PersonInfoActivity.this))
                                        .into(ivHeadimage);
                                head_img = response.data.head_img;
                                nickname = response.data.nick_name;
                                String host_id = response.data.host_id;
                                String extra_one_id = response.data.extra_one_id;
                                String extra_two_id = response.data.extra_two_id;
                                // Only a 13-character id is split: the first 11 characters become
                                // the phone and the last 2 the number. Any other length leaves the
                                // read-only views unchanged.
                                if (!TextUtils.isEmpty(host_id) && host_id.length() == 13) {
                                    tvMyphotoPhone.setText(host_id.substring(0, 11));
                                    tvMyphotoNum.setText(host_id.substring(11, 13));
                                }

                                // The two family slots follow the same 13-character rule, filling
                                // the editable fields that the save button validates.
                                if (!TextUtils.isEmpty(extra_one_id) && extra_one_id.length() == 13) {
                                    etFamilyLovePhone1.setText(extra_one_id.substring(0, 11));
                                    etFamilyLove1Num1.setText(extra_one_id.substring(11, 13));
                                }
                                if (!TextUtils.isEmpty(extra_two_id) && extra_two_id.length() == 13) {
                                    etFamilyLovePhone2.setText(extra_two_id.substring(0, 11));
                                    etFamilyLoveNum2.setText(extra_two_id.substring(11, 13));
                                }
                                if (nic_kname.equals(nickname)) {
                                    etNickname.setText("");
                                } else {
                                    etNickname.setText(nickname);
                                    // Puts the cursor after the loaded nickname.
                                    etNickname.setSelection(nickname.length());
                                }
                            } else if (response.resultCode == 1005
                                    || response.resultCode == 1006) {
                                // Same session reset as in upLoadPersonInfo.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(PersonInfoActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Uploads the compressed head image to OSS under a name built from the phone and index. The
     * result reaches the listener set in initViews, which continues with upLoadPersonInfo. Without
     * a file it does nothing.
     */
    public void upLoadToOss() {
        if (file != null) {
            ossUtils.upload(ossUtils.getFileName(0, spUtils.getPhone(), index, ".jpeg"), file.getAbsolutePath());
        }
    }
}
