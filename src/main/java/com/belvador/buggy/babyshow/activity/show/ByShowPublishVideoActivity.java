/*
 * Lets the user pick one short video, choose baby sex, age, theme and visibility, write a
 * description, and publish everything as a video note. initViews builds the fixed sex and
 * visibility options, requests the age and theme lists from the server, and loads the video
 * compressor; setViews wires up the option grids and the publish button. Publishing is a callback
 * chain: grab a cover frame, compress the video with an ffmpeg command line, upload the video and
 * then the cover to OSS one after another using the shared counter i, and finally post the note
 * with the uploaded names. Sex, age and visibility choices are saved in SpUtils, so they are
 * preselected on the next visit.
 */
package com.belvador.buggy.babyshow.activity.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belvador.buggy.R;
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
import com.belvador.buggy.babycar.widget.MyGridView;
import com.belvador.buggy.babycar.widget.MyKeyBoardView;
import com.belvador.buggy.babyshow.adapter.ThemeOrAgeAdapter;
import com.belvador.buggy.babyshow.contants.Url;
import com.belvador.buggy.babyshow.entity.AgeTheme;
import com.belvador.buggy.babyshow.entity.NotesData;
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
 * Description:  发布宝贝视屏
 */
public class ByShowPublishVideoActivity extends BaseActivity implements IMakePic {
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
    LinearLayout llPriceSelect;//价格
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
    @Bind(R.id.gv_ispublish)
    MyGridView gvIspublish;
    @Bind(R.id.sc_view)
    ScrollView scView;

    private OnImageUploadListener mImageUploadListener;
    private ArrayList<PhotoInfo> photoInfos;
    private MakePicShopAdapter mMakePicAdapter;
    /**
     * Holds a grid position rather than a server value: 0 for the first option and 1 for the
     * second. publishGood sends it unchanged.
     */
    private int sex;//性别
    /**
     * Holds a position in the server's age list, not an id taken from that list's entries.
     */
    private int ageId;//年龄Id
    /**
     * -1 means that no theme has been picked, which matches themeAdapter.setClickPosition(-1). If
     * the user never taps a theme, titleId is sent as "-1".
     */
    private int themeId = -1;//主题Id
    /**
     * Saved to SpUtils on each click. publishGood reads the saved index from SpUtils rather than
     * this field.
     */
    private int publishId; //是否可见
    private String expiration;


    private ThemeOrAgeAdapter ageAdapter;
    private ThemeOrAgeAdapter themeAdapter;
    private ThemeOrAgeAdapter sexAdapter;
    private ThemeOrAgeAdapter publishAdapter;

    private GridImageMyvideoAdapter myvideoAdapter;
    private OssUtils ossUtils;
    private AmapLocationUtils amapLocationUtils;
    /**
     * Upload queue. The publish click fills it with cover frames, and onExecSuccess then inserts
     * the compressed video at index 0. That leaves the .mp4 at index 0 and the cover at index 1,
     * which is the layout upLoadToOss expects.
     */
    private List<File> fileslist;
    private List<File> filesName;
    /**
     * Index of the file currently being uploaded, shared by upLoadToOss and the upload listener.
     * It is reset to 0 before each upload chain starts.
     */
    private int i;
    private String securityToken;
    private String accessKeySecret;
    private String accessKeyId;
    private SpUtils spUtils;
    /**
     * Collects the uploaded object names, videoUrl1 for the video and videoUrl2 for the cover,
     * which publishGood then reads.
     */
    private VideoName videoName;
    /**
     * Holds the chosen videos. It is seeded from the imgUrls intent extra and replaced by the
     * picker result in onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Fixed output path for the compressed video. The -y option in the command overwrites it, so
     * every publish reuses this one file.
     */
    private String currentOutputVideoPath = BitmapUtil.getSDPath() + "/compress.mp4";

