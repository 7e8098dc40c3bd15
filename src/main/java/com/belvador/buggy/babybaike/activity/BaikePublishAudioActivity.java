/*
 * Lets the user pick one audio file and enter a title and description, uploads the audio to OSS,
 * then posts a product record to the server. initViews reads channelId, publishName and an
 * optional preselected LocalMedia from the intent, and sets up an upload listener and a one-cell
 * grid adapter; the gallery result for request 188 replaces selectList. The publish click checks
 * the title, the selection and the login, queues the file in fileslist, resets the counter i and
 * calls upLoadToOss. The upload listener stores each returned name in videoName, advances i, and
 * calls publishGood once every queued file is done. On success publishGood posts "baikerefresh" on
 * EventBus and finishes.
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

import com.evrevex.takephoto.IMakePic;
import com.evrevex.takephoto.MakePicShopAdapter;
import com.evrevex.takephoto.OnImageUploadListener;
import com.evrevex.takephoto.PhotoInfo;
import com.evrevex.takephoto.TakePhoto;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.adapter.GridImageAudioAdapter;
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
import com.belvador.buggy.babyshow.activity.show.CompressListener;
import com.belvador.buggy.babyshow.activity.show.Compressor;
import com.belvador.buggy.babyshow.adapter.ThemeOrAgeAdapter;
import com.belvador.buggy.babyshow.entity.VideoName;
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
 * As an IMakePic, a photo adapter can call takePic to request a picture and receive the result
 * through the listener set with setPicUploadListener.
 */
public class BaikePublishAudioActivity extends BaseActivity implements IMakePic {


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
    private String publishName;
    /**
     * Shows selectList in the grid, capped at one item in initViews.
     */
    private GridImageAudioAdapter myvideoAdapter;
    private ArrayList<PhotoInfo> photoInfos;
    private MakePicShopAdapter mMakePicAdapter;

    /**
     * Set only through setPicUploadListener and may be null, so showInfo checks it before use.
     */
    private OnImageUploadListener mImageUploadListener;
    private SpUtils spUtils;
    private int sex;
    /**
     * Files to upload, in order; upLoadToOss reads the entry at the index given by the counter i.
     */
    private List<File> fileslist, filesName;
    /**
     * Upload counter: reset to 0 before a chain starts and incremented by each upload success, so
     * it always names the next file in fileslist.
     */
    private int i;

    private int ageId;
    private int themeId;
    private ThemeOrAgeAdapter ageAdapter, themeAdapter, sexAdapter;
    /**
     * Collects the OSS file names; videoUrl1 holds the audio's name, which publishGood sends as
     * audioUrl.
     */
    private VideoName videoName;
    private OssUtils ossUtils;
    private AmapLocationUtils amapLocationUtils;
    private boolean isLoadLibSuccess;
    private Compressor mCompressor;
    private String channelId;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;

    @Override
    protected int setContent() {
        return R.layout.activity_publish_baike_audio;
    }

