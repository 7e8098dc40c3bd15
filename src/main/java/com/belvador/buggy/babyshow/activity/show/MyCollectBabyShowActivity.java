/*
 * Shows the stored user's collected baby-show notes in a paged pull-to-refresh list, and lets each
 * row be shared, praised, unpraised, collected or uncollected through the server. setViews uses
 * the adapter and share dialog created in initViews, so it must run after initViews, and the first
 * page request starts at the end of initViews. currentPage and goods are shared by the refresh
 * listener, the list request and the uncollect callback: a pull-down resets both, a pull-up
 * advances the page, and each successful response appends its data. Every request sends the stored
 * user id and a bearer token. Result codes 1005 or 1006 clear stored user flags, finish all
 * activities and open LoginActivity. The adapter's share callback fills umWeb before the dialog
 * opens, and the dialog's clicks reach onClick, which shares that umWeb.
 */
package com.belvador.buggy.babyshow.activity.show;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.bm.corelibs.views.AutoLoadingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babyshow.adapter.CollectBabyShowAdapter;
import com.belvador.buggy.babyshow.contants.Url;
import com.belvador.buggy.babyshow.entity.Notes;
import com.belvador.buggy.babyshow.entity.NotesListData;
import com.belvador.buggy.secondhand.dialog.ShopShareDialog;
import com.belvador.buggy.secondhand.entity.ShopData;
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
 * 我收藏的秀宝贝
 */

