/*
 * Keeps one growing list of goods and one page counter that every loader shares: refreshData,
 * setFliterId, setkeyWord and pull-down each reset to page 1, clear the list and call
 * getSamecityGoodsList, while pull-up only advances the page. A sequence number raised on every
 * page-1 request makes both callbacks ignore replies that belong to an earlier list. A current
 * reply appends its page, opens login after clearing user state on codes 1005 or 1006, or turns
 * off auto-loading on other codes. Item taps open login or detail, and share buttons in the
 * adapter open a dialog whose clicks come back to onClick.
 */
package com.belvador.buggy.secondhand.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.bm.corelibs.views.AutoLoadingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.secondhand.activity.shopping.GoodsDetailActivity;
import com.belvador.buggy.secondhand.adapter.ShopListAdapter;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.dialog.ShopShareDialog;
import com.belvador.buggy.secondhand.entity.Good;
import com.belvador.buggy.secondhand.entity.ShopListData;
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
 * List of goods loaded page by page from GOODS_LIST, with pull-down refresh, keyword search,
 * filters and sharing. Each request sends the located city, and userId and address as empty strings.
 */
public class SameCityFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by the view binder and set to null on unbind, so callbacks that can arrive later
     * check it for null first.
     */
    @Bind(R.id.lv_samecity)
    AutoLoadingListView lvsameCity;

    /**
     * Goods from every page loaded so far; cleared on each page-1 request and passed whole to the
     * adapter after each success.
     */
    private List<Good> goods;
    /**
     * Sent as pageIndex; pull-up raises it before requesting, and a current failure lowers it
     * again when it is above 1.
     */
    private int currentPage=1;
    private ShopShareDialog shareDialog;
    private ShopListAdapter sameCityAdapter;
    private SpUtils spUtils;
    /**
     * Has no initializer, so it is sent as null until a pull-down, filter or search sets it.
     */
    private String keyWord;
    /**
     * The filter ids start at "-1", the value pull-down and search restore; setFliterId replaces
     * all three together.
     */
    private String oldNewPosition="-1";
    private String pricesPosition="-1";
    private String fliterPosition="-1";
    private Good good;
    /**
     * Created in init, so the refresh-complete runnable runs on the Looper of the thread that
     * called init.
     */
    private Handler handler;
    /**
     * Built by the adapter's share callback before the dialog opens; platform buttons share
     * whichever page was built last.
     */
    private UMWeb umWeb;
    /**
     * Raised on each page-1 request; a callback whose captured copy no longer matches belongs to
     * an earlier list.
     */
    private int requestSeq;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_citywide;
    }
    @Override
    protected void init() {
        spUtils=SpUtils.getInstance(getActivity());
        goods=new ArrayList<>();
        handler=new Handler();
        sameCityAdapter=new ShopListAdapter(getActivity());
        lvsameCity.setAdapter(sameCityAdapter);
        shareDialog=new ShopShareDialog(getActivity());
        // Dismissed by the first request's callback, whether it succeeds or fails.
        loadingDialog.show();
        refreshData();

    }

    /**
     * 设置监听
     */
    @Override
    protected void addListeners() {
        lvsameCity.enablePullDownToRefresh();
        lvsameCity.setOnRefreshListener(listener);
        // Share dialog button clicks are routed to onClick below.
        shareDialog.setListener(this);
        lvsameCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without a stored user id, a tap opens login with isLogin=true instead of the detail
            // page.
            if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1=new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("isLogin",true);
                    startActivity(intent1);
                } else {
                    // Takes the good from parent's adapter at the tapped position and passes it to
                    // the detail screen as the "good" extra.
                    good=(Good)parent.getAdapter().getItem(position);
                    Intent intent1=new Intent(getActivity(), GoodsDetailActivity.class);
                    intent1.putExtra("good",good);
                    startActivity(intent1);
                }
            }
        });
        sameCityAdapter.setShareListener(new ShopListAdapter.ShareListener() {
            @Override
            public void share(int goodsId) {
               // For example goodsId 7 gives a link ending in goodsDetail?goodsId=7; title,
               // description and thumbnail never vary.
               umWeb=new UMWeb("https://shop.example/page/goodsDetail?goodsId="+goodsId);
                umWeb.setTitle("穿百家衣纳百家福");
                umWeb.setDescription("淘二手 卖二手");
                umWeb.setThumb(new UMImage(getActivity(), "https://cdn.example/files/picture/logologin.jpg"));
                shareDialog.show();
            }
        });
    }
    /**
     * Success toasts and closes the dialog; error and cancel only toast, leaving the dialog open
     * for another try.
     */
    private UMShareListener shareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toasts.makeText("分享成功");
            shareDialog.dismiss();
        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toasts.makeText("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toasts.makeText("取消分享");
        }
    };
    @Override
    public void onClick(View v) {
        // Platform cases share umWeb from the last share callback; ll_cancle only closes the
        // dialog.
        switch (v.getId()) {
            case R.id.ll_wxchat:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb)
                        .setCallback(shareListener).share();
                break;
            case R.id.ll_wxquan:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb)
                        .setCallback(shareListener).share();
                break;
            case R.id.ll_qq:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).withMedia(umWeb)
                        .setCallback(shareListener).share();
                break;
            case R.id.ll_cancle:
                shareDialog.dismiss();
                break;
        }
    }

    /**
     * 刷新完毕
     */
    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            if (lvsameCity != null) {
                // Stops both the bottom auto-load indicator and the pull-to-refresh header.
                lvsameCity.OnLoadingFinished();
                lvsameCity.onRefreshComplete();
            }
        }
    };
    public void onRefreshCompleted() {
        // Defers the reset to the handler's Looper instead of running it inside the network
        // callback.
        handler.post(refreshCompleted);
    }
    /**
     * 刷新监听
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down drops keyword and filters, unlike refreshData, which keeps them.
            oldNewPosition="-1";
            pricesPosition="-1";
            fliterPosition="-1";
            keyWord="";
            currentPage = 1;
            goods.clear();
            sameCityAdapter.notifyDataSetChanged();
            // Turns auto-loading back on after a non-1000 code may have switched it off.
            lvsameCity.enableLoading();
            getSamecityGoodsList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // If this page fails while still current, onError lowers currentPage so the same page
            // is asked for again.
            currentPage=currentPage+1;
            getSamecityGoodsList();
        }
    };
    public void getSamecityGoodsList(){
        if (currentPage == 1) {
            // The sequence is raised before the params are built, so only a new list, not a
            // further page, invalidates earlier replies.
            requestSeq++;
        }
        final int seq = requestSeq;
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", currentPage);
        params.put("type", 3+"");
        params.put("userId","");
        // Only the stored city narrows results by place; userId and address go out empty.
        params.put("city", spUtils.getCity());
        params.put("address", "");
        params.put("keyWord", keyWord);
        params.put("isNewId", oldNewPosition);
        params.put("categoryId",fliterPosition);
        params.put("amountId", pricesPosition);
        // Sends params as JSON with the stored token as a Bearer header and parses the reply into
        // ShopListData.
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.GOODS_LIST)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopListData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismissed for every reply, including outdated ones, before the sequence
                        // check.
                        loadingDialog.dismiss();
                        // An outdated failure returns here, so it neither changes currentPage nor
                        // stops the indicators.
                        if (seq != requestSeq) {
                            return;
                        }
                        // For example, page 4 fails while current, so currentPage goes back to 3;
                        // page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        onRefreshCompleted();
                    }

                    @Override
                    public void onResponse(ShopListData shopListData, int id) {
                        loadingDialog.dismiss();
                        // A reply from before the latest page-1 request would append to the wrong
                        // list, so it is dropped.
                        if (seq != requestSeq) {
                            return;
                        }
                        // With a null body nothing changes, including the indicators, because
                        // onRefreshCompleted is only called inside this branch.
                        if(null!=shopListData){
                            onRefreshCompleted();
                            if(shopListData.resultCode==1000){
                                if(null!=shopListData.data){
                                    // Appends this page to the list kept since page 1; a null data
                                    // array adds nothing.
                                    goods.addAll(shopListData.data);
                                    sameCityAdapter.setData(goods);
                                }
                            } else if (shopListData.resultCode==1005||shopListData.resultCode==1006){
                                // Codes 1005 and 1006 clear the stored user id and flags, close
                                // every activity and open login.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }else {
                            // Pull-down, filtering, search or refreshData turn auto-loading back
                            // on through enableLoading.
                            if (lvsameCity != null) {
                                lvsameCity.disableLoading();
                            }
                            }
                        }
                    }
                });
    }

    /**
     * Sent as isNewId, amountId and categoryId in that order; the keyword is cleared and loading
     * restarts at page 1.
     */
    public void setFliterId(String oldNewPosition, String pricesPosition, String fliterPosition) {
        this.keyWord="";
        this.oldNewPosition=oldNewPosition;
        this.pricesPosition=pricesPosition;
        this.fliterPosition=fliterPosition;
        currentPage=1;
        goods.clear();
        sameCityAdapter.notifyDataSetChanged();
        lvsameCity.enableLoading();
        getSamecityGoodsList();
    }

    /**
     * Filters go back to "-1" so only newText narrows the reload from page 1.
     */
    public void setkeyWord(String newText) {
        this.oldNewPosition="-1";
        this.pricesPosition="-1";
        this.fliterPosition="-1";
        this.keyWord=newText;
        currentPage=1;
        goods.clear();
        sameCityAdapter.notifyDataSetChanged();
        lvsameCity.enableLoading();
        getSamecityGoodsList();
    }
    /**
     * Reloads from page 1 and keeps the current keyword and filters.
     */
    public void refreshData(){
        currentPage=1;
        goods.clear();
        sameCityAdapter.notifyDataSetChanged();
        lvsameCity.enableLoading();
        getSamecityGoodsList();
    }

    /**
     * Stores the good and redraws the rows; the adapter's data is not replaced here.
     */
    public void refreshCount(Good good) {
        this.good=good;
        sameCityAdapter.notifyDataSetChanged();
    }
}
