/*
 * Shows a paged list of notes in a pull-to-refresh list and lets the user like, unlike, collect,
 * uncollect and share each note. Pages come from getNearbyGoodsList, which posts the current page
 * index with the sex, age, theme and keyword filters and appends each accepted reply to goods.
 * Pull-down, refreshData, setFliterId and setkeyWord each reset to page 1 first, while pull-up
 * moves to the next page. A generation counter, bumped on each page-1 request, lets replies that
 * belong to a replaced list be dropped. The adapter's ShareListener sends like and collect actions
 * to four POST helpers and sends share taps to a dialog whose clicks reach onClick.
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
 * Implements View.OnClickListener so the share dialog can send its item clicks here through
 * setListener(this).
 */
public class NearByNoteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 1-based page index sent as pageIndex; pull-up increments it before requesting, and a failed
     * later-page request steps it back.
     */
    private int currentPage = 1;
    /**
     * Incremented on every page-1 request and captured by each callback; a reply whose captured
     * value no longer matches belongs to a replaced list and is ignored. Example: page 2 is in
     * flight at generation 4, the user pulls down, generation becomes 5, and the late page-2 reply
     * is dropped instead of being appended to the new list.
     */
    private int listGeneration;
    private AmapLocationUtils amapLocationUtils;
    private String address;
    /**
     * Holds every page received for the current generation; it is cleared whenever the list
     * restarts at page 1.
     */
    private List<Notes> goods;
    private NotesListAdapter notesListAdapter;
    private Handler handler;
    private String keyWord;
    @Bind(R.id.lv_nearby)
    AutoLoadingListView lvNearby;
    private SpUtils spUtils;
    private ShopShareDialog shareDialog;
    /**
     * Share payload built by the adapter's share callback and read by onClick; it stays null until
     * the first share tap.
     */
    private UMWeb umWeb;
    /**
     * Pull-down sends these three filters as empty strings, while setkeyWord sets all three to
     * "-1".
     */
    private String themeId = "";//类别
    private String ageId = "";//年龄
    private String sexId = "";//性别
    /**
     * Reports the share outcome with a toast; only a successful share closes the dialog, so after
     * an error or a cancel the user can pick another target.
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

    // 刷新完成
    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            // ViewBinder.unbind sets lvNearby to null, so a runnable that runs after the view is
            // released must not touch it.
            if (lvNearby != null) {
                lvNearby.OnLoadingFinished();
                lvNearby.onRefreshComplete();
            }
        }
    };

    /**
     * Pull-down restarts the list with every filter and the keyword cleared; pull-up requests the
     * next page of the same query and appends it.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            sexId = "";
            ageId = "";
            themeId = "";
            keyWord = "";
            currentPage = 1;
            // Emptying goods before the page-1 request keeps the new first page from being
            // appended after the old rows.
            goods.clear();
            notesListAdapter.notifyDataSetChanged();
            // Undoes a disableLoading left by an earlier reply with an unexpected result code, so
            // the new list can load more pages again.
            lvNearby.enableLoading();
            getNearbyGoodsList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Incremented before the request; if that request fails, onError steps it back so the
            // next pull-up asks for the same page again.
            currentPage++;
            getNearbyGoodsList();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby;
    }

    @Override
    protected void init() {
        // Order matters: goods, handler and the adapter must exist before refreshData, which
        // clears goods and notifies the adapter; lvNearby is dereferenced here, so it must already
        // be bound.
        spUtils = SpUtils.getInstance(getActivity());
        goods = new ArrayList<>();
        handler = new Handler();
        notesListAdapter = new NotesListAdapter(getActivity());
        lvNearby.setAdapter(notesListAdapter);
        shareDialog = new ShopShareDialog(getActivity());
        refreshData();
    }

    @Override
    protected void addListeners() {
        lvNearby.enablePullDownToRefresh();
        lvNearby.setOnRefreshListener(listener);
        // Sends clicks inside the share dialog to onClick.
        shareDialog.setListener(this);
        notesListAdapter.setShareListener(new NotesListAdapter.ShareListener() {
            @Override
            public void share(Notes notes) {
                // The link embeds the note's id; umWeb is rebuilt on each tap, so every dialog
                // target shares the note that was tapped last.
                umWeb = new UMWeb("https://share.example/page/babyshow?id=" + notes.id);
                umWeb.setTitle("百城百娃大比拼");//标题
                umWeb.setDescription("萌娃秀 秀萌娃");//描述
                umWeb.setThumb(new UMImage(getActivity(), "https://files.example/files/picture/logologin.jpg"));
                shareDialog.show();
            }

            @Override
            public void praise(int id) {
                Praise(id);
            }

            @Override
            public void canclePraise(int id) {
                CancPraise(id);
            }

            @Override
            public void collect(int id) {
                Collect(id);
            }

            @Override
            public void cancleCollect(int id) {
                CancleCollect(id);
            }
        });
    }

    /**
     * Posts a like for the note with the saved user id and bearer token; the method does not touch
     * goods or the adapter.
     */
    private void Praise(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", id);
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
                    public void onResponse(ShopData status, int id) {
                        loadingDialog.dismiss();
                        // A result code of 1000 needs nothing more; codes 1005 and 1006 reset the
                        // saved user id and flags, finish the managed activities and open
                        // LoginActivity.
                        if (status != null && status.resultCode != 1000) {
                            if (status.resultCode == 1005 || status.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                            if (status.resultCode == 1001) {
                            }

                        }

                    }
                });
    }

    /**
     * Same request and reply handling as Praise, posted to Url.CANCLE_PRAISE.
     */
    private void CancPraise(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", id);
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
                    public void onResponse(ShopData status, int id) {
                        loadingDialog.dismiss();
                        if (status != null && status.resultCode != 1000) {
                            if (status.resultCode == 1005 || status.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                            if (status.resultCode == 1001) {
                            }

                        }

                    }
                });
    }

    /**
     * Same request and reply handling as Praise, posted to Url.ADD_COLLECT.
     */
    private void Collect(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", id);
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
                    public void onResponse(ShopData status, int id) {
                        loadingDialog.dismiss();
                        if (status != null && status.resultCode != 1000) {
                            if (status.resultCode == 1005 || status.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                            if (status.resultCode == 1001) {
                            }

                        }

                    }
                });
    }

    /**
     * Same request and reply handling as Praise, posted to Url.CANCLE_COLLECT.
     */
    private void CancleCollect(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", id);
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
                    public void onResponse(ShopData status, int id) {
                        loadingDialog.dismiss();
                        if (status != null && status.resultCode != 1000) {
                            if (status.resultCode == 1005 || status.resultCode == 1006) {
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                            if (status.resultCode == 1001) {
                            }

                        }

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each of the three share views sends umWeb to its SHARE_MEDIA platform, with
        // shareListener reporting the outcome; the cancel view only closes the dialog.
        switch (view.getId()) {
            case R.id.ll_wxchat:
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.ll_wxquan:
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.ll_qq:
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.ll_cancle:
                shareDialog.dismiss();
                break;
        }
    }

    /**
     * Posts to the handler, so the indicators are reset on the looper thread that the handler was
     * created on in init, whichever thread the network callback ran on.
     */
    public void onRefreshCompleted() {
        handler.post(refreshCompleted);
    }

    /**
     * 获取数据
     */
    public void getNearbyGoodsList() {
        // Request body: page index, a fixed type "1", user id, an empty city, the saved address,
        // and the theme, age, sex and keyword filters.
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", currentPage);
        params.put("type", "1");
        params.put("userId", spUtils.getUserId());
        params.put("city", "");
        params.put("addr", spUtils.getAddr());
        params.put("titleId", themeId);
        params.put("age", ageId);
        params.put("sex", sexId);
        params.put("keyWord", keyWord);
        // Only a page-1 request starts a new generation; later pages join the current one, so
        // their replies are still appended.
        if (currentPage == 1) {
            listGeneration++;
        }
        // Captured for each request, because currentPage and listGeneration can change while the
        // request is in flight.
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
                        // Failures from a stale generation are ignored. For the live list, the
                        // page is rolled back only if no other page was requested since. Example:
                        // page 3 fails with currentPage still 3, so it drops to 2 and the next
                        // pull-up retries 3. Page 1 is never rolled back.
                        if (generation == listGeneration) {
                            onRefreshCompleted();
                            if (page > 1 && page == currentPage) {
                                currentPage--;
                            }
                        }
                    }

                    @Override
                    public void onResponse(final NotesListData status, int id) {
                        loadingDialog.dismiss();
                        // A reply for a replaced list returns before ending the indicators; the
                        // page-1 request that replaced it ends them when its own non-null reply or
                        // failure arrives.
                        if (generation != listGeneration) {
                            return;
                        }
                        if (status != null) {
                            // Refresh and loading indicators end when a non-null reply arrives
                            // or the request fails.
                            onRefreshCompleted();
                            // Code 1000 appends the page; a null data list adds nothing and leaves
                            // loading enabled.
                            if (status.resultCode == 1000) {
                                if (status.data != null) {
                                    goods.addAll(status.data);
                                    notesListAdapter.setData(goods);
                                }
                            } else if (status.resultCode == 1005 || status.resultCode == 1006) {
                                // Codes 1005 and 1006 log the user out: the saved id and flags are
                                // reset, the managed activities are finished and LoginActivity is
                                // opened.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                // Any other code stops further automatic page loads until a page-1
                                // restart calls enableLoading; the view may already be unbound,
                                // hence the null check.
                                if (lvNearby != null) {
                                    lvNearby.disableLoading();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Applies the given sex, age and theme filters, clears the keyword and reloads from page 1.
     */
    public void setFliterId(String sex, String age, String theme) {
        keyWord = "";
        sexId = sex;
        ageId = age;
        themeId = theme;
        currentPage = 1;
        goods.clear();
        notesListAdapter.notifyDataSetChanged();
        lvNearby.enableLoading();
        getNearbyGoodsList();
    }

    /**
     * Searches by keyword with all three filters set to "-1" rather than empty, then reloads from
     * page 1.
     */
    public void setkeyWord(String key) {
        sexId = "-1";
        ageId = "-1";
        themeId = "-1";
        keyWord = key;
        currentPage = 1;
        goods.clear();
        notesListAdapter.notifyDataSetChanged();
        lvNearby.enableLoading();
        getNearbyGoodsList();
    }

    /**
     * Reloads from page 1 and keeps the current filters and keyword; setFliterId, setkeyWord and
     * pull-down run the same steps in the same order: set page 1, clear, notify, enable loading,
     * request.
     */
    public void refreshData() {
        currentPage = 1;
        goods.clear();
        notesListAdapter.notifyDataSetChanged();
        lvNearby.enableLoading();
        getNearbyGoodsList();
    }

}
