/*
 * A screen for publishing one short video with a title and description to a channel. The user
 * picks or records a video through the picture selector. On publish, the screen saves a frame of
 * the video as a cover image, checks login, and compresses the video with the Compressor. It then
 * uploads the compressed video and the cover to OSS one after the other, and finally posts both
 * uploaded names with the text fields as JSON. The counter i and fileslist are shared by the
 * publish click, the compression callback, the OSS upload listener and upLoadToOss. Together they
 * decide which file uploads next and which VideoName field receives its name.
 */
package com.belvador.buggy.babybaike.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.belvador.buggy.babybaike.contants.Url;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.adapter.GridImageMyvideoAdapter;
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
import com.belvador.buggy.babyshow.activity.show.InitListener;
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
 * Implements IMakePic so that pictures picked through TakePhoto reach a registered
 * OnImageUploadListener; the publish flow in this class picks videos through PictureSelector
 * instead.
 */
public class BaikePublishVideoActivity extends BaseActivity implements IMakePic{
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
    private MakePicShopAdapter mMakePicAdapter;
    private OnImageUploadListener mImageUploadListener;
    private ArrayList<PhotoInfo> photoInfos;
    /**
     * Read from the launching intent and sent unchanged as channelId in the publish request.
     */
    private String channelId;
    private String publishName;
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

    private ThemeOrAgeAdapter sexAdapter;
    private ThemeOrAgeAdapter ageAdapter;
    private ThemeOrAgeAdapter themeAdapter;
    private String securityToken;
    private OssUtils ossUtils;
    private String accessKeySecret;
    private String accessKeyId;
    private String expiration;
    private int sex;
    private int themeId;
    private int ageId;

    private SpUtils spUtils;
    /**
     * Index into fileslist of the upload in progress. It is reset to 0 after compression and
     * advanced by the upload listener; 0 maps to the video and videoUrl1, 1 to the cover and
     * videoUrl2.
     */
    private int i;
    /**
     * After a publish click this holds the cover frame files. Compression then inserts the
     * compressed video at index 0, so with one selected video the list becomes [video, cover].
     */
    private List<File> fileslist;
    private List<File> filesName;
    /**
     * Collects the names reported by OSS until publishGood sends them.
     */
    private VideoName videoName;
    private AmapLocationUtils amapLocationUtils;

    @Override
    protected int setContent() {
        return R.layout.activity_publish_baike_pic;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        channelId = getIntent().getStringExtra("channelId");
        publishName = getIntent().getStringExtra("publishName");
        tvTitle.setText(publishName);
        spUtils = SpUtils.getInstance(this);
        ossUtils = OssUtils.getInstance(this);
        // Drives the sequential upload chain. With fileslist [video, cover], success at i=0 stores
        // videoUrl1 and i becomes 1; 1 < 2, so the cover uploads. Its success stores videoUrl2, i
        // becomes 2, and 2 < 2 is false, so publishGood runs.
        ossUtils.setUploadListener(new OssUtils.UploadListener() {
            @Override
            public void upLoadSucess(String fileName) {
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
                // A failure stops the chain and leaves i as it was. The next publish click
                // recompresses and resets i to 0 in onExecSuccess.
                loadingDialog.dismiss();
                Toasts.makeText("上传失败");
            }
        });


        photoInfos = new ArrayList<>();
        fileslist = new ArrayList<>();
        filesName = new ArrayList<>();
        videoName = new VideoName();


        // An optional video passed by the caller under imgUrls pre-fills the selection.
        LocalMedia localMedia = getIntent().getParcelableExtra("imgUrls");
        if (localMedia!=null) {
        selectList.add(localMedia);
        }

        //显示图片
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        // A one-column grid showing the chosen video. setSelectMax(1) caps it at one entry,
        // matching the selector's maxSelectNum.
        rvAddphoto.setLayoutManager(manager);
        myvideoAdapter = new GridImageMyvideoAdapter(this,onAddPicClickListener);
        myvideoAdapter.setList(selectList);
        rvAddphoto.setAdapter(myvideoAdapter);
        myvideoAdapter.setSelectMax(1);
        // Lets the list scroll as part of the surrounding ScrollView instead of on its own.
        rvAddphoto.setNestedScrollingEnabled(false);

        // Loads the compression binary asynchronously. isLoadLibSuccess stays false until
        // onLoadSuccess runs, and a load failure is ignored, so every later publish click reports
        // the component as not ready.
        mCompressor = new Compressor(this);
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
                isLoadLibSuccess = true;
            }