    @Override
    protected int setContent() {
        return R.layout.activity_publish_babyshow;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        spUtils = SpUtils.getInstance(this);
        ossUtils = OssUtils.getInstance(this);
        // This listener advances the upload chain. With one video selected, fileslist is
        // [compress.mp4, cover]: success at i 0 stores videoUrl1 and uploads the cover, success at
        // i 1 stores videoUrl2, and then i reaches 2, which equals the list size, so publishGood
        // runs.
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
                loadingDialog.dismiss();
                Toasts.makeText("上传失败");
            }
        });
        photoInfos = new ArrayList<>();
        fileslist = new ArrayList<>();
        filesName = new ArrayList<>();
        videoName = new VideoName();
        // Despite its name, the list called age holds the two sex options: position 0 is boy and
        // position 1 is girl, and that position is what gets sent as sex.
        List<AgeTheme> age = new ArrayList<>();
        AgeTheme boy = new AgeTheme();
        boy.name = "男宝宝";
        AgeTheme girl = new AgeTheme();
        girl.name = "女宝宝";
        age.add(boy);
        age.add(girl);
        sexAdapter = new ThemeOrAgeAdapter(this, age);
        gvSex.setAdapter(sexAdapter);

        // Visibility options: position 0 is visible to everyone and position 1 only to the user's
        // own family. The saved index is restored right after.
        List<AgeTheme> publishs = new ArrayList<>();
        AgeTheme all = new AgeTheme();
        AgeTheme alone = new AgeTheme();
        all.name = "所有人可见";
        alone.name = "仅自家可见";
        publishs.add(all);
        publishs.add(alone);
        publishAdapter = new ThemeOrAgeAdapter(this, publishs);
        gvIspublish.setAdapter(publishAdapter);
        publishAdapter.setClickPosition(spUtils.getPublishIndex());
        // An optional LocalMedia extra; when present, that video starts out already selected.
        LocalMedia imgUrl = getIntent().getParcelableExtra("imgUrls");
        if(imgUrl!=null){
            selectList.add(imgUrl);
        }
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ByShowPublishVideoActivity.this, 1, GridLayoutManager.VERTICAL, false);
        rvAddphoto.setLayoutManager(manager);
        myvideoAdapter = new GridImageMyvideoAdapter(ByShowPublishVideoActivity.this, onAddPicClickListener);
        myvideoAdapter.setList(selectList);
        rvAddphoto.setAdapter(myvideoAdapter);
        // Allows a single item, matching the picker's limit of one video.
        myvideoAdapter.setSelectMax(1);
        rvAddphoto.setNestedScrollingEnabled(false);
        getThemeAndAge();
        // The compressor binary loads asynchronously. isLoadLibSuccess becomes true only on
        // success; after a failure it stays false, so publishing reports a compression failure
        // instead of running the command.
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
    private Compressor mCompressor;
    private boolean isLoadLibSuccess;


    /**
     * Asynchronous request for the age and theme option lists. The loading dialog is dismissed on
     * both error and response. The adapters are built only when resultCode is 1000 and data is
     * non-null, and the saved sex and age positions are applied only at that point; until then sex
     * and ageId keep their default of 0.
     */
    private void getThemeAndAge() {
        OkHttpUtils.post().url(Url.GET_THEME_AGE).build().execute(new GenCallback<NotesData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }
            @Override
            public void onResponse(NotesData response, int id) {
                loadingDialog.dismiss();
                if (response != null && response.resultCode == 1000) {
                    if (response.data != null) {
                        ageAdapter = new ThemeOrAgeAdapter(ByShowPublishVideoActivity.this, response.data.age);
                        gvAge.setAdapter(ageAdapter);
                        sex = spUtils.getSexIndex();
                        ageId = spUtils.getAgeIndex();
                        sexAdapter.setClickPosition(sex);
                        ageAdapter.setClickPosition(ageId);
                        themeAdapter = new ThemeOrAgeAdapter(ByShowPublishVideoActivity.this, response.data.title);
                        // Starts with no theme highlighted, which matches themeId starting at -1.
                        themeAdapter.setClickPosition(-1);
                        gvTheme.setAdapter(themeAdapter);
                    }
                }
            }
        });
    }

    @Override
    protected void setViews() {
        // Each grid click stores the position and moves the highlight. Sex, age and visibility are
        // also saved to SpUtils, but the theme is not, so it must be picked again on each visit.
        gvSex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sex = position;
                sexAdapter.setClickPosition(position);
                spUtils.saveSexIndex(sex);
            }
        });
        gvAge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ageId = position;
                ageAdapter.setClickPosition(position);
                spUtils.saveAgeIndex(ageId);
            }
        });

        gvIspublish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                publishId = position;
                publishAdapter.setClickPosition(position);
                spUtils.savePublishIndex(publishId);
            }
        });
        gvTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                themeId = position;
                themeAdapter.setClickPosition(position);
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that repeated taps do not pile up frames from earlier attempts.
                fileslist.clear();
                try {
                    if (selectList != null && selectList.size() > 0) {
                        // a frame of each video is uploaded as its cover image
                        for (int i = 0; i < selectList.size(); i++) {
                            // A fresh retriever per video, released in finally even when reading
                            // fails. An exception from any video is caught outside the loop,
                            // ending extraction for the rest; an empty list then leads to the
                            // prompt below.
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            try {
                                media.setDataSource(selectList.get(i).getPath());
                                Bitmap bmp = BitmapUtil.compressBitmap(media.getFrameAtTime(), 720);
                                File file = BitmapUtil.bitmapTofile(bmp, getCacheDir() + "/tmpupload/");
                                fileslist.add(file);
                            } finally {
                                media.release();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // No cover frame means no usable video, so the user is asked to choose one.
                if (fileslist.size() <= 0) {
                    Toasts.makeText("亲，请选择分享的视屏");
                } else {
                    // With no stored user id, the login screen opens and nothing is compressed or
                    // uploaded.
                    if (TextUtils.isEmpty(spUtils.getUserId())) {
                        Intent intent = new Intent(ByShowPublishVideoActivity.this, LoginActivity.class);
                        intent.putExtra("isLogin", true);
                        startActivity(intent);
                    } else {
                        loadingDialog.show();
                        // Compression runs only once the binary has loaded, and only the first
                        // selected video is compressed.
                        if(isLoadLibSuccess){
                            loadingDialog.setLabel("正在压缩");
                            execCommand(selectList.get(0).getPath());
                        } else {
                            loadingDialog.dismiss();
                            Toasts.makeText("压缩失败");
                        }
                    }
                }
            }
        });
    }

    private void execCommand(String path) {
        // Builds the ffmpeg command. -y overwrites the output, video is encoded with libx264 using
        // the ultrafast preset at CRF 26, and audio is AAC at 44100 Hz, two channels and 96
        // kbit/s.
        String commandStr = "-y -i " + path + " -strict -2 -vcodec libx264 -preset ultrafast -crf 26 -acodec aac -ar 44100 -ac 2 -b:a 96k " + currentOutputVideoPath;
        mCompressor.execCommand(commandStr, new CompressListener() {
            @Override
            public void onExecSuccess(String message) {
                // Inserted at index 0 so the video comes before the cover frame, as upLoadToOss
                // requires.
                fileslist.add(0,new File(currentOutputVideoPath));
                loadingDialog.setLabel("正在上传");
                // Starts the upload chain at the first file.
                i = 0;
                upLoadToOss();
            }

            @Override
            public void onExecFail(String reason) {
                loadingDialog.dismiss();
                Toasts.makeText("压缩失败");
            }

            @Override
            public void onExecProgress(String message) {

            }
        });
    }

    /**
     * Opens the picker for videos only, exactly one item, with the camera allowed and clips of at
     * most 10 seconds. The current selection is preselected, and the result arrives in
     * onActivityResult under request code 188.
     */
    private GridImageMyvideoAdapter.onAddPicClickListener onAddPicClickListener = new GridImageMyvideoAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(ByShowPublishVideoActivity.this)
                    .openGallery(PictureMimeType.ofVideo()).maxSelectNum(1).minSelectNum(1).imageSpanCount(3).selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(true)
                    .compress(true)
                    .glideOverride(160, 160).selectionMedia(selectList)
                    .videoQuality(1).videoMaxSecond(10).recordVideoSecond(10)
                    .forResult(188);
        }
    };

    /**
     * IMakePic callback: opens a photo chooser and passes the chosen original and compressed paths
     * to showInfo along with the position.
     */
    @Override
    public void takePic(final int position) {
        TakePhoto takePhoto = new TakePhoto(this, 6);
        takePhoto.setOnPictureSelected(new TakePhoto.onPictureSelected() {
            @Override
            public void select(String picPath, String compressPicPath) {
                showInfo(position, picPath, compressPicPath);
            }
        });
        takePhoto.show();
    }

    private void showInfo(int position, String picPath, String compressPicPath) {
        // Wraps the two paths in a one-element list. If no listener was registered through
        // setPicUploadListener, the photo is dropped.
        List<PhotoInfo> infoList = new ArrayList<>();
        PhotoInfo info = new PhotoInfo();
        info.setCompressPath(compressPicPath);
        info.setOriginalPath(picPath);
        infoList.add(info);
        if (mImageUploadListener != null) {
            mImageUploadListener.onImageUploadList(infoList);
        }
    }


    @Override
    public void setPicUploadListener(OnImageUploadListener listener) {
        mImageUploadListener = listener;
    }

    @Override
    public void delPic(String picPath) {
    }

    /**
     * Builds the note from the chosen positions, the description, the uploaded object names, and
     * the location and user data stored in SpUtils. It runs only after both uploads have
     * succeeded.
     */
    private void publishGood() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sex", sex + "");
        map.put("babyLng", spUtils.getLon() + "");
        map.put("babyLat", spUtils.getLat() + "");
        map.put("province", spUtils.getProvince());
        map.put("city", spUtils.getCity());
        map.put("area", spUtils.getArea());
        map.put("addr", spUtils.getAddr());
        map.put("context", etDetail.getText().toString().trim());
        map.put("titleId", themeId + "");
        map.put("age", ageId + "");
        map.put("userId", spUtils.getUserId());
        map.put("type", "1");//1视屏

        map.put("videoUrl1", videoName.videoUrl1);
        map.put("videoUrl2", videoName.videoUrl2);
        // The sign content is added only when the saved visibility index is 1, the family-only
        // option.
        if(spUtils.getPublishIndex()==1){
            map.put("signContent",spUtils.getSignConten());
        }
        // Sends the map as JSON and authorizes with the stored token as a Bearer header.
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.PUBLISH_NOTE).addParams(map).build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData response, int id) {
                        // The dialog is dismissed on every response; result codes other than the
                        // ones handled below only end the loading state.
                        loadingDialog.dismiss();
                        if (response != null) {
                            if (response.resultCode == 1000) {
                                loadingDialog.dismiss();
                                if (response != null) {
                                    if (response.resultCode == 1000) {
                                        Toasts.makeText(response.message);
                                        // Posts the String event "refresh" for subscribers, then
                                        // closes this screen and opens the list of the user's
                                        // published shows.
                                        EventBus.getDefault().post("refresh");
                                        finish();
                                        startActivity(new Intent(ByShowPublishVideoActivity.this,MyPulishBabyShowActivity.class));

                                    } else if(response.resultCode == 1005 || response.resultCode == 1006){
                                        spUtils.saveUserId("");
                                        spUtils.saveIsOpen(false);
                                        spUtils.saveIsClickOpen(false);
                                        spUtils.saveIsUseCar(false);
                                        startActivity(new Intent(ByShowPublishVideoActivity.this, LoginActivity.class));
                                    }
                                }
                            } else if(response.resultCode == 1005 || response.resultCode == 1006){
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(ByShowPublishVideoActivity.this, LoginActivity.class));
                            }else if (response.resultCode == 1001) {

                            }
                        }
                    }
                });
    }

    /**
     * Receives every String posted on the default bus while this activity is registered, including
     * its own "refresh", and does nothing with it.
     */
    @Subscribe
    public void refresh(String refresh) {
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // The picker result replaces the list reference, so the adapter must receive
                    // the new list before it is refreshed.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    myvideoAdapter.setList(selectList);
                    myvideoAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Uploads the file selected by i: index 0 as the .mp4 video, index 1 as the .jpeg cover. Any
     * other value of i starts no upload. The outcome reaches the listener set up in initViews,
     * which advances i.
     */
    public void upLoadToOss() {
        if (i == 0) {
            ossUtils.upload(ossUtils.getFileName(1, spUtils.getPhone(), 0, ".mp4"),
                    fileslist.get(0).getAbsolutePath());
        } else if (i == 1) {
            ossUtils.upload(ossUtils.getFileName(1, spUtils.getPhone(), 0, ".jpeg"),
                    fileslist.get(1).getAbsolutePath());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through ByShowPublishVideoActivity$$ViewBinder.
        ButterKnife.bind(this);
    }
}
