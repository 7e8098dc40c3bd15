/*
 * Shows the signed-in user's trips in a paged pull-to-refresh list. initViews sets up the toolbar
 * and adapter, shows the loading dialog and requests page 1. A pull-down resets to page 1 and
 * empties the list, while a pull-up moves to the next page. requestLtinerary fetches currentPage,
 * appends the results to carDatas and hands them to the adapter. Both callbacks stop the list's
 * refresh indicators through the handler, and result code 1005 or 1006 clears the stored session
 * and opens the login screen.
 */
package com.belvador.buggy.babycar.activity.ltinerary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.Bind;

import com.bm.corelibs.views.AutoLoadingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.adapter.MyItineraryAdapter;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BaseDataList;
import com.belvador.buggy.babycar.entity.CarData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;

import java.util.ArrayList;
import java.util.List;

import netframework.OkhttpUtils;

import okhttp3.Request;

/**
 * 我的行程
 */

public class MyItineraryActivity extends BaseActivity {


    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.lv_rider_myltinerary)
    AutoLoadingListView lvRiderMyltinerary;


    private Handler handler;
    /**
     * The 1-based page number that forms the last URL segment; onError steps it back so it matches
     * the last page that loaded.
     */
    private int currentPage = 1;
    private MyItineraryAdapter myItineraryAdapter;
    /**
     * Holds every page loaded so far; only a pull-down clears it.
     */
    private List<CarData> carDatas;
    private SpUtils sp;


    @Override
    protected int setContent() {
        return R.layout.activity_my_itinerary;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        handler = new Handler();
        carDatas = new ArrayList<>();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示返回键
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
        sp = SpUtils.getInstance(this);
        myItineraryAdapter = new MyItineraryAdapter(this);
        lvRiderMyltinerary.setAdapter(myItineraryAdapter);
        // Shown before the first request; both onError and onResponse dismiss it.
        loadingDialog.show();
        requestLtinerary();
    }

    @Override
    protected void setViews() {
        lvRiderMyltinerary.enablePullDownToRefresh();
        lvRiderMyltinerary.setOnRefreshListener(listener);

    }

    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            // The binder's unbind sets this field to null, so the runnable checks before touching
            // the list.
            if (lvRiderMyltinerary != null) {
                lvRiderMyltinerary.OnLoadingFinished();
                lvRiderMyltinerary.onRefreshComplete();
            }
        }
    };
    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            currentPage = 1;
            carDatas.clear();
            // Notifying right after the clear empties the list on screen before the new response
            // arrives.
            myItineraryAdapter.notifyDataSetChanged();
            // Turns loading back on, since an unexpected result code disables it.
            lvRiderMyltinerary.enableLoading();
            requestLtinerary();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // If page 2 fails, onError brings this back to 1, so the next pull-up asks for page 2
            // again.
            currentPage++;
            requestLtinerary();

        }
    };

    public void requestLtinerary() {
        OkhttpUtils okhttpUtils = OkhttpUtils.getInstance();
        // The URL ends in the user id, a slash and the page, for example ".../3" for page 3, and
        // the saved token goes in a Bearer header.
        okhttpUtils.get(Url.USER_TRIP + sp.getUserId() + "/" + currentPage, "Bearer " + sp.getToken(), new
                OkhttpUtils.ResultCallback<BaseDataList>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Page 1 is never decremented, so the page number cannot drop below 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        onRefreshCompleted();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseDataList data) {
                        loadingDialog.dismiss();
                        onRefreshCompleted();
                        if (data != null) {
                            if (data.resultCode == 1000) {
                                // An empty page adds nothing and leaves loading enabled.
                                if (data.data != null && data.data.size() > 0) {
                                    carDatas.addAll(data.data);
                                    myItineraryAdapter.setData(carDatas);
                                }
                            } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                                // Clears the saved user id and flags, ends the activities through
                                // AppManager, then starts LoginActivity.
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(MyItineraryActivity.this, LoginActivity.class));
                            } else {
                                // Any other code shows the server's error text and stops further
                                // loading.
                                Toasts.makeText(data.error);
                                lvRiderMyltinerary.disableLoading();
                            }
                        }

                    }
                });
    }

    public void onRefreshCompleted() {
        // The handler is created in initViews, so refreshCompleted runs on that thread's looper.
        handler.post(refreshCompleted);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