            @Override
            public void onLoadFail(String reason) {

            }
        });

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
                // Rebuilds the list on every click so that files from an earlier attempt are not
                // uploaded again.
                fileslist.clear();
                if (selectList != null && selectList.size() > 0) {
                    // Any exception ends the loop and is only printed. If no file was added before
                    // it, fileslist stays empty and the check below rejects the click.
                    try {
                        for (int i = 0; i < selectList.size(); i++) {
                            // Takes a frame with getFrameAtTime(), releasing the retriever in
                            // finally even if setDataSource throws. The frame goes through
                            // compressBitmap with 720 and is written under the cache directory's
                            // tmpupload folder as the cover file.
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            Bitmap bitmap;
                            try {
                                media.setDataSource(selectList.get(i).getPath());
                                bitmap = media.getFrameAtTime();
                            } finally {
                                media.release();
                            }

                            File file= BitmapUtil.bitmapTofile(BitmapUtil.compressBitmap(bitmap, 720),getCacheDir() + "/tmpupload/");
                            fileslist.add(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Without a cover file nothing is compressed or uploaded, and the user is asked to
                // pick a video.
                if (fileslist.size() <= 0) {
                    Toasts.makeText("亲，请选择分享的视屏");
                    return;
                }





                // Login is checked only after the frames are saved. An empty user id opens
                // LoginActivity with isLogin set to true and aborts the publish.
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent = new Intent(BaikePublishVideoActivity.this, LoginActivity.class);
                    intent.putExtra("isLogin",true);
                    startActivity(intent);
                    return;
                }

                loadingDialog.show();
                // Only the first selected video is compressed. If the binary is not loaded, the
                // dialog closes and the user is told to try again later.
                if (isLoadLibSuccess) {
                    loadingDialog.setLabel("正在压缩");
                    execCommand(selectList.get(0).getPath());
                } else {
                    loadingDialog.dismiss();
                    Toasts.makeText("视频压缩组件未就绪，请稍后再试");
                }

            }
        });



    }

    /**
     * Builds ffmpeg-style arguments: overwrite the output, encode video with libx264 at preset
     * ultrafast and CRF 26, and encode audio as AAC at 44100 Hz, two channels, 96k. The result is
     * written to currentOutputVideoPath.
     */
    private void execCommand(String path) {
        String cmd = "-y -i " + path + " -strict -2 -vcodec libx264 " +
                "-preset ultrafast -crf 26 -acodec aac -ar 44100 -ac 2 -b:a 96k " + currentOutputVideoPath;
        mCompressor.execCommand(cmd, new CompressListener() {
            @Override
            public void onExecSuccess(String message) {

                // Inserting at index 0 puts the compressed video ahead of the cover, so
                // upLoadToOss sends it first under an .mp4 name. i is reset so the chain starts
                // from that file.
                fileslist.add(0, new File(currentOutputVideoPath));
                loadingDialog.setLabel("正在上传");
                i = 0;
                upLoadToOss();

            }
        
            @Override
            public void onExecFail(String reason) {
                loadingDialog.dismiss();
                Toasts.makeText("视频压缩失败");
            }
        
            @Override
            public void onExecProgress(String message) {
            }
        });
    }

    @Override
    public void setPicUploadListener(OnImageUploadListener onImageUploadListener) {
        this.mImageUploadListener = onImageUploadListener;
    }

    @Override
    public void takePic(final int position) {
        TakePhoto takePhoto = new TakePhoto(this, 6);
        takePhoto.setOnPictureSelected(new TakePhoto.onPictureSelected() {

            @Override
            public void select(String paths, String compressPath) {
                showInfo(position,paths,compressPath);
            }
        });
        takePhoto.show();
    }

    /**
     * Wraps the single picture in a new one-element list, a local separate from the photoInfos
     * field. The listener is told only if one has been set.
     */
    private void showInfo(int position, String paths, String compressPath) {

        ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
        PhotoInfo info = new PhotoInfo();
        info.setCompressPath(compressPath);
        info.setOriginalPath(paths);
        photoInfos.add(info);
        if (mImageUploadListener!= null) {
            mImageUploadListener.onImageUploadList(photoInfos);
        }
    }

    @Override
    public void delPic(String url) {

    }


    /**
     *
     * 发布视频内容到服务器
     */
    private void publishGood() {

        // The type field is fixed to "0" and createUser comes from the stored user id. videoUrl
        // and videoCoverUrl are the names stored by the upload listener, and the title and detail
        // texts are trimmed.
        Map<String, Object> params = new HashMap<>();
        params.put("channelId",channelId);
        params.put("productName",etTitle.getText().toString().trim());
        params.put("context",etDetail.getText().toString().trim());
        params.put("type","0");
        params.put("createUser",spUtils.getUserId());
        params.put("videoUrl",videoName.videoUrl1);
        params.put("videoCoverUrl",videoName.videoUrl2);

        // Sent as a JSON POST with the stored token as a Bearer authorization header. The response
        // is parsed into ShopData.
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.ADDPRODUCT).addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        Toasts.makeText("发布失败");
                    }

                    @Override
                    public void onResponse(ShopData response, int id) {
                        loadingDialog.dismiss();
                        // A null response only closes the dialog. Code 1000 shows success, posts
                        // "baikerefresh" on EventBus so subscribers can reload, and finishes this
                        // screen. Code 1005 or 1006 clears the stored user id and flags, finishes
                        // all activities through AppManager and opens LoginActivity. Any other
                        // code shows a failure toast.
                        if (response != null) {
                            if (response.resultCode == 1000){
                                loadingDialog.dismiss();
                                if (response != null) {
                                    if (response.resultCode == 1000){
                                        Toasts.makeText("发布成功");
                                        EventBus.getDefault().post("baikerefresh");
                                        finish();
                                    } else if (response.resultCode == 1005||response.resultCode == 1006){
                                        //token过期
                                        spUtils.saveUserId("");
                                        spUtils.saveIsOpen(false);
                                        spUtils.saveIsClickOpen(false);
                                        spUtils.saveIsUseCar(false);
                                        startActivity(new Intent(BaikePublishVideoActivity.this, LoginActivity.class));
                                    }
                                }
                            } else if (response.resultCode == 1005||response.resultCode == 1006){
                                //token过期
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(BaikePublishVideoActivity.this, LoginActivity.class));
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

    /**
     * The current video selection. myvideoAdapter shows it, and it is passed back to the selector
     * as preselected; each selector result replaces it wholesale.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageMyvideoAdapter myvideoAdapter;
    private boolean isLoadLibSuccess;
    private Compressor mCompressor;
    /**
     * A fixed path, so each compression overwrites the previous output; the command passes -y for
     * that.
     */
    private String currentOutputVideoPath = BitmapUtil.getSDPath() + "/compress.mp4";

    private GridImageMyvideoAdapter.onAddPicClickListener onAddPicClickListener = new GridImageMyvideoAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the gallery for videos only and requires exactly one, with camera recording
            // allowed. Selectable and recorded videos are capped at 10 seconds, the current
            // selection is preselected, and the result returns under request code 188.
            PictureSelector.create(BaikePublishVideoActivity.this)
                    .openGallery(PictureMimeType.ofVideo())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(3)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(true)
                    .compress(true)
                    .glideOverride(160, 160)
                    .selectionMedia(selectList)
                    .videoQuality(1)
                    .videoMaxSecond(10)
                    .recordVideoSecond(10)
                    .forResult(188);
        }


    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request 188 are handled, so a cancelled selector leaves
        // selectList unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片、视频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // selectList now refers to the list returned by obtainMultipleResult, so the
                    // adapter must be given that list again before it redraws.
                    myvideoAdapter.setList(selectList);
                    myvideoAdapter.notifyDataSetChanged();

                    break;


            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the register call in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Uploads fileslist[i]: index 0 under an .mp4 name and index 1 under a .jpeg name, both built
     * by getFileName from the stored phone number. Any other i uploads nothing. Completion arrives
     * at the listener set in initViews, which advances i and calls this method again.
     */
    public void upLoadToOss() {
        if (i == 0) {
            ossUtils.upload(ossUtils.getFileName(1, spUtils.getPhone(), 0,".mp4"), fileslist.get(0).getAbsolutePath());
        } else if (i == 1) {
            ossUtils.upload(ossUtils.getFileName(1, spUtils.getPhone(), 0,".jpeg"), fileslist.get(1).getAbsolutePath());
        }
    }
}
