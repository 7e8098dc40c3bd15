/*
 * Shows a paged list of goods for the stored user, fetched from Url.GOODS_LIST with status "0",
 * and lets a row send a status change to Url.UPPER_FRAME or a delete to Url.DELETE_GOOD. init
 * loads page 1; showing the fragment again, a pull-down, or a successful status change or delete
 * each reset currentPage to 1, clear goods and refetch, while a pull-up fetches the next page and
 * appends it. goods holds every page loaded since the last reset and is handed to the adapter
 * after each successful fetch. Every request carries the saved token as a Bearer authorization
 * header, and result code 1005 or 1006 clears saved user state, finishes all activities and opens
 * LoginActivity.
 */
package com.belvador.buggy.secondhand.fragment;

import android.content.Intent;
import android.os.Handler;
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
import com.belvador.buggy.secondhand.adapter.AlreadDownAdapter;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.Good;
import com.belvador.buggy.secondhand.entity.ShopListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.builder.PostStringBuilder;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class AlreadyDownFragment extends BaseFragment {


    /**
     * Set from lv_my_down by the ViewBinder and set back to null on unbind.
     */
    @Bind(R.id.lv_my_down)
    AutoLoadingListView lvMyPublish;
    /**
     * All pages fetched since the last reset, in load order; cleared before page 1 is fetched
     * again.
     */
    private List<Good> goods;
    private SpUtils spUtils;
    /**
     * 1-based page number sent as pageIndex; a pull-up raises it before its request and a failed
     * list request lowers it again.
     */
    private int currentPage = 1;
    /**
     * Created in init, so it posts to the Looper of the thread that ran init.
     */
    private Handler handler;
    /**
     * Ends both the load-more and pull-to-refresh indicators; the null check covers a callback
     * that arrives after unbind has cleared the view field.
     */
    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            if (lvMyPublish != null) {
                lvMyPublish.OnLoadingFinished();
                lvMyPublish.onRefreshComplete();
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_alreadydown;
    }

    @Override
    protected void init() {
        spUtils = SpUtils.getInstance(getActivity());
        alreadDownAdapter = new AlreadDownAdapter(getActivity());
        lvMyPublish.setAdapter(alreadDownAdapter);
        goods = new ArrayList<Good>();
        handler = new Handler();
        loadingDialog.show();
        getNearbyGoodsList();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            currentPage = 1;
            goods.clear();
            alreadDownAdapter.notifyDataSetChanged();
            lvMyPublish.enableLoading();
            loadingDialog.show();
            getNearbyGoodsList();
        }
    }


    /**
     * Pull-down starts over at page 1 without the dialog; pull-up asks for the following page, for
     * example page 2 after the first load, and its items are appended to goods.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            currentPage = 1;
            goods.clear();
            alreadDownAdapter.notifyDataSetChanged();
            lvMyPublish.enableLoading();
            getNearbyGoodsList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Raised before the request; if the request fails, onError in getNearbyGoodsList
            // lowers it again so the next pull-up asks for the same page.
            currentPage++;
            getNearbyGoodsList();
        }
    };

    /**
     * Created in init and null until then.
     */
    private AlreadDownAdapter alreadDownAdapter;

    @Override
    protected void addListeners() {
        lvMyPublish.enablePullDownToRefresh();
        lvMyPublish.setOnRefreshListener(listener);
        alreadDownAdapter.setmyPublishListener(new AlreadDownAdapter.MyPublishListener() {
            @Override
            public void upperFrameGood(int id, int status) {
               loadingDialog.show();
                upperframeGood(id, status);
            }
                @Override
                public void deleteGood(int id) {
                    loadingDialog.show();
                    deleGood(id);
                }
        });

        lvMyPublish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row is read through the AdapterView's own adapter and sent as the "good"
                // extra, so Good must be a type putExtra accepts, such as Serializable or
                // Parcelable.
                Good good = (Good) adapterView.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("good", good);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts goodsId and status as JSON; on result 1000 the list is rebuilt from page 1 so the
     * row's new state shows, and a network failure only closes the dialog, leaving the list as it
     * was.
     */
    public void upperframeGood(int id, int status) {
        Map<String, Object> data = new HashMap<>();
        data.put("goodsId", id);
        data.put("status", status);
        PostStringBuilder postStringBuilder = OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.UPPER_FRAME);
        postStringBuilder.addParams(data).build().execute(new GenCallback<ShopListData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(ShopListData response, int id) {
                loadingDialog.dismiss();
                // A null response does nothing beyond closing the dialog.
                if (response != null) {
                    if (response.resultCode == 1000) {
                        currentPage = 1;
                        goods.clear();
                        alreadDownAdapter.notifyDataSetChanged();
                        lvMyPublish.enableLoading();
                        getNearbyGoodsList();
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        // login no longer valid: clear saved state and go back to the login screen
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Toasts.makeText(response.error);
                        lvMyPublish.disableLoading();
                    }
                }
            }
        });
    }

        /**
         * Same flow as upperframeGood with only goodsId sent; a successful delete refetches from
         * page 1 rather than removing the row locally.
         */
        public void deleGood(int id) {
            Map<String, Object> data = new HashMap<>();
            data.put("goodsId", id);
            PostStringBuilder postStringBuilder = OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.DELETE_GOOD);
            postStringBuilder.addParams(data).build().execute(new GenCallback<ShopListData>(new JsonCallBack()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onResponse(ShopListData response, int id) {
                    loadingDialog.dismiss();
                    if (response != null) {
                        // 1000 is the code treated as success by every request in this class.
                        if (response.resultCode == 1000) {
                            currentPage = 1;
                            goods.clear();
                            alreadDownAdapter.notifyDataSetChanged();
                            lvMyPublish.enableLoading();
                            getNearbyGoodsList();
                        } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                            spUtils.saveUserId("");
                            spUtils.saveIsOpen(false);
                            spUtils.saveIsClickOpen(false);
                            spUtils.saveIsUseCar(false);
                            AppManager.getAppManager().finishAllActivity();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Toasts.makeText(response.error);
                            lvMyPublish.disableLoading();
                        }
                    }
                }
            });
        }


        /**
         * Posts refreshCompleted through handler so the indicators are reset on the handler's
         * thread rather than directly in the caller.
         */
        public void onRefreshCompleted () {
            handler.post(refreshCompleted);
        }


        /**
         * Requests page currentPage with status "0"; both callbacks close the dialog and reset the
         * refresh indicators before anything else.
         */
        public void getNearbyGoodsList () {
            Map<String, Object> data = new HashMap<>();
            data.put("pageIndex", currentPage);
            data.put("type", "0");
            data.put("userId", spUtils.getUserId());
            data.put("city", "");
            data.put("text", "");
            data.put("status", "0");

            PostStringBuilder postStringBuilder = OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.GOODS_LIST);
            postStringBuilder.addParams(data)
                    .build().execute(new GenCallback<ShopListData>(new JsonCallBack()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    loadingDialog.dismiss();
                    onRefreshCompleted();
                    // Only later pages are stepped back: if page 3 fails, currentPage goes from 3
                    // to 2, while a failed page 1 keeps it at 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }

                @Override
                public void onResponse(ShopListData response, int id) {
                    loadingDialog.dismiss();
                    onRefreshCompleted();
                    if (response != null) {
                        if (response.resultCode == 1000) {
                            // A null data list on success leaves goods and the adapter unchanged;
                            // otherwise the whole accumulated list, not just the new page, is
                            // passed to setData.
                            if (response.data != null) {
                                goods.addAll(response.data);
                                alreadDownAdapter.setData(goods);
                            }
                        } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                            spUtils.saveUserId("");
                            spUtils.saveIsOpen(false);
                            spUtils.saveIsClickOpen(false);
                            spUtils.saveIsUseCar(false);
                            AppManager.getAppManager().finishAllActivity();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // Any other code turns off auto loading until the next reset calls
                            // enableLoading again.
                            lvMyPublish.disableLoading();
                        }
                    }
                }
            });
        }

}
