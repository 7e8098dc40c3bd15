/*
 * Shows a paged list of notes loaded from the server for the user's stored city, and handles
 * sharing, praising and collecting single notes. Every list load goes through
 * getSamecityGoodsList, which reads the shared paging and filter fields (currentPage, keyWord,
 * themeId, ageId, sexId). Pull-down, setFliterId, setkeyWord and refreshData all reset to page one
 * and clear the list before calling it, while pull-up only advances the page. A generation
 * counter, raised on each page-one request, lets replies from an older load be dropped. Per-note
 * actions arrive through the adapter's ShareListener, and each posts cardId and the user id with
 * the stored bearer token.
 */
package com.belvador.buggy.babyshow.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.bm.corelibs.views.AutoLoadingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AmapLocationUtils;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babyshow.adapter.NotesListAdapter;
import com.belvador.buggy.babyshow.contants.Url;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * Acts as the click listener for the share dialog; addListeners registers this fragment with it,
 * and its buttons are routed to onClick.
 */
public class SameCityNoteFragment  extends BaseFragment implements View.OnClickListener{
    /**
     * The generated view binder injects this field and sets it to null on unbind, which is why
     * refreshCompleted and the non-success branch check it for null.
     */
    @Bind(R.id.lv_samecity)
    AutoLoadingListView lvsameCity;
    private List<Notes> goods;
    private Handler handler;
    private SpUtils spUtils;
    private String city;
    private AmapLocationUtils amapLocationUtils;

    private NotesListAdapter sameCityAdapter;


    /**
     * 分享
     */
    private ShopShareDialog shareDialog;
    private UMWeb umWeb;
    /**
     * One-based index of the page most recently requested; a value of one means the list was
     * cleared first.
     */
    private int currentPage = 1;
    /**
     * Raised only when a page-one request is sent, so it marks which load a reply belongs to.
     */
    private int listGeneration;
    private String keyWord;

    /**
     * Sent as titleId, age and sex; pull-down resets them to empty, while setkeyWord sets them to
     * "-1".
     */
    private String themeId = "";
    private String ageId = "";
    private String sexId = "";




    @Override
    protected int getLayoutId() {
        return R.layout.fragment_citywide;
    }

    @Override
    protected void init() {
        // goods, the adapter and the list's adapter binding must exist before refreshData runs,
        // because it clears goods, notifies the adapter and enables loading on the list.
        this.spUtils = SpUtils.getInstance(getActivity());
        goods = new ArrayList<Notes>();
        handler = new Handler();
        sameCityAdapter = new  NotesListAdapter(getActivity());
        lvsameCity.setAdapter(sameCityAdapter);
        shareDialog = new ShopShareDialog(getActivity());
        refreshData();
    }

    @Override
    protected void addListeners() {
        // Pull-down and pull-up both go to the same OnRefreshListener2 defined below.
        this.lvsameCity.enablePullDownToRefresh();
        this.lvsameCity.setOnRefreshListener(listener);
        shareDialog.setListener(this);
        sameCityAdapter.setShareListener(new NotesListAdapter.ShareListener() {
            @Override
            public void share(Notes notes) {

                // The share link carries the note id, and umWeb is kept in a field so the dialog's
                // platform buttons in onClick share whichever note was picked last.
                umWeb = new UMWeb("https://share.example/page/babyshow?id="+notes.id);
                umWeb.setTitle("百城百娃大比拼");//标题
                umWeb.setDescription("萌娃秀 秀萌娃");//描述
                umWeb.setThumb(new UMImage(getActivity(), "https://static.example/files/picture/logologin.jpg"));
                shareDialog.show();
            }

            @Override
            public void praise(int cardId) {
                // These callbacks only send a request; the response handlers below leave goods and
                // the adapter unchanged.
                Praise(cardId);
            }

            @Override
            public void canclePraise(int cardId) {
                CancPraise(cardId);
            }

            @Override
            public void collect(int cardId) {
                Collect(cardId);
            }

            @Override
            public void cancleCollect(int cardId) {
                CancleCollect(cardId);
            }
        });
    }

