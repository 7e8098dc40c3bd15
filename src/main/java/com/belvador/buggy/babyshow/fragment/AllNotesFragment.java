/*
 * Shows a paged, pull-to-refresh list of notes and handles per-item praise, collect and share
 * actions. Pull-down, filter selection and keyword search each reset paging to page 1, clear the
 * accumulated list and call getNearbyGoodsList, while pull-up advances the page and appends to the
 * list. The list request tags each reply with a query generation so replies from an earlier query
 * are dropped, and it rolls the page back when a later page is not usable. The four card actions
 * post cardId and userId with a bearer token. Sharing builds a web share item in the adapter
 * callback, then the dialog's buttons hand it to ShareAction for the chosen platform.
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
import com.belvador.buggy.babyshow.util.OssUtils;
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
 * Implements View.OnClickListener so the fragment itself can be the share dialog's click listener,
 * handled in onClick.
 */
public class AllNotesFragment extends BaseFragment implements View.OnClickListener{
    @Bind(R.id.lv_nearby)
    AutoLoadingListView lvNearby;
    /**
     * Notes from every page loaded for the current query, in page order; cleared whenever paging
     * resets to page 1, and handed whole to the adapter after each usable page.
     */
    private List<Notes> goods;
    private int type;
    private String address;
    /**
     * Page sent as pageIndex, starting at 1; pull-up increments it before the request and the
     * callbacks step it back when that page fails.
     */
    private int currentPage = 1;
    /**
     * Generation of the current query, incremented each time page 1 is requested; each request
     * captures it so replies that belong to an older query can be recognised and ignored.
     */
    private int queryGen;
    private boolean isPraise;
    private AmapLocationUtils amapLocationUtils;
    private Handler handler;
    private NotesListAdapter notesListAdapter;
    private SpUtils spUtils;
    private ShopShareDialog shareDialog;
    private String keyWord;
    private OssUtils ossUtils;
    /**
     * Filter values sent as titleId, age and sex; empty by default and after pull-down, set by
     * setFliterId, and all set to "-1" by setkeyWord.
     */
    private String themeId = "";
    private String ageId = "";
    private String sexId = "";


