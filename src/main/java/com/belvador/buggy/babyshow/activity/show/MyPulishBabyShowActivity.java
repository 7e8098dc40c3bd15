/*
 * Shows a paged list of notes posted by a user: the signed-in user, or the user passed in the
 * "beUserId" extra, in which case the title changes and the publish button is hidden. Every fetch
 * goes through getNearbyGoodsList, which appends one page to the shared goods list. Resume,
 * pull-down, pull-up and a successful delete all drive that fetch, and currentPage and goods must
 * be reset together before page 1 is requested. Adapter callbacks lead to the share dialog, praise
 * and collect requests, deletes, and downloads into the camera folder. The activity is also the
 * click listener for both dialogs, and onClick dispatches on the clicked view id.
 */
package com.belvador.buggy.babyshow.activity.show;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bm.corelibs.views.AutoLoadingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evrevex.takephoto.PhotoInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babyshow.adapter.PublishBabyShowAdapter;
import com.belvador.buggy.babyshow.contants.Url;
import com.belvador.buggy.babyshow.dialog.ChoosePublishTypeDialog;
import com.belvador.buggy.babyshow.dialog.DownLoadSucessDialog;
import com.belvador.buggy.babyshow.entity.Notes;
import com.belvador.buggy.babyshow.entity.NotesListData;
import com.belvador.buggy.secondhand.dialog.ShopShareDialog;
import com.belvador.buggy.secondhand.entity.ShopData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.FileCallBack;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class MyPulishBabyShowActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_my_collect)
    AutoLoadingListView lvMyCollect;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_publish)
    TextView tvPublish;
    @Bind(R.id.rl_publish)
    RelativeLayout rlPublish;
    private PublishBabyShowAdapter publishAdapter;
    private ShopShareDialog shareDialog;
    /**
     * One-based page index sent as pageIndex. It is reset to 1 before each fresh load, incremented
     * on pull-up, and stepped back when a fetch fails.
     */
    private int currentPage = 1;
    private SpUtils spUtils;
    /**
     * Built only by the adapter's share callback, so onClick always shares the item whose share
     * button was pressed last.
     */
    private UMWeb umWeb;
    private Handler handler;
    /**
     * Holds every page fetched since the last reset, and the whole list is handed to the adapter
     * after each page.
     */
    private List<Notes> goods;
    /**
     * True when another user's notes are shown; it is passed to the adapter with every data
     * update.
     */
    private boolean isHide;
    /**
     * Index of the next photo in the sequential download chain; it is reset to 0 before each batch
     * starts.
     */
    private int i;
    /**
     * Read once in initViews; null or empty selects the signed-in user's notes instead.
     */
    private String beUserId;
    private ChoosePublishTypeDialog choosePublishTypeDialog;
    /**
     * Replaced by the recorder result in onActivityResult, which forwards only its first element.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Only a completed share closes the share dialog; after an error or a cancel the dialog stays
     * open so another platform can be picked.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toasts.makeText("分享成功");
            shareDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toasts.makeText("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toasts.makeText("取消分享");
        }
    };

    @Override
    protected int setContent() {
        return R.layout.activity_mypublish_babyshow;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(this);
        choosePublishTypeDialog = new ChoosePublishTypeDialog(this);
        // Clicks in the publish-type dialog reach onClick below, which dispatches on the
        // ll_pictext, ll_video, ll_upload_video and ll_publish_cancle ids.
        choosePublishTypeDialog.setListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareDialog = new ShopShareDialog(this);
        publishAdapter = new PublishBabyShowAdapter(this);
        lvMyCollect.setAdapter(publishAdapter);
        goods = new ArrayList<>();
        // Created here, so it posts to the looper of the thread that runs initViews.
        handler = new Handler();
        beUserId = getIntent().getStringExtra("beUserId");
    }

    /**
     * Each return to the foreground, including coming back from a publish screen, discards the
     * loaded pages and fetches page 1 again. enableLoading undoes any disableLoading from an
     * earlier response.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentPage = 1;
        goods.clear();
        lvMyCollect.enableLoading();
        // The owner is chosen here and again in the pull and delete paths, always with the same
        // rule: an empty beUserId means the stored user id.
        if (TextUtils.isEmpty(beUserId)) {
            isHide = false;
            loadingDialog.show();
            getNearbyGoodsList(spUtils.getUserId());
        } else {
            tvTitle.setText("亲情相册");
            isHide = true;
            loadingDialog.show();
            getNearbyGoodsList(beUserId);
            rlPublish.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setViews() {
        lvMyCollect.enablePullDownToRefresh();
        lvMyCollect.setOnRefreshListener(listener);
        // The share dialog's platform and cancel buttons also land in onClick.
        shareDialog.setListener(this);
        publishAdapter.setShareListener(new PublishBabyShowAdapter.ShareListener() {

            @Override
            public void share(int id) {
                // The note id is appended to the share page address; no platform is contacted
                // until one is picked in the share dialog.
                umWeb = new UMWeb("https://share.example/page/babyshow?id=" + id);
                umWeb.setTitle("百城百娃大比拼");
                umWeb.setDescription("萌娃秀 秀萌娃");
                umWeb.setThumb(new UMImage(MyPulishBabyShowActivity.this, "https://static.example/files/picture/logologin.jpg"));
                shareDialog.show();
            }

            @Override
            public void praise(int id) {
                Praise(id);
            }

            @Override
            public void canclePraise(int id) {
                CanclePraise(id);
            }

            @Override
            public void delete(int id) {
                loadingDialog.show();
                Delete(id);
            }

            @Override
            public void cancleCollect(int id) {
                CancleCollect(id);
            }

            @Override
            public void downloadPic(List<PhotoInfo> photoInfoList) {
                loadingDialog.show();
                loadingDialog.setLabel("正在下载");
                // The chain reads i as its position, so it must be zeroed before the first call.
                i = 0;
                downLoadPic(photoInfoList);
            }

            @Override
            public void downloadVideo(String url) {
                loadingDialog.show();
                loadingDialog.setLabel("正在下载");
                // Saves to DCIM/Camera under external storage, with a file name made from the
                // current epoch milliseconds plus ".mp4".
                OkHttpUtils
                        .get()//
                        .url(url)//
                        .build()//
                        .execute(new FileCallBack(Environment.getExternalStorageDirectory() + "/DCIM/Camera", System.currentTimeMillis() + ".mp4")//
                        {
                            @Override
                            public void inProgress(float progress, long total, int id) {
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onResponse(File response, int id) {
                                loadingDialog.dismiss();
                                // 把文件插入到系统图库
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(response);
                                intent.setData(uri);
                                context.sendBroadcast(intent);
                                DownLoadSucessDialog customDialog = new DownLoadSucessDialog(MyPulishBabyShowActivity.this);
                                customDialog.show();
                            }
                        });
            }
        });
        rlPublish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choosePublishTypeDialog.show();
            }
        });

    }

    /**
     * Downloads photoInfoList one file at a time. Each success broadcasts the file to the media
     * scanner, advances i and calls this method again, so the requests never overlap. For three
     * photos, i goes 0, 1, 2; after the third success i becomes 3, which equals the size, and the
     * success dialog is shown. An error ends the chain without that dialog, and files saved before
     * it stay on disk.
     */
    private void downLoadPic(final List<PhotoInfo> photoInfoList) {
        OkHttpUtils
                .get()//
                .url(photoInfoList.get(i).getImgUrl())//
                .build()//
                .execute(new FileCallBack(Environment.getExternalStorageDirectory() + "/DCIM/Camera", System.currentTimeMillis() + ".jpeg")//
                {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismissing here is the only cleanup; i is left at the failed index until
                        // the next batch resets it.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // 把文件插入到系统图库
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(response);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        i++;
                        if (i < photoInfoList.size()) {
                            downLoadPic(photoInfoList);
                        } else {
                            loadingDialog.dismiss();
                            DownLoadSucessDialog customDialog = new DownLoadSucessDialog(MyPulishBabyShowActivity.this);
                            customDialog.show();
                        }
                    }
                });
    }

    /**
     * 点赞
     */
    private void Praise(int id) {
        // Sends the card id and the stored user id with the bearer token. No local state or list
        // item changes for any result code.
        Map<String, Object> map = new HashMap<>();
        map.put("cardId", id);
        map.put("userId", spUtils.getUserId());
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.ADD_PRAISE)
                .addParams(map).build().execute(new GenCallback<ShopData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(ShopData response, int id) {
                loadingDialog.dismiss();
                if (response != null) {
                    if (response.resultCode == 1000) {

                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        // For codes 1005 and 1006, the stored user id and flags are cleared, every
                        // activity is closed through AppManager, and LoginActivity is opened. The
                        // other requests in this class repeat the same handling.
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MyPulishBabyShowActivity.this, LoginActivity.class));
                    } else if (response.resultCode == 1001) {

                    }
                }
            }
        });
    }

    /**
     * 取消点赞
     */
    private void CanclePraise(int id) {
        // Same request shape as Praise, sent to the cancel-praise endpoint, and it also leaves the
        // list untouched.
        Map<String, Object> map = new HashMap<>();
        map.put("cardId", id);
        map.put("userId", spUtils.getUserId());
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.CANCLE_PRAISE)
                .addParams(map).build().execute(new GenCallback<ShopData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(ShopData response, int id) {
                loadingDialog.dismiss();
                if (response != null) {
                    if (response.resultCode == 1000) {

                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MyPulishBabyShowActivity.this, LoginActivity.class));
                    } else if (response.resultCode == 1001) {

                    }
                }
            }
        });
    }

    /**
     * 删除发布
     */
    private void Delete(int id) {
        // Sends only the note id, not the user id. It is the only request here whose result
        // reloads the list.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.DELETE_NOTE)
                .addParams(map).build().execute(new GenCallback<ShopData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(ShopData response, int id) {
                loadingDialog.dismiss();
                if (response != null) {
                    if (response.resultCode == 1000) {
                        // On code 1000 the paging is reset exactly as on pull-down, then page 1 is
                        // fetched for the same owner the list was showing.
                        currentPage = 1;
                        goods.clear();
                        publishAdapter.notifyDataSetChanged();
                        lvMyCollect.enableLoading();
                        if (TextUtils.isEmpty(beUserId)) {
                            getNearbyGoodsList(spUtils.getUserId());
                        } else {
                            getNearbyGoodsList(beUserId);
                        }
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MyPulishBabyShowActivity.this, LoginActivity.class));
                    } else if (response.resultCode == 1001) {

                    }
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void CancleCollect(int id) {
        // Sends the card id and user id to the cancel-collect endpoint; the list is not reloaded
        // afterwards.
        Map<String, Object> map = new HashMap<>();
        map.put("cardId", id);
        map.put("userId", spUtils.getUserId());
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.CANCLE_COLLECT)
                .addParams(map).build().execute(new GenCallback<ShopData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(ShopData response, int id) {
                loadingDialog.dismiss();
                if (response != null) {
                    if (response.resultCode == 1000) {

                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MyPulishBabyShowActivity.this, LoginActivity.class));
                    } else if (response.resultCode == 1001) {

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ids from both dialogs share this switch. The three platform ids need umWeb to have been
        // built by a share callback first.
        switch (view.getId()) {
            case R.id.ll_wxchat:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb)
                        .setCallback(shareListener).share();
                break;
            case R.id.ll_wxquan:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb)
                        .setCallback(shareListener).share();
                break;
            case R.id.ll_qq:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withMedia(umWeb)
                        .setCallback(shareListener).share();
                break;
            case R.id.ll_pictext:
                startActivity(new Intent(this, ByShowPublishActivity.class));
                choosePublishTypeDialog.dismiss();
                break;
            case R.id.ll_video:
                // Starts camera recording; the result comes back through onActivityResult with
                // request code 188.
                chooseVideo();
                choosePublishTypeDialog.dismiss();
                break;
            case R.id.ll_upload_video:
                choosePublishTypeDialog.dismiss();
                startActivity(new Intent(this, ByShowPublishVideoActivity.class));
                break;
            case R.id.ll_publish_cancle:
                choosePublishTypeDialog.dismiss();
                break;
            case R.id.ll_cancle:
                shareDialog.dismiss();
                break;
        }
    }

    /**
     * The null check is needed because the binder's unbind clears lvMyCollect, and this runnable
     * may run after that.
     */
    private Runnable refreshCompleted = new Runnable() {

        @Override
        public void run() {
            if (lvMyCollect != null) {
                // Both the bottom loading state and the pull-to-refresh header are ended, so one
                // call serves both pull directions.
                lvMyCollect.OnLoadingFinished();
                lvMyCollect.onRefreshComplete();
            }
        }
    };

    /**
     * Posting through handler runs the completion on that handler's looper, whichever thread
     * delivers the response.
     */
    public void onRefreshCompleted() {
        handler.post(refreshCompleted);
    }

    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting the page and clearing goods before the fetch keeps page 1 from being
            // appended after older pages.
            currentPage = 1;
            goods.clear();
            lvMyCollect.enableLoading();
            if (TextUtils.isEmpty(beUserId)) {
                getNearbyGoodsList(spUtils.getUserId());
            } else {
                getNearbyGoodsList(beUserId);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is incremented before the request, and the error path of getNearbyGoodsList
            // undoes it.
            currentPage++;
            if (TextUtils.isEmpty(beUserId)) {
                getNearbyGoodsList(spUtils.getUserId());
            } else {
                getNearbyGoodsList(beUserId);
            }
        }
    };

    /**
     * Fetches page currentPage for userId and appends it to goods. If page 3 fails, currentPage
     * drops to 2, so the next pull-up asks for page 3 again; a failure on page 1 leaves it at 1.
     */
    public void getNearbyGoodsList(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", currentPage);
        map.put("userId", userId);
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.GET_MYPUBLISH_NOTE)
                .addParams(map).build().execute(new GenCallback<NotesListData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                if (currentPage > 1) {
                    currentPage--;
                }
                onRefreshCompleted();
            }

            @Override
            public void onResponse(NotesListData response, int id) {
                loadingDialog.dismiss();
                if (response != null) {
                    // The refresh indicator is stopped only when a response object arrives; a null
                    // response leaves it running.
                    onRefreshCompleted();
                    if (response.resultCode == 1000) {
                        // On code 1000 with null data nothing is appended, and loading stays
                        // enabled.
                        if (response.data != null) {
                            goods.addAll(response.data);
                            publishAdapter.setData(goods, isHide);
                        }
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MyPulishBabyShowActivity.this, LoginActivity.class));
                    } else if (lvMyCollect != null) {
                        lvMyCollect.disableLoading();
                    }
                }
            }
        });
    }

    /**
     * 录制一个视频 进行上传
     */
    private void chooseVideo() {
        // Opens the camera in video mode for a single clip of at most 10 seconds. The request code
        // 188 is what onActivityResult matches.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .compress(true)
                .glideOverride(160, 160)
                .videoQuality(1)//1高 0低
                .videoMaxSecond(10)//显示多少秒以内的视频or音频也可适用
                .recordVideoSecond(10)//录制视频秒数
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. For code 188, only the first selected
        // LocalMedia is passed to ByShowPublishVideoActivity, under the "imgUrls" extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 视频录制结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Intent intent = new Intent(this, ByShowPublishVideoActivity.class);
                    intent.putExtra("imgUrls", selectList.get(0));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

}