public class MyCollectBabyShowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The generated ViewBinder assigns these fields directly from the same package, so they cannot
     * be private.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_my_collect)
    AutoLoadingListView lvMyCollect;

    /**
     * Created in initViews and used only to post refreshCompleted.
     */
    private Handler handler;
    private SpUtils spUtils;
    /**
     * Pages accumulate in this list, and the adapter receives the whole list through setData after
     * each successful page. It is emptied on pull-down and after a successful uncollect.
     */
    private List<Notes> goods;
    private ShopShareDialog shareDialog;
    /**
     * Stays null until the adapter's share callback builds it, and onClick shares whatever was
     * built last.
     */
    private UMWeb umWeb;
    /**
     * One-based page index sent as pageIndex. Pull-up increments it before requesting, and a
     * failed request steps it back.
     */
    private int currentPage = 1;
    private CollectBabyShowAdapter myCollectedAdapter;

    /**
     * Only a successful share closes the dialog; errors and cancels just show a toast and leave
     * the dialog open for another try.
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
     * Runs later through the handler, so it checks the list first. It ends both the load-more
     * state and the pull-to-refresh state.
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

    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Clearing goods and notifying before the request empties the visible list at once
            // instead of waiting for the response.
            currentPage = 1;
            goods.clear();
            myCollectedAdapter.notifyDataSetChanged();
            // Re-enables loading that a non-success, non-logout response may have disabled.
            lvMyCollect.enableLoading();
            getNearbyGoodsList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is advanced first, so the request below asks for the next page.
            currentPage++;
            getNearbyGoodsList();
        }
    };

    @Override
    protected int setContent() {
        // Layout resource the base activity inflates for this screen.
        return R.layout.activity_collect_babyshow;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // spUtils must exist before getNearbyGoodsList reads the user id and token below.
        spUtils = SpUtils.getInstance(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        shareDialog = new ShopShareDialog(this);
        myCollectedAdapter = new CollectBabyShowAdapter(this);
        lvMyCollect.setAdapter(myCollectedAdapter);
        goods = new ArrayList<>();
        handler = new Handler();
        // loadingDialog comes from the base activity; both callbacks of the list request dismiss
        // it.
        loadingDialog.show();
        getNearbyGoodsList();
    }

    @Override
    protected void setViews() {
        lvMyCollect.enablePullDownToRefresh();
        lvMyCollect.setOnRefreshListener(listener);
        // Clicks inside the share dialog are routed to this activity's onClick.
        shareDialog.setListener(this);
        myCollectedAdapter.setShareListener(new CollectBabyShowAdapter.ShareListener() {
            @Override
            public void share(int id) {
                // Builds the shared web page for the note id passed by the adapter, with a fixed
                // title, description and thumbnail.
                umWeb = new UMWeb("https://app.example/page/babyshow?id=" + id);
                umWeb.setTitle("百城百娃大比拼");
                umWeb.setDescription("萌娃秀 秀萌娃");
                umWeb.setThumb(new UMImage(MyCollectBabyShowActivity.this, "https://files.example/files/picture/logologin.jpg"));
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

    //点赞
    private void Praise(int cardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("userId", spUtils.getUserId());
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.ADD_PRAISE).addParams(params).build().execute(new GenCallback<ShopData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(ShopData response, int id) {
                loadingDialog.dismiss();
                if (response != null) {
                    if (response.resultCode == 1000) {
                        //点赞成功
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        // The user id is saved as empty and three stored flags are set to false.
                        // Then every tracked activity is finished before LoginActivity starts.
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MyCollectBabyShowActivity.this, LoginActivity.class));
                    } else if (response.resultCode == 1001) {
                        //点赞失败
                    }
                }

            }
        });
    }

    //取消点赞
    private void CanclePraise(int cardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("userId", spUtils.getUserId());
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.CANCLE_PRAISE).addParams(params).build().execute(new GenCallback<ShopData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(ShopData response, int id) {
                loadingDialog.dismiss();
                if (response != null) {
                    if (response.resultCode == 1000) {
                        //取消成功
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MyCollectBabyShowActivity.this, LoginActivity.class));
                    } else if (response.resultCode == 1001) {
                        //取消失败
                    }
                }

            }
        });
    }

    //收藏
    private void Collect(int cardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("userId", spUtils.getUserId());
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.ADD_COLLECT).addParams(params).build().execute(new GenCallback<ShopData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(ShopData response, int id) {
                loadingDialog.dismiss();
                if (response != null) {
                    if (response.resultCode == 1000) {
                        //收藏成功
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MyCollectBabyShowActivity.this, LoginActivity.class));
                    } else if (response.resultCode == 1001) {
                        //收藏失败
                    }
                }

            }
        });
    }

    //取消收藏
    private void CancleCollect(int cardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("userId", spUtils.getUserId());
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.CANCLE_COLLECT).addParams(params).build().execute(new GenCallback<ShopData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(ShopData response, int id) {
                loadingDialog.dismiss();
                if (response != null) {
                    if (response.resultCode == 1000) {
                        //取消成功
                        currentPage = 1;
                        goods.clear();
                        // Loading is re-enabled because a previous non-success response may have
                        // disabled it, which would block pull-ups after the reload.
                        lvMyCollect.enableLoading();
                        getNearbyGoodsList();
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MyCollectBabyShowActivity.this, LoginActivity.class));
                    } else if (response.resultCode == 1001) {
                        //取消失败
                    }
                }

            }
        });
    }

    /**
     * The ids come from the share dialog. Each platform button shares the current umWeb through
     * shareListener, and ll_cancle only closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wxchat:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.ll_wxquan:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.ll_qq:

                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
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
     * Posting runs refreshCompleted as a later message on the looper that created handler, instead
     * of inside the caller.
     */
    public void onRefreshCompleted() {
        handler.post(refreshCompleted);
    }

    /**
     * Requests page currentPage of the user's collected notes. Success appends the data to goods,
     * codes 1005 or 1006 log the user out, and any other code disables further loading.
     */
    public void getNearbyGoodsList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", currentPage);
        params.put("userId", spUtils.getUserId());
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.GET_COLLECT_NOTE).addParams(params).build().execute(new GenCallback<NotesListData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                // The failed page was not loaded, so the next pull-up asks for it again.
                if (currentPage > 1) {
                    currentPage--;
                }
                onRefreshCompleted();
            }

            @Override
            public void onResponse(NotesListData response, int id) {
                loadingDialog.dismiss();
                if (response != null) {
                    // Refresh state ends when a response object arrives or the request fails.
                    onRefreshCompleted();
                    if (response.resultCode == 1000) {
                        if (response.data != null) {
                            // A null data with code 1000 leaves goods and the adapter as they
                            // were.
                            goods.addAll(response.data);
                            myCollectedAdapter.setData(goods);
                        }
                    } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MyCollectBabyShowActivity.this, LoginActivity.class));
                    } else {
                        // Any code other than 1000, 1005 and 1006 stops load-more, and only a
                        // pull-down or a successful uncollect turns it back on.
                        if (lvMyCollect != null) {
                            lvMyCollect.disableLoading();
                        }
                    }
                }
            }
        });
    }
}
