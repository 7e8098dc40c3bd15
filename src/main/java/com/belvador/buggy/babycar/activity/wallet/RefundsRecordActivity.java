/*
 * Shows the signed-in user's refund records as a paged list that grows when the user pulls up and
 * restarts from page one on pull-down. initViews sets up the toolbar and adapter and fetches the
 * first page behind a loading dialog, and setViews attaches the pull listener. Each fetch posts
 * the user id and currentPage with a bearer token, and results are appended to carDatas, whose
 * whole contents go to the adapter. Both request outcomes finish the list's loading indicators
 * through the handler.
 */
package com.belvador.buggy.babycar.activity.wallet;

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
import com.belvador.buggy.babycar.adapter.RefundRecordAdapter;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BaseDataList;
import com.belvador.buggy.babycar.entity.CarData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class RefundsRecordActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_refunds_record)
    AutoLoadingListView lvRefundsRecord;
    private RefundRecordAdapter refundRecordAdapter;
    /**
     * Holds every record received since the last pull-down, so each new page is appended after the
     * previous ones.
     */
    private List<CarData>carDatas;
    /**
     * One-based page number sent as pageIndex; pull-up increments it before requesting, and a
     * failed request steps it back.
     */
    private int currentPage = 1;
    private Handler handler;
    private SpUtils sp;

    @Override
    protected int setContent() {
        return R.layout.activity_refunds_record;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        carDatas=new ArrayList<>();
        refundRecordAdapter=new RefundRecordAdapter(this);
        lvRefundsRecord.setAdapter(refundRecordAdapter);
        // Created without a Looper argument, so it binds to the thread running initViews, and
        // refreshCompleted runs there.
        handler = new Handler();
        sp=SpUtils.getInstance(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Dismissed in both onError and onResponse of getRefundRecord.
        loadingDialog.show();
        getRefundRecord();

    }

    private void getRefundRecord(){
        final Map<String,Object> params=new HashMap<>();
        params.put("userId",sp.getUserId());
        params.put("pageIndex",currentPage+"");
        OkHttpUtils
                .postJson()
                .addHeader("authorization","Bearer "+sp.getToken())
                .url(Url.GET_REFUND_RECORD)
                .addParams(params)
                .build()
                .execute(new GenCallback<BaseDataList>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rolls back the page that just failed, so the next pull-up asks for it
                        // again: a pull-up from 1 sends page 2, an error resets currentPage to 1,
                        // and page 1 is never stepped below.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        loadingDialog.dismiss();
                        onRefreshCompleted();
                    }

                    @Override
                    public void onResponse(BaseDataList response, int id) {
                        onRefreshCompleted();
                        loadingDialog.dismiss();
                        if (response!=null){
                            if (response.resultCode==1000){
                                // An empty or missing page leaves the list and adapter untouched.
                                if (response.data!=null&&response.data.size()>0){
                                    carDatas.addAll(response.data);
                                    refundRecordAdapter.setData(carDatas);
                                }
                            }
                            else if (response.resultCode==1005||response.resultCode==1006){
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(RefundsRecordActivity.this,LoginActivity.class));
                            }
                            else {
                                Toasts.makeText(response.error);
                                // Any other code shows the server's error text and turns off
                                // further auto-loading until a pull-down re-enables it.
                                lvRefundsRecord.disableLoading();
                            }
                        }

                    }
                });
    }


    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            // The null check covers a callback arriving after the list field has been cleared.
            if (lvRefundsRecord != null) {
                lvRefundsRecord.OnLoadingFinished();
                lvRefundsRecord.onRefreshComplete();
            }
        }
    };

    public void onRefreshCompleted() {
        handler.post(refreshCompleted);
    }

    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting the page and emptying carDatas first keeps the refreshed first page from
            // being appended after old rows.
            currentPage = 1;
            carDatas.clear();
            refundRecordAdapter.notifyDataSetChanged();
            // Undoes any disableLoading from an earlier error response.
            lvRefundsRecord.enableLoading();
            getRefundRecord();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            currentPage++;
            getRefundRecord();
        }
    };



    @Override
    protected void setViews() {
        lvRefundsRecord.enablePullDownToRefresh();
        lvRefundsRecord.setOnRefreshListener(listener);

    }
}
