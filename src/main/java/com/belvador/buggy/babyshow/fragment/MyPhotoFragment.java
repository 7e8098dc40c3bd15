/*
 * Shows a user's published notes as a paged list with pull-to-refresh, and carries out the actions
 * the list adapter raises on each note. init builds the dialogs and the adapter and loads page 1
 * for the stored user id. addListeners then wires the refresh listener, the adapter's share,
 * praise, delete, collect and download callbacks, and the publish button. Each server call posts
 * JSON with a bearer token and handles result codes 1005 and 1006 by clearing the stored login
 * state and starting LoginActivity. Clicks in both dialogs come back through onClick, because the
 * fragment is the listener of each dialog. Paging state in currentPage and loaded notes in goods
 * are shared by the refresh listener, Delete and getNearbyGoodsList.
 */
package com.belvador.buggy.babyshow.fragment;

import android.content.Intent;
import android.net.Uri;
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
import com.luck.picture.lib.entity.LocalMedia;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babyshow.activity.show.ByShowPublishActivity;
import com.belvador.buggy.babyshow.activity.show.ByShowPublishVideoActivity;
import com.belvador.buggy.babyshow.adapter.PublishBabyShowAdapter;
import com.belvador.buggy.babyshow.contants.Url;
import com.belvador.buggy.babyshow.dialog.ChoosePublishTypeDialog;
import com.belvador.buggy.babyshow.dialog.DownLoadSucessDialog;
import com.belvador.buggy.babyshow.entity.Notes;
import com.belvador.buggy.babyshow.entity.NotesListData;
import com.belvador.buggy.secondhand.dialog.ShopShareDialog;
import com.belvador.buggy.secondhand.entity.ShopData;
import com.belvador.buggy.secondhand.fragment.BaseFragment;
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

/**
 * The fields marked with Bind are filled by MyPhotoFragment$$ViewBinder's bind and set back to
 * null by its unbind.
 */