    //自定义的微信图文分享
    private UMWeb umWeb;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_allgoods;
    }

    /**
     * Creates the helpers, adapter and share dialog before refreshData so the first page has an
     * adapter to fill; addListeners uses notesListAdapter and shareDialog, so it needs them
     * created here first.
     */
    @Override
    protected void init() {
        spUtils = SpUtils.getInstance(getActivity());
        ossUtils = OssUtils.getInstance(getActivity());
        goods = new ArrayList<>();
        handler = new Handler();
        notesListAdapter = new NotesListAdapter(getActivity());
        lvNearby.setAdapter(notesListAdapter);
        shareDialog = new ShopShareDialog(getActivity());
        refreshData();



    }

    /**
     * Enables pull-down on the list, makes this fragment the dialog's click listener, and routes
     * each adapter card action to the matching request method.
     */
    @Override
    protected void addListeners() {
        lvNearby.enablePullDownToRefresh();
        lvNearby.setOnRefreshListener(listener);
        shareDialog.setListener(this);
        notesListAdapter.setShareListener(new NotesListAdapter.ShareListener() {
            @Override
            public void share(Notes notes) {
                // Rebuilds umWeb for the note being shared, keyed by its id, before showing the
                // dialog; onClick later shares whichever umWeb was built most recently.
                umWeb = new UMWeb("https://app.example/page/babyshow?id=" + notes.id);//连接地址
                umWeb.setTitle("百城百娃大比拼");//标题
                umWeb.setDescription("萌娃秀 秀萌娃");//描述
                umWeb.setThumb(new UMImage(getActivity(), "https://files.example/files/picture/logologin.jpg"));//缩略图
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
     * Posts the card id and stored user id as JSON, with the stored token as a bearer
     * authorization header. A resultCode of 1000 needs no further action. Codes 1005 or 1006 clear
     * the stored user id and the three stored flags, call AppManager's finishAllActivity and start
     * LoginActivity. Any other code, 1001 included, has no visible effect here.
     */
    private void Praise(int cardId) {
        Map<String,Object> params=new HashMap<>();
        params.put("cardId", cardId);
        params.put("userId", spUtils.getUserId());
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
                    public void onResponse(ShopData data, int id) {
                        loadingDialog.dismiss();
                        if (data!=null){
                            if (data.resultCode!= 1000){
                                if (data.resultCode==1005||data.resultCode==1006){
                                    //清除用户数据
                                    spUtils.saveUserId("");
                                    spUtils.saveIsOpen(false);
                                    spUtils.saveIsClickOpen(false);
                                    spUtils.saveIsUseCar(false);
                                    AppManager.getAppManager().finishAllActivity();
                                    //退出登录
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }else {
                                    if (data.resultCode==1001){

                                    }
                                }
                            }
                            }
                    }
                });
    }

    /**
     * Same request shape and result handling as Praise, posted to the cancel-praise URL.
     */
    private void CanclePraise(int cardId) {
        Map<String,Object> params=new HashMap<>();
        params.put("cardId", cardId);
        params.put("userId", spUtils.getUserId());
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
                    public void onResponse(ShopData data, int id) {
                        loadingDialog.dismiss();
                        if (data!=null){
                            if (data.resultCode!= 1000){
                                if (data.resultCode==1005||data.resultCode==1006){
                                    //清除用户数据
                                    spUtils.saveUserId("");
                                    spUtils.saveIsOpen(false);
                                    spUtils.saveIsClickOpen(false);
                                    spUtils.saveIsUseCar(false);
                                    AppManager.getAppManager().finishAllActivity();
                                    //退出登录
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }else {
                                    if (data.resultCode==1001){

                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Same request shape and result handling as Praise, posted to the add-collect URL.
     */
    private void Collect(int cardId) {
        Map<String,Object> params=new HashMap<>();
        params.put("cardId", cardId);
        params.put("userId", spUtils.getUserId());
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
                    public void onResponse(ShopData data, int id) {
                        loadingDialog.dismiss();
                        if (data!=null){
                            if (data.resultCode!= 1000){
                                if (data.resultCode==1005||data.resultCode==1006){
                                    //清除用户数据
                                    spUtils.saveUserId("");
                                    spUtils.saveIsOpen(false);
                                    spUtils.saveIsClickOpen(false);
                                    spUtils.saveIsUseCar(false);
                                    AppManager.getAppManager().finishAllActivity();
                                    //退出登录
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }else {
                                    if (data.resultCode==1001){

                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Same request shape and result handling as Praise, posted to the cancel-collect URL.
     */
    private void CancleCollect(int cardId) {
        Map<String,Object> params=new HashMap<>();
        params.put("cardId", cardId);
        params.put("userId", spUtils.getUserId());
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
                    public void onResponse(ShopData data, int id) {
                        loadingDialog.dismiss();
                        if (data!=null){
                            if (data.resultCode!= 1000){
                                if (data.resultCode==1005||data.resultCode==1006){
                                    //清除用户数据
                                    spUtils.saveUserId("");
                                    spUtils.saveIsOpen(false);
                                    spUtils.saveIsClickOpen(false);
                                    spUtils.saveIsUseCar(false);
                                    AppManager.getAppManager().finishAllActivity();
                                    //退出登录
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                }else {
                                    if (data.resultCode==1001){

                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reports the outcome of a ShareAction started in onClick. Only a successful share dismisses
     * the dialog; failure and cancel show a toast and leave it open.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            shareDialog.dismiss();
            Toasts.makeText("分享成功");

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toasts.makeText("分享失败");

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toasts.makeText("取消分享");

        }
    };


    /**
     * 分享点击触发
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Each of the three platform buttons shares the current umWeb to the WEIXIN, WEIXIN_CIRCLE
        // or QQ platform, with shareListener as the callback. The cancel button only dismisses the
        // dialog.
        switch (view.getId()){
            case R.id.ll_wxchat:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb).setCallback(shareListener).share();
                break;
            case R.id.ll_wxquan:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb).setCallback(shareListener).share();
                break;
            case R.id.ll_qq:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).withMedia(umWeb).setCallback(shareListener).share();
                break;
            case R.id.ll_cancle:
                shareDialog.dismiss();
                break;
        }
    }

    /**
     * Ends both the load-more indicator and the pull-to-refresh animation; lvNearby is
     * null-checked because unbind clears it and a reply can arrive after that.
     */
    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            if (lvNearby!=null){
                lvNearby.OnLoadingFinished();
                lvNearby.onRefreshComplete();
            }
        }
    };

    public void onRefreshCompleted() {
        // Posts the Runnable through handler instead of calling it directly, so the list calls run
        // on the looper of the thread that created the handler in init.
        handler.post(refreshCompleted);
    }

    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            // Clears all filters and the keyword, returns to page 1, empties the list and
            // re-enables loading before the request, so the new page 1 also starts a fresh query
            // generation.
            themeId = "";
            ageId = "";
            sexId = "";
            keyWord = "";
            currentPage=1;
            goods.clear();
            notesListAdapter.notifyDataSetChanged();
            lvNearby.enableLoading();
            getNearbyGoodsList();
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            // The page advances before the request and steps back if the reply is not usable.
            currentPage++;
            getNearbyGoodsList();
        }
    };


    public void getNearbyGoodsList() {
        // Only page 1 starts a new generation, so later pages of the same query share its number.
        // Example: page 2 is in flight under generation 4 when a pull-down requests page 1 as
        // generation 5; the page 2 reply then sees 4 != 5 and returns without touching goods or
        // currentPage.
        if (currentPage == 1) {
            queryGen++;
        }
        // Both values are captured for the callbacks because queryGen and currentPage can change
        // before the reply arrives.
        final int gen = queryGen;
        final int page = currentPage;
        Map<String,Object> params=new HashMap<>();
        params.put("pageIndex", currentPage);
        // type, city and addr are always sent as fixed values; the filter and keyword fields carry
        // whatever the last reset method set.
        params.put("type","1");
        params.put("userId",spUtils.getUserId());
        params.put("city","");
        params.put("addr","");
        params.put("titleId",themeId);
        params.put("age",ageId);
        params.put("sex",sexId);
        params.put("keyWord",keyWord);
        OkHttpUtils
                .postJson()
                .url(Url.GET_NOTELIST)
                .addParams(params)
                .build()
                .execute(new GenCallback<NotesListData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        if (gen != queryGen) return;
                        // A failed later page sets currentPage to the captured page minus one, so
                        // the next pull-up asks for the same page again. Example: page 3 fails,
                        // currentPage becomes 2, and the next pull-up requests page 3. Page 1 is
                        // never stepped back.
                        if (page > 1) currentPage = page - 1;
                        onRefreshCompleted();
                    }

                    @Override
                    public void onResponse(NotesListData data, int id) {
                        loadingDialog.dismiss();
                        if (gen != queryGen) return;
                        // A reply counts as usable only with resultCode 1000 and a non-null data
                        // list; anything else for a page above 1 rolls the page back as in
                        // onError.
                        boolean usable = data != null && data.resultCode == 1000 && data.data != null;
                        if (!usable && page > 1) currentPage = page - 1;
                        if (data!=null){
                            // The indicators are finished only when a reply body was parsed; a
                            // null body returns here without finishing them.
                            onRefreshCompleted();
                            if (data.resultCode == 1000){
                                if (data.data!=null){
                                    // Each page is appended to goods and the whole accumulated
                                    // list is passed to the adapter, so earlier pages stay
                                    // visible.
                                    goods.addAll(data.data);
                                    notesListAdapter.setData(goods);
                                }
                            }else {
                                // Any code other than 1000 stops further load-more on the list
                                // until a reset method calls enableLoading again.
                                if (lvNearby != null) lvNearby.disableLoading();
                            }
                        }
                    }
                });
    }


    /**
     * Applies the given sex, age and theme filters with an empty keyword, then restarts from page
     * 1 with a cleared list and loading re-enabled.
     */
    public void setFliterId(String sex,String age,String theme){
        keyWord="";
        sexId = sex;
        ageId = age;
        themeId = theme;
        currentPage=1;
        goods.clear();
        notesListAdapter.notifyDataSetChanged();
        lvNearby.enableLoading();
        getNearbyGoodsList();
    }


    /**
     * Searches by name alone: the three filters are sent as "-1" instead of empty, and paging
     * restarts from page 1 with a cleared list.
     */
    public void setkeyWord(String name){
        sexId = "-1";
        ageId = "-1";
        themeId = "-1";
        keyWord=name;
        currentPage=1;
        goods.clear();
        notesListAdapter.notifyDataSetChanged();
        lvNearby.enableLoading();
        getNearbyGoodsList();
    }

    /**
     * Requests the current page with the current filters without clearing goods. init uses it for
     * the first load, when currentPage is 1 and goods is empty.
     */
    public void refreshData(){
        getNearbyGoodsList();
    }
}