    /**
     * The current audio selection, handed to the picker as preselected media and replaced as a
     * whole in onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Fixed output path for execCommand; the command's -y flag lets each run overwrite the
     * previous file.
     */
    private String currentOutputVideoPath = BitmapUtil.getSDPath() + "/audio.mp3";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Matched by unregister in onDestroy; EventBus.register requires at least one @Subscribe
        // method, which refresh supplies.
        EventBus.getDefault().register(this);
        channelId = getIntent().getStringExtra("channelId");
        publishName = getIntent().getStringExtra("publishName");
        tvTitle.setText(publishName);
        spUtils = SpUtils.getInstance(this);
        ossUtils = OssUtils.getInstance(this);
        // Each success stores the returned name and either starts the next upload or publishes; a
        // failure ends the chain.
        ossUtils.setUploadListener(new OssUtils.UploadListener() {
            @Override
            public void upLoadSucess(String fileName) {
                // Example: with one queued file, the first success sets videoUrl1, i becomes 1, 1
                // < 1 is false, so publishGood runs.
                if (i == 0) {
                    videoName.videoUrl1 = fileName;
                } else if (i == 1) {
                    videoName.videoUrl2 = fileName;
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
                // Closes the dialog opened by the publish click; i is left as is, because the next
                // publish attempt resets it to 0.
                loadingDialog.dismiss();
                Toasts.makeText("上传失败");
            }
        });

        photoInfos = new ArrayList<>();
        fileslist = new ArrayList<>();
        filesName = new ArrayList<>();
        videoName = new VideoName();

        // An optional preselected audio item; when it is absent the grid starts empty and shows
        // only the add cell.
        LocalMedia localMedia = getIntent().getParcelableExtra("imgUrls");
        if (localMedia != null) {
            selectList.add(localMedia);
        }

        // One column, matching the one-item limit set below.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                1, 1, false);
        rvAddphoto.setLayoutManager(manager);
        myvideoAdapter = new GridImageAudioAdapter(this, onAddPicClickListener);
        myvideoAdapter.setList(selectList);
        rvAddphoto.setAdapter(myvideoAdapter);
        myvideoAdapter.setSelectMax(1);
        // Turns off nested scrolling so the list does not scroll on its own inside its parent.
        rvAddphoto.setNestedScrollingEnabled(false);
    }