public class MyPhotoFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_my_collect)
    AutoLoadingListView lvMyCollect;
    private SpUtils spUtils;
    /**
     * Created in init with no Looper argument, so it runs posted work on the thread that ran init.
     */
    private Handler handler;
    private PublishBabyShowAdapter publishAdapter;
    /**
     * Holds the notes of every page loaded so far. It is emptied on pull-down and after a delete,
     * and the whole list goes to the adapter after each page arrives.
     */
    private List<Notes> goods;
    /**
     * The page that getNearbyGoodsList requests next. It starts at 1, goes back to 1 on pull-down
     * and after a delete, goes up by one on pull-up and back down when that request fails.
     */
    private int currentPage = 1;
    /**
     * Passed to the adapter's setData together with goods on every page.
     */
    private boolean isHide;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_publish)
    TextView tvPublish;
    @Bind(R.id.rl_publish)
    RelativeLayout rlPublish;
    private List<LocalMedia> selectList = new ArrayList<>();
    private ShopShareDialog shareDialog;
    /**
     * Built by the adapter's share callback just before the share dialog opens. The platform rows
     * in onClick send whichever link was built last.
     */
    private UMWeb umWeb;
    private ChoosePublishTypeDialog choosePublishTypeDialog;
    /**
     * Position in the photo list being downloaded. It is set to 0 before each batch and goes up by
     * one after each saved file.
     */
    private int photoIndex;
    /**
     * TextUtils.isEmpty treats null and an empty string the same way, so while this is unset, list
     * requests use the stored user id.
     */
    private String beUserId;

    //分享回调
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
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
    protected int getLayoutId() {
        return R.layout.activity_mypublish_babyshow;
    }

    @Override
    protected void init() {
        toolbar.setVisibility(View.GONE);
        spUtils = SpUtils.getInstance(getActivity());
        shareDialog = new ShopShareDialog(getActivity());
        choosePublishTypeDialog = new ChoosePublishTypeDialog(getActivity());
        // With the fragment as the listener, the dialog's option rows reach onClick, which tells
        // them apart by view id.
        choosePublishTypeDialog.setListener(this);
        publishAdapter = new PublishBabyShowAdapter(getActivity());
        // The adapter is attached while it is still empty; rows appear only once
        // getNearbyGoodsList hands it goods.
        lvMyCollect.setAdapter(publishAdapter);
        goods = new ArrayList<>();
        handler = new Handler();
        // The first load always asks for page 1 of the signed-in user's notes, whatever beUserId
        // holds.
        getNearbyGoodsList(spUtils.getUserId());
    }

    @Override
    protected void addListeners() {
        // Pull-down is switched on here; listener handles both the pull-down and pull-up events.
        lvMyCollect.enablePullDownToRefresh();
        lvMyCollect.setOnRefreshListener(listener);
        shareDialog.setListener(this);
        publishAdapter.setShareListener(new PublishBabyShowAdapter.ShareListener() {
            @Override
            public void share(int id) {
                // The card id becomes part of the shared page link. umWeb is kept in a field
                // because the platform is chosen later, in onClick.
                umWeb = new UMWeb("https://app.example/page/babyshow?id=" + id);
                umWeb.setTitle("百城百娃大比拼");
                umWeb.setDescription("萌娃秀 秀萌娃");
                umWeb.setThumb(new UMImage(getActivity(), "https://cdn.app.example/files/picture/logologin.jpg"));
                // This is the only place in this class that opens the share dialog, so umWeb is
                // always set before a share row is clicked.
                shareDialog.show();
            }

            @Override
            public void praise(int cardId) {
                Praise(cardId);
            }

            @Override
            public void canclePraise(int cardId) {
                CanclePraise(cardId);
            }

            @Override
            public void delete(int cardId) {
                // The loading dialog opened here is closed by Delete's callback, on both an error
                // and a response.
                loadingDialog.show();
                Delete(cardId);
            }

            @Override
            public void cancleCollect(int cardId) {
                CancleCollect(cardId);
            }

            @Override
            public void downloadPic(final List<PhotoInfo> photoInfoList) {
                loadingDialog.show();
                loadingDialog.setLabel("正在下载");
                // downLoadPic reads and advances photoIndex, so it has to be reset before each new
                // batch.
                photoIndex = 0;
                downLoadPic(photoInfoList);
            }

            @Override
            public void downloadVideo(String url) {
                loadingDialog.show();
                loadingDialog.setLabel("正在下载");
                //下载到默认的文件路径
                OkHttpUtils.get()
                        .url(url)
                        .build()
                        .execute(new FileCallBack(Environment.getExternalStorageDirectory() + "/DCIM/Camera", System.currentTimeMillis() + ".mp4") {

                            @Override
                            public void inProgress(float progress, long total, int id) {

                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed download only closes the loading dialog, and no file is
                                // scanned.
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onResponse(File response, int id) {
                                loadingDialog.dismiss();
                                // Asks the media scanner to index the new file so that it shows up
                                // in gallery apps.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(response);
                                intent.setData(uri);
                                // getActivity() is dereferenced here, so this relies on the
                                // fragment still being attached when the download ends.
                                getActivity().sendBroadcast(intent);
                                DownLoadSucessDialog customDialog = new DownLoadSucessDialog(getActivity());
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
     * Downloads photoInfoList one image at a time. Each success scans the file, advances
     * photoIndex and starts the next request from inside its own callback, so only one download
     * runs at once. Example with 3 photos: indices 0, 1 and 2 are fetched, then photoIndex reaches
     * 3, which equals the size, so the success dialog opens. The list must hold at least one
     * photo, because it is read at photoIndex 0 before any check.
     */
    private void downLoadPic(final List<PhotoInfo> photoInfoList) {
        //下载到默认的文件路径
        OkHttpUtils.get()
                .url(photoInfoList.get(photoIndex).getImgUrl())
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory() + "/DCIM/Camera", System.currentTimeMillis() + ".jpeg") {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error stops the chain at the current index. Files saved before it
                        // stay on disk, and no success dialog opens.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(response);
                        intent.setData(uri);
                        getActivity().sendBroadcast(intent);
                        photoIndex++;
                        // Recursing from the callback instead of looping keeps the downloads
                        // strictly in order, each one starting after the previous file is saved.
                        if (photoIndex < photoInfoList.size()) {
                            downLoadPic(photoInfoList);
                        } else {
                            loadingDialog.dismiss();
                            DownLoadSucessDialog customDialog = new DownLoadSucessDialog(getActivity());
                            customDialog.show();
                        }
                    }
                });
    }

    /**
     * Sends a praise on cardId from the stored user. Codes 1000 and 1001 change nothing in this
     * class. Codes 1005 and 1006 clear the stored user id and three flags, finish every activity
     * AppManager tracks, and open LoginActivity.
     */
    private void Praise(int cardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("userId", spUtils.getUserId());
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.ADD_PRAISE)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData shopData, int i) {
                        loadingDialog.dismiss();
                        // A null body is ignored: the dialog is already closed and no state
                        // changes.
                        if (shopData != null) {
                            if (shopData.resultCode == 1000) {

                            } else if (shopData.resultCode == 1001) {
                            } else if (shopData.resultCode == 1005 || shopData.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                // Stored state is cleared before the activities are finished and
                                // login opens, so the new screen reads a signed-out state.
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    }
                });
    }

    /**
     * Works like Praise but calls the cancel-praise endpoint, with the same parameters and the
     * same result handling.
     */
    private void CanclePraise(int cardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("userId", spUtils.getUserId());
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.CANCLE_PRAISE)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData shopData, int i) {
                        loadingDialog.dismiss();
                        if (shopData != null) {
                            if (shopData.resultCode == 1000) {

                            } else if (shopData.resultCode == 1001) {
                            } else if (shopData.resultCode == 1005 || shopData.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    }
                });
    }

    /**
     * Deletes note cardId. Unlike the other calls, it sends only the note id under the key id,
     * with no user id. On 1000 the list is reloaded from page 1 instead of removing one row.
     */
    private void Delete(int cardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", cardId);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.DELETE_NOTE)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData shopData, int i) {
                        loadingDialog.dismiss();
                        if (shopData != null) {
                            if (shopData.resultCode == 1000) {
                                currentPage = 1;
                                // Clearing goods and notifying the adapter before the reload
                                // empties the visible list at once. enableLoading turns paging
                                // back on in case an earlier short page had turned it off.
                                goods.clear();
                                publishAdapter.notifyDataSetChanged();
                                lvMyCollect.enableLoading();
                                // The reload uses the same owner choice as the refresh listener:
                                // beUserId when set, otherwise the stored user id.
                                if (TextUtils.isEmpty(beUserId)) {
                                    getNearbyGoodsList(spUtils.getUserId());
                                } else {
                                    getNearbyGoodsList(beUserId);
                                }

                            } else if (shopData.resultCode == 1001) {
                            } else if (shopData.resultCode == 1005 || shopData.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    }
                });
    }

    /**
     * Works like Praise but calls the cancel-collect endpoint, with cardId and the stored user id.
     */
    private void CancleCollect(int cardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("userId", spUtils.getUserId());
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.CANCLE_COLLECT)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData shopData, int i) {
                        loadingDialog.dismiss();
                        if (shopData != null) {
                            if (shopData.resultCode == 1000) {

                            } else if (shopData.resultCode == 1001) {
                            } else if (shopData.resultCode == 1005 || shopData.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    }
                });
    }

    /**
     * Handles the rows of both the share dialog and the publish-type dialog. The three share rows
     * differ only in the platform constant, and each sends umWeb with shareListener as its
     * callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wxchat:
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .withMedia(umWeb)
                        .setCallback(shareListener)//回调监听器
                        .share();
                break;
            case R.id.ll_wxquan:
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                        .withMedia(umWeb)
                        .setCallback(shareListener)//回调监听器
                        .share();
                break;
            case R.id.ll_qq:
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.QQ)//传入平台
                        .withMedia(umWeb)
                        .setCallback(shareListener)//回调监听器
                        .share();
                break;
            case R.id.ll_pictext:
                // Picture-and-text publishing opens its activity and then closes the dialog;
                // ll_upload_video closes the dialog first and then opens the video publisher.
                startActivity(new Intent(getActivity(), ByShowPublishActivity.class));
                choosePublishTypeDialog.dismiss();
                break;
            case R.id.ll_video:
                choosePublishTypeDialog.dismiss();
                break;
            case R.id.ll_upload_video:
                choosePublishTypeDialog.dismiss();
                startActivity(new Intent(getActivity(), ByShowPublishVideoActivity.class));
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
     * Ends both the load-more state and the pull-to-refresh indicator, whichever of them was
     * active. The null check covers the case where this runs after unbind has cleared the bound
     * list view.
     */
    private Runnable refreshCompleted = new Runnable() {

        @Override
        public void run() {
            if (lvMyCollect != null) {
                lvMyCollect.OnLoadingFinished();
                lvMyCollect.onRefreshComplete();
            }
        }
    };

    /**
     * 刷新完成
     */
    public void onRefreshCompleted() {
        // Posting sends the indicator updates to the handler's thread, the one init ran on,
        // whichever thread calls this method.
        handler.post(refreshCompleted);
    }

    /**
     * Both directions choose the owner in the same way: beUserId when it is set, otherwise the
     * stored user id.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page goes back to 1 and goods is emptied before the request, so the response
            // replaces the old rows instead of being added after them. enableLoading turns paging
            // back on after a final page had turned it off.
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
            // Example: with pages 1 and 2 shown, a pull-up asks for page 3. If that request fails,
            // onError brings the page back to 2, so the next pull-up asks for 3 again.
            currentPage++;
            if (TextUtils.isEmpty(beUserId)) {
                getNearbyGoodsList(spUtils.getUserId());
            } else {
                getNearbyGoodsList(beUserId);
            }
        }
    };

    /**
     * Requests page currentPage of the notes published by useId and appends the result to goods.
     * With code 1000, data is appended; null data adds nothing. Any other code except 1005 and
     * 1006 means there are no more pages, so loading is turned off. Codes 1005 and 1006 end the
     * session as in Praise. A network error closes the loading dialog, steps a raised page back
     * and ends the refresh and load indicators.
     */
    public void getNearbyGoodsList(String useId) {
        Map<String, Object> params = new HashMap<>();
        // pageIndex carries currentPage as the field holds it when the request is built, so later
        // changes to the field do not affect a request already sent.
        params.put("pageIndex", currentPage);
        params.put("userId", useId);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.GET_MYPUBLISH_NOTE)
                .addParams(params)
                .build()
                .execute(new GenCallback<NotesListData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        // With currentPage at 3, a failure brings it back to 2. At 1 it stays at
                        // 1, so a failed first load or pull-down asks for page 1 again next time.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        onRefreshCompleted();
                    }

                    @Override
                    public void onResponse(NotesListData noteListData, int i) {
                        loadingDialog.dismiss();
                        if (noteListData != null) {
                            // The indicators end as soon as any body arrives, whatever its code,
                            // before the code is checked.
                            onRefreshCompleted();
                            if (noteListData.resultCode == 1000) {
                                if (noteListData.data != null) {
                                    goods.addAll(noteListData.data);
                                    // The adapter gets the whole accumulated list every time, so
                                    // the notes of page 3 appear below those of pages 1 and 2.
                                    publishAdapter.setData(goods, isHide);
                                }
                            } else if (noteListData.resultCode != 1005 && noteListData.resultCode != 1006) {
                                // The list view can be null here if unbind ran before this
                                // response arrived.
                                if (lvMyCollect != null) {
                                    lvMyCollect.disableLoading();
                                }
                            } else {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    }
                });
    }
}
