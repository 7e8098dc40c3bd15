/*
 * Shows a paged, pull-to-refresh list of second-hand goods fetched from the GOODS_LIST endpoint,
 * and lets the user open a good's detail or share it. The full reload paths (refreshData from
 * init, pull-down, setFliterId and setkeyWord) each reset currentPage to 1, clear goods and call
 * getNearbyGoodsList, while pull-up only advances currentPage. Responses append to the shared
 * goods list that the adapter displays, and a generation counter drops replies to requests made
 * before the latest page-1 load. Share buttons in ShopShareDialog call back into onClick, which
 * sends the UMWeb built by the adapter's share callback.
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
import com.belvador.buggy.babycar.util.AmapLocationUtils;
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

import org.greenrobot.eventbus.EventBus;

public class AllGoodsFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.lv_nearby)
    AutoLoadingListView lvNearby;
    private ShopListAdapter nearbyAdapter;
    private SpUtils spUtils;
    /**
     * Next page to request. It starts at 1, and every full reload sets it back to 1.
     */
    private int currentPage = 1;
    /**
     * Raised once for each page-1 request. Callbacks whose captured generation no longer matches
     * return early, so a reload discards replies to older requests.
     */
    private int listGeneration;
    /**
     * Sent as isNewId, amountId and categoryId. "-1" is the value used when no filter is set, and
     * pull-down and setkeyWord restore it.
     */
    private String oldNewPosition = "-1", pricesPosition = "-1", fliterPosition = "-1";
    private String address;
    private int type;
    private List<Good> goods;
    private Good good;
    private Handler handler;
    private String keyWord;
    private AmapLocationUtils amapLocationUtils;
    private ShopShareDialog shareDialog;
    private UMWeb umWeb;
    /**
     * Handles the outcome of a share started from the dialog: only success closes the dialog,
     * while error and cancel just show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            shareDialog.dismiss();
            Toasts.makeText("分享成功");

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
    protected int getLayoutId() {
        return R.layout.fragment_allgoods;
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(getActivity());
        spUtils = SpUtils.getInstance(getActivity());
        goods = new ArrayList<>();
        handler = new Handler();

        nearbyAdapter = new ShopListAdapter(getActivity());
        lvNearby.setAdapter(nearbyAdapter);
        shareDialog = new ShopShareDialog(getActivity());
        // The network callbacks dismiss this dialog, which comes from BaseFragment.
        loadingDialog.show();
        refreshData();
    }

    @Override
    protected void addListeners() {
        lvNearby.enablePullDownToRefresh();
        lvNearby.setOnRefreshListener(listener);
        // Dialog buttons report to onClick below. This uses the shareDialog built in init, so it
        // relies on init having run first.
        shareDialog.setListener(this);
        lvNearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no stored user ID, the login screen opens with isLogin=true instead of the
                // detail screen.
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isLogin", true);
                    startActivity(intent);
                } else {
                    // The item comes from the adapter, not from goods, and is passed whole as a
                    // Serializable extra; the tapped position is saved in SpUtils.
                    good = (Good) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("good", good);
                    spUtils.saveGoodsPosition(position);
                    startActivity(intent);
                }
            }
        });
        nearbyAdapter.setShareListener(new ShopListAdapter.ShareListener() {
            @Override
            public void share(int id) {
                // Only the goods ID changes between shares; the title, text and thumbnail are
                // fixed. umWeb is set before the dialog is shown, so the dialog buttons share this
                // good.
                umWeb = new UMWeb("https://goods.example/page/goodsDetail?goodsId=" + id);
                umWeb.setTitle("穿百家衣纳百家福");
                umWeb.setDescription("淘二手 卖二手");
                umWeb.setThumb(new UMImage(getActivity(), "https://files.example/files/picture/logologin.jpg"));
                shareDialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wxchat:
                // Each platform button sends the umWeb built by the last share callback, and the
                // result goes to shareListener.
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


    public void onRefreshCompleted() {
        // Indicator updates are posted through the Handler created in init rather than run inline.
        handler.post(refreshCompleted);
    }

    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            // unbind in the view binder sets lvNearby to null, so a post that runs after the view
            // is gone does nothing.
            if (lvNearby != null) {
                lvNearby.OnLoadingFinished();
                lvNearby.onRefreshComplete();
            }
        }
    };
    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            // Pull-down drops the keyword and filters as well as the loaded items, unlike
            // refreshData, which keeps them.
            oldNewPosition = "-1";
            pricesPosition = "-1";
            fliterPosition = "-1";
            keyWord = "";
            currentPage = 1;
            goods.clear();
            nearbyAdapter.notifyDataSetChanged();
            // Turns loading back on, since an unexpected result code may have switched it off.
            lvNearby.enableLoading();
            getNearbyGoodsList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            // currentPage advances before the request and is changed back if the request fails.
            currentPage += 1;
            getNearbyGoodsList();
        }
    };

    public void getNearbyGoodsList() {
        // page and generation are captured now because currentPage and listGeneration can change
        // before the callback runs. Example: page 3 is in flight under generation 2, then the user
        // pulls down and page 1 goes out as generation 3. When page 3 replies, 2 != 3, so it
        // returns early instead of adding its items to the cleared list.
        final int page = currentPage;
        final int generation = page == 1 ? ++listGeneration : listGeneration;
        Map<String, Object> params = new HashMap<>();
        // pageIndex is currentPage at call time, which equals page. type, userId, city and address
        // are sent as fixed values.
        params.put("pageIndex", currentPage);
        params.put("type", "3");
        params.put("userId", "");
        params.put("city", "");
        params.put("address", "");
        params.put("keyWord", keyWord);
        params.put("isNewId", oldNewPosition);
        params.put("categoryId", fliterPosition);
        params.put("amountId", pricesPosition);
        // The token from SpUtils is sent as a Bearer authorization header.
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.GOODS_LIST)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopListData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        if (generation != listGeneration) {
                            return;
                        }
                        onRefreshCompleted();
                        // A failed later page is undone only if no other request has moved
                        // currentPage since. Example: pull-up takes currentPage from 2 to 3, page
                        // 3 fails, and currentPage returns to 2, so the next pull-up asks for page
                        // 3 again. A page-1 failure leaves it at 1.
                        if (page > 1 && currentPage == page) {
                            currentPage = page - 1;
                        }
                    }

                    @Override
                    public void onResponse(ShopListData response, int id) {
                        if (generation != listGeneration) {
                            return;
                        }
                        loadingDialog.dismiss();
                        if (response != null) {
                            onRefreshCompleted();
                            // 1000 is treated as success: new items are appended to goods, and the
                            // whole list is handed back to the adapter.
                            if (response.resultCode == 1000) {
                                if (response.data != null) {
                                    goods.addAll(response.data);
                                    nearbyAdapter.setData(goods);
                                }
                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                                // session no longer valid: clear local state and go back to login
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                // Any other code switches off further auto-loading. lvNearby may
                                // already be null if the view was unbound.
                                if (lvNearby != null) {
                                    lvNearby.disableLoading();
                                }
                            }
                        }
                    }
                });
    }

    public void setFliterId(String oldNewPosition, String pricesPosition, String fliterPosition) {
        // Choosing filters clears the keyword, and setkeyWord clears the filters, so these two
        // setters never send a keyword and filters together.
        keyWord = "";
        this.oldNewPosition = oldNewPosition;
        this.pricesPosition = pricesPosition;
        this.fliterPosition = fliterPosition;
        currentPage = 1;
        goods.clear();
        nearbyAdapter.notifyDataSetChanged();
        lvNearby.enableLoading();
        getNearbyGoodsList();
    }

    public void setkeyWord(String keyWord) {
        oldNewPosition = "-1";
        pricesPosition = "-1";
        fliterPosition = "-1";
        this.keyWord = keyWord;
        currentPage = 1;
        goods.clear();
        nearbyAdapter.notifyDataSetChanged();
        lvNearby.enableLoading();
        getNearbyGoodsList();
    }

    /**
     * Reloads from page 1 while keeping the current keyword and filters.
     */
    public void refreshData() {
        currentPage = 1;
        goods.clear();
        lvNearby.enableLoading();
        getNearbyGoodsList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Stores the given good and asks the adapter to redraw its rows; the goods list itself is left
     * unchanged.
     */
    public void refreshCount(Good good) {
        this.good = good;
        nearbyAdapter.notifyDataSetChanged();
    }
}