    /**
     * 点赞
     */
    private void Praise(int cardId) {
        // The body holds only cardId and the stored user id.
        Map<String,Object> params = new HashMap<>();
        params.put("cardId",cardId);
        params.put("userId",spUtils.getUserId());

        // Posted as JSON with the stored token as a bearer authorization header; the reply is
        // parsed into ShopData.
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.ADD_PRAISE)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void onResponse(final ShopData data, int id) {
                        loadingDialog.dismiss();
                        if (data!=null){
                            // Only 1005 and 1006 lead to any action; every other result code,
                            // including 1000, has no effect here.
                            if (data.resultCode == 1000){

                            }else if (data.resultCode == 1005||data.resultCode==1006){
                                // Clears the stored user id and the three stored flags, then
                                // finishes every activity and opens LoginActivity.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }else if (data.resultCode == 1001){

                            }else {

                            }
                        }
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void CancPraise(int cardId) {
        // Same request shape and result-code handling as Praise, sent to the cancel-praise
        // endpoint.
        Map<String,Object> params = new HashMap<>();
        params.put("cardId",cardId);
        params.put("userId",spUtils.getUserId());

        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.CANCLE_PRAISE)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void onResponse(final ShopData data, int id) {
                        loadingDialog.dismiss();
                        if (data!=null){
                            if (data.resultCode == 1000){

                            }else if (data.resultCode == 1005||data.resultCode==1006){
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }else if (data.resultCode == 1001){

                            }else {

                            }
                        }
                    }
                });
    }

    /**
     * 收藏
     */
    private void Collect(int cardId) {
        // Same request shape and result-code handling as Praise, sent to the add-collect endpoint.
        Map<String,Object> params = new HashMap<>();
        params.put("cardId",cardId);
        params.put("userId",spUtils.getUserId());

        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.ADD_COLLECT)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void onResponse(final ShopData data, int id) {
                        loadingDialog.dismiss();
                        if (data!=null){
                            if (data.resultCode == 1000){

                            }else if (data.resultCode == 1005||data.resultCode==1006){
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }else if (data.resultCode == 1001){

                            }else {

                            }
                        }
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void CancleCollect(int cardId) {
        // Same request shape and result-code handling as Praise, sent to the cancel-collect
        // endpoint.
        Map<String,Object> params = new HashMap<>();
        params.put("cardId",cardId);
        params.put("userId",spUtils.getUserId());

        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.CANCLE_COLLECT)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void onResponse(final ShopData data, int id) {
                        loadingDialog.dismiss();
                        if (data!=null){
                            if (data.resultCode == 1000){

                            }else if (data.resultCode == 1005||data.resultCode==1006){
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }else if (data.resultCode == 1001){

                            }else {

                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The three platform cases all use umWeb, which the adapter's share callback set just
        // before the dialog was shown; ll_cancle only closes the dialog.
        switch (view.getId()){
            case R.id.ll_wxchat:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
                break;

            case R.id.ll_wxquan:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.ll_qq:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
                break;

            case R.id.ll_cancle:
                shareDialog.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Success closes the share dialog; failure and cancel only show a toast and leave the dialog
     * open, so another platform can be tried.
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

    /**
     * Posts to the Handler created in init, so the list's loading and refresh indicators are ended
     * on that handler's thread, whichever thread calls this.
     */
    public void onRefreshCompleted() {
        handler.post(refreshCompleted);
    }
    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            // After unbind the field is null, so a post that runs late does nothing.
            if (lvsameCity != null) {
                lvsameCity.OnLoadingFinished();
                lvsameCity.onRefreshComplete();
            }
        }
    };
    /**
     * Pull-down clears all filters and the keyword before reloading page one; pull-up keeps them
     * and requests the next page.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//刷新监听
            sexId = "";
            ageId = "";
            themeId = "";
            keyWord = "";
            currentPage = 1;
            goods.clear();
            sameCityAdapter.notifyDataSetChanged();
            // Loading is enabled again because a non-success reply to an earlier load may have
            // disabled it.
            lvsameCity.enableLoading();
            getSamecityGoodsList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//加载更多
            // The page is advanced before the request; if that page fails, onError steps it back,
            // so the next pull-up asks for the same page again.
            currentPage++;
            getSamecityGoodsList();
        }
    };

    /**
     * Builds the request from the current shared fields, so callers must set currentPage and the
     * filters first. Page-one callers clear goods because results are appended.
     */
    public void getSamecityGoodsList() {
        Map<String,Object> params = new HashMap<>();
        params.put("pageIndex",currentPage);
        // type is always "1" and addr always empty; city comes from stored preferences, not from
        // the city field.
        params.put("type","1");
        params.put("userId",spUtils.getUserId());
        params.put("city",spUtils.getCity());
        params.put("addr","");
        params.put("titleId",themeId);
        params.put("age",ageId);
        params.put("sex",sexId);
        params.put("keyWord",keyWord);
        // Example: page 1 goes out as generation 3, and the user pulls up (page 2, still 3). The
        // user then pulls down, and page 1 goes out as generation 4. The late page-2 reply, still
        // tagged 3, is dropped in onResponse.
        if (currentPage == 1) {
            listGeneration++;
        }
        // Captured as finals so each callback can compare the state at send time with the fields
        // at reply time.
        final int generation = listGeneration;
        final int page = currentPage;

        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.GET_NOTELIST)
                .addParams(params)
                .build()
                .execute(new GenCallback<NotesListData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        // A failure from a superseded load leaves the indicators and the page
                        // alone, because the newer load controls them.
                        if (generation == listGeneration) {
                            onRefreshCompleted();
                            // Rolls back only for a later page when no other page has been
                            // requested since. Example: page 3 fails while currentPage is 3, so
                            // currentPage becomes 2. A failed page 1 is never lowered to 0.
                            if (page > 1 && page == currentPage) {
                                currentPage--;
                            }
                        }

                    }

                    @Override
                    public void onResponse(final NotesListData data, int id) {
                        loadingDialog.dismiss();
                        // Replies from a superseded load are dropped so their rows are not
                        // appended to the newly cleared list.
                        if (generation != listGeneration) {
                            return;
                        }
                        // A null body leaves the list and the refresh indicators unchanged.
                        if (data!=null){
                            onRefreshCompleted();
                            if (data.resultCode == 1000) {
                                if (data.data!=null){
                                    // Appends to goods and hands the whole list to the adapter, so
                                    // pages pile up in the order their replies arrive.
                                    goods.addAll(data.data);
                                    sameCityAdapter.setData(goods);
                                }


                            }else if (data.resultCode == 1005||data.resultCode==1006){
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }else {
                                // Any other result code stops the list from loading more; each
                                // page-one reset path turns loading back on.
                                if (lvsameCity != null) {
                                    lvsameCity.disableLoading();
                                }
                            }
                        }
                    }
                });
    }



    /**
     * Applies the caller's filters, clears the keyword and reloads from page one.
     */
    public void setFliterId(String sexId, String ageId, String themeId) {
            keyWord = "";
            this.sexId = sexId;
            this.ageId = ageId;
            this.themeId = themeId;
            currentPage = 1;
            goods.clear();
            sameCityAdapter.notifyDataSetChanged();
            lvsameCity.enableLoading();
            getSamecityGoodsList();

    }

    public void setkeyWord(String keyWord) {
        // A keyword search sends every filter as "-1", not the empty string that pull-down uses.
        sexId = "-1";
        ageId = "-1";
        themeId = "-1";
        this.keyWord = keyWord;
        currentPage = 1;
        goods.clear();
        sameCityAdapter.notifyDataSetChanged();
        lvsameCity.enableLoading();
        getSamecityGoodsList();
    }

    /**
     * Reloads page one with whatever filters and keyword are set now, unlike pull-down, which
     * clears them first.
     */
    public void refreshData() {
        currentPage = 1;
        goods.clear();
        sameCityAdapter.notifyDataSetChanged();
        lvsameCity.enableLoading();
        getSamecityGoodsList();
    }

}