    @Override
    protected void setViews() {
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, but only the title is required; an empty description is
                // still sent.
                String title = etTitle.getText().toString().trim();
                String detail = etDetail.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toasts.makeText("请输入名称");
                } else {
                    // Cleared on every click so a retry after a failure queues only the current
                    // file.
                    fileslist.clear();

                    if (selectList.size() <= 0) {
                        Toasts.makeText("亲，请先选择音频");

                    }
                    //检查用户登录
                    else if (TextUtils.isEmpty(spUtils.getUserId())) {
                        Intent i = new Intent(BaikePublishAudioActivity.this, LoginActivity.class);
                        i.putExtra("isLogin", true);
                        startActivity(i);
                    }
                    else {
                        loadingDialog.show();

                        // Put at index 0 so that the i == 0 branch of upLoadToOss uploads it as
                        // the audio file.
                        fileslist.add(0, new File(selectList.get(0).getPath()));
                        loadingDialog.setLabel("正在上传");
                        // Resetting before the call makes the chain start at the first queued
                        // file, whatever a previous attempt left in i.
                        i = 0;
                        upLoadToOss();
                    }


                }
            }
        });

    }


    /**
     * Builds a transcoding command from videoPath into currentOutputVideoPath; on success the
     * output is queued at index 0 and the upload chain starts from i = 0, like the publish click.
     */
    private void execCommand( String videoPath) {
        String cmd = "-y -i " + videoPath + " -strict -2 -vcodec libx264 -preset ultrafast -crf 26 -acodec aac -ar 44100 -ac 2 -b:a 96k "+currentOutputVideoPath;


        mCompressor.execCommand(cmd, new CompressListener() {
            @Override
            public void onExecSuccess(String message) {
                fileslist.add(0, new File(currentOutputVideoPath));

                loadingDialog.setLabel("正在上传");

                i = 0;
                upLoadToOss();
            }

            @Override
            public void onExecFail(String reason) {


            }

            @Override
            public void onExecProgress(String message) {

            }
        });

    }

    /**
     * Opens the gallery for audio only, with exactly one item and the current selection
     * preselected; request code 188 is matched in onActivityResult.
     */
    private GridImageAudioAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAudioAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(BaikePublishAudioActivity.this)
                    .openGallery(PictureMimeType.ofAudio())
                    .maxSelectNum(1)// 最大选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(false)
                    .compress(true)
                    .glideOverride(160, 160)
                    .selectionMedia(selectList)
                    .videoQuality(1)// 视频录制质量 0 or 1
                    .videoMaxSecond(10)// 显示多少秒以内的视频or音频也可适用
                    .recordVideoSecond(10)//录制视频秒数
                    .forResult(188);
        }
    };

    @Override
    public void setPicUploadListener(OnImageUploadListener onImageUploadListener) {
        this.mImageUploadListener = onImageUploadListener;
    }

    /**
     * The picked original and compressed paths are passed to showInfo together with the position.
     */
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
     * Wraps one picked photo in a single-element list for the adapter's listener; with no listener
     * set, the pick is dropped.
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
    public void delPic(String url) {

    }


    /**
     * Called only after the upload chain finishes, so videoName.videoUrl1 already holds the
     * uploaded audio's name; type is always sent as "0".
     */
    private void publishGood() {
        Map<String, Object> params = new HashMap();
        params.put("channelId", channelId);
        params.put("productName", etTitle.getText().toString().trim());
        params.put("context", etDetail.getText().toString().trim());
        params.put("type", "0");
        params.put("createUser", spUtils.getUserId());
        params.put("audioUrl", videoName.videoUrl1);
        // The request uses the stored token as a Bearer authorization header and parses the reply
        // as ShopData.
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.ADDPRODUCT)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or parse error only closes the dialog and reports failure; the
                        // user can press publish again.
                        loadingDialog.dismiss();
                        Toasts.makeText("发布失败");
                    }

                    @Override
                    public void onResponse(ShopData data, int id) {
                        // Closing the dialog first means it is closed on every reply, including a
                        // null body, which does nothing more.
                        loadingDialog.dismiss();
                        if (data != null) {
                            // Code 1000 means success, 1005 or 1006 ends the session, and any
                            // other code reports the failure.
                            if (data.resultCode == 1000) {
                                loadingDialog.dismiss();
                                if (data != null) {
                                    if (data.resultCode == 1000) {
                                        Toasts.makeText("发布成功");
                                        EventBus.getDefault().post("baikerefresh");
                                        finish();
                                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                                        spUtils.saveUserId("");
                                        spUtils.saveIsOpen(false);
                                        spUtils.saveIsClickOpen(false);
                                        spUtils.saveIsUseCar(false);
                                        startActivity(new Intent(BaikePublishAudioActivity.this, LoginActivity.class));
                                    }
                                }
                            } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                                // Clears the stored user id and flags, closes every activity
                                // through AppManager, then opens LoginActivity so the user signs
                                // in again.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(BaikePublishAudioActivity.this, LoginActivity.class));
                            } else {
                                Toasts.makeText("发布失败");
                            }
                        }
                    }

                });
    }


    /**
     * Has no body; it also receives this activity's own "baikerefresh" post, since the activity is
     * still registered when that post is made.
     */
    @Subscribe
    public void refresh(String refresh) {


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection as it was; only request 188 is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 选择结果回调

                    selectList = PictureSelector.obtainMultipleResult(data);
                    // obtainMultipleResult returns a new list, so the adapter must be given it
                    // again, or it would keep showing the old list.
                    myvideoAdapter.setList(selectList);
                    myvideoAdapter.notifyDataSetChanged();

                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering here balances the register call in initViews, so EventBus stops calling
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * The counter picks both the file and the extension: i == 0 uploads fileslist[0] as .mp3, i ==
     * 1 uploads fileslist[1] as .jpeg, and any other value starts no upload. The remote name is
     * built from the stored phone number.
     */
    public void upLoadToOss() {
        if (i == 0) {
            ossUtils.upload(ossUtils.getFileName(1, spUtils.getPhone(), 0, ".mp3"), fileslist.get(0).getAbsolutePath());
        } else if (i == 1) {
            ossUtils.upload(ossUtils.getFileName(1, spUtils.getPhone(), 0, ".jpeg"), fileslist.get(1).getAbsolutePath());
        }
    }


}
