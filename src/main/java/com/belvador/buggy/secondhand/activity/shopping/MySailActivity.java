/*
 * Lists orders of type "1" for the stored user as a paged list and lets each row trigger an order
 * action. getNearbyGoodsList fetches the page held in currentPage and appends it to orders.
 * Pull-down, onResume, the "changeStatus" broadcast, a result of 2 from request 1, and a
 * successful cancel or refund all reset to page 1 and clear orders first; pull-up only advances
 * the page. Adapter callbacks either post an order id to the server or open another screen with
 * the order. Result code 1005 or 1006 from any request wipes the stored user id and flags and
 * starts LoginActivity.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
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
import com.belvador.buggy.secondhand.activity.order.ModifyOrderPriceActivity;
import com.belvador.buggy.secondhand.activity.order.OrderReFundDetailActivity;
import com.belvador.buggy.secondhand.activity.order.SellerOrderDetailActivity;
import com.belvador.buggy.secondhand.activity.order.WriterSendOrderActivity;
import com.belvador.buggy.secondhand.adapter.MySailedAdapter;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.dialog.ContactCustomeserviceDialog;
import com.belvador.buggy.secondhand.entity.OrderDetail;
import com.belvador.buggy.secondhand.entity.OrderListData;
import com.belvador.buggy.secondhand.entity.ShopData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class MySailActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private SpUtils spUtils;
    private List<OrderDetail> orders;
    @Bind(R.id.lv_my_collect)
    AutoLoadingListView lvMyCollect;
    private MySailedAdapter mySailedAdapter;
    /**
     * Page number sent as pageIndex, starting at 1. orders holds every page loaded since the last
     * reset to 1, so the two must always be reset together.
     */
    private int currentPage=1;
    private Handler handler;
    private RefreshStatusReceiver refreshStatusReceiver;
    /**
     * Set only by onActivityResult after it starts a reload, and cleared by the next onResume.
     */
    private boolean reloadedForResult;
    @Override
    protected int setContent() {
        return R.layout.activity_mysail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils=SpUtils.getInstance(this);
        orders=new ArrayList<>();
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
        mySailedAdapter=new MySailedAdapter(this);
        lvMyCollect.setAdapter(mySailedAdapter);
        // A Handler built with the no-argument constructor is bound to the looper of the thread
        // running initViews, and refreshCompleted is queued there.
        handler = new Handler();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen becomes visible, so returning from a detail screen shows
        // fresh data, unless onActivityResult has just started that reload. Clearing first keeps
        // the old pages from being appended to twice.
        if(reloadedForResult){
            reloadedForResult=false;
            return;
        }
        currentPage=1;
        orders.clear();
        lvMyCollect.enableLoading();
        loadingDialog.show();
        getNearbyGoodsList();
    }
    @Override
    protected void setViews() {

        // Only pull-down is enabled here. Loading more on pull-up is switched with enableLoading
        // before each reload from page 1 and with disableLoading on an unexpected result code.
        lvMyCollect.enablePullDownToRefresh();
        lvMyCollect.setOnRefreshListener(listener);
        lvMyCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through parent.getAdapter(), the list's own adapter, so the
                // position is resolved against any header rows the list adds.
                OrderDetail order= (OrderDetail) parent.getAdapter().getItem(position);
                Intent intent=new Intent(MySailActivity.this,SellerOrderDetailActivity.class);
                intent.putExtra("order",order);
                startActivity(intent);
            }
        });
        mySailedAdapter.setmySailListener(new MySailedAdapter.MySailListener() {
            @Override
            public void cancleOrder(String id) {
                loadingDialog.show();
                deleteOrder(id);
            }

            @Override
            public void confirmShipment(String id) {
                loadingDialog.show();
                // modifyPrice also uses request code 1, so a result code of 2 from either screen
                // reloads the list in onActivityResult.
                Intent intent=new Intent(MySailActivity.this, WriterSendOrderActivity.class);
                intent.putExtra("orderId",id+"");
                MySailActivity.this.startActivityForResult(intent,1);
            }

            @Override
            public void agreeRefund(String id) {
                loadingDialog.show();
                agreRefund(id);
            }

            @Override
            public void modifyPrice(OrderDetail order) {
                Intent intent=new Intent(MySailActivity.this,ModifyOrderPriceActivity.class);
                intent.putExtra("order",order);
                MySailActivity.this.startActivityForResult(intent,1);
            }

            @Override
            public void refundDetail(OrderDetail order) {
                Intent intent=new Intent(MySailActivity.this, OrderReFundDetailActivity.class);
                intent.putExtra("order",order);
                startActivity(intent);
            }

            @Override
            public void contactcustomservice() {
                ContactCustomeserviceDialog contactCustomeserviceDialog=new ContactCustomeserviceDialog(MySailActivity.this);
                contactCustomeserviceDialog.show();

            }
        });

        // Registered here and unregistered in onDestroy, so "changeStatus" broadcasts reload the
        // list only while the activity exists.
        refreshStatusReceiver=new RefreshStatusReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("changeStatus");
        registerReceiver(refreshStatusReceiver,intentFilter);
    }
    //完成刷新
    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            // Skips both calls once the list field has been cleared by unbinding.
            if(lvMyCollect!=null){
                lvMyCollect.OnLoadingFinished();
                lvMyCollect.onRefreshComplete();
            }
        }
    };

    /**
     * Called from the network callbacks; posting queues the list's loading-finished and
     * refresh-complete calls on the handler's thread rather than running them inside the callback.
     */
    public void onRefreshCompleted() {
        handler.post(refreshCompleted);
    }
    //下拉刷新，上拉加载更多
    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 下拉--刷新最新，加载第一页
            currentPage = 1;
            // Clearing and notifying before the request empties the visible list at once.
            // enableLoading undoes any disableLoading set by an earlier reply.
            orders.clear();
            mySailedAdapter.notifyDataSetChanged();
            lvMyCollect.enableLoading();
            getNearbyGoodsList();

        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 上拉--加载更多
            currentPage += 1;
            // Nothing is cleared here, so the next page's rows are appended after those already in
            // orders.
            getNearbyGoodsList();
        }
    };

    /**
     * Requests page currentPage of orders with type "1". Callers that want a fresh list must reset
     * currentPage and clear orders before calling. On error the dialog is dismissed, the refresh
     * indicators stop and a page advanced by pull-up is stepped back.
     */
    public void getNearbyGoodsList() {

        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", currentPage);
        params.put("type", "1");
        params.put("userId",spUtils.getUserId());
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.ORDER_LIST)
                .addParams(params)
                .build()
                .execute(new GenCallback<OrderListData>(new JsonCallBack()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        loadingDialog.dismiss();
                        onRefreshCompleted();
                        // Steps back only pages above 1. For example, a pull-up from page 2 asks
                        // for page 3; if that fails, currentPage returns to 2 and the next pull-up
                        // asks for 3 again. A failed first-page load stays at 1.
                        if(currentPage>1){
                            currentPage-=1;
                        }
                    }

                    @Override
                    public void onResponse(OrderListData  data, int id) {


                        loadingDialog.dismiss();
                        // With a null reply only the dialog is dismissed; the refresh indicators
                        // are left as they are.
                        if (data != null) {
                            onRefreshCompleted();
                            if (data.resultCode == 1000) {
                                if (data.data!=null) {
                                    // The whole accumulated list is handed to the adapter each
                                    // time, so after page 2 arrives the adapter receives the rows
                                    // of pages 1 and 2.
                                    orders.addAll(data.data);
                                    mySailedAdapter.setData(orders);

                                }

                            } else if (data.resultCode == 1005 || data.resultCode == 1006) {

                                // Wipes the stored user id and three stored flags, calls
                                // finishAllActivity on the AppManager, then starts LoginActivity
                                // from this activity.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(MySailActivity.this, LoginActivity.class));

                            } else {
                                if(lvMyCollect!=null){
                                    // Any other result code calls disableLoading. The rows already
                                    // loaded stay in orders and on screen.
                                    lvMyCollect.disableLoading();
                                }
                            }
                        }
                    }
                });

    }
    //同意退款
    public void agreRefund(String id) {
        // Posts the order id with the stored token. On code 1000 it shows the server message and
        // reloads from page 1 with the dialog still dismissed. Other codes only show the message,
        // and a failed request only dismisses the dialog.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId",id);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.AGREE_REFUND)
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
                        if (data != null) {
                            if (data.resultCode == 1000) {
                                Toasts.makeText(data.message);
                                currentPage = 1;
                                orders.clear();
                                lvMyCollect.enableLoading();
                                getNearbyGoodsList();

                            } else if (data.resultCode == 1005 || data.resultCode == 1006) {

                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(MySailActivity.this, LoginActivity.class));

                            } else {
                                Toasts.makeText(data.message);
                            }
                        }
                    }
                });

    }
    //取消订单
    public void deleteOrder(String id)
    {
        // Follows the same flow as agreRefund, but posts to the seller cancel-order address.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId",id);
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.SELLER_CANCEL_ORDER)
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
                        if (data != null) {
                            if (data.resultCode == 1000) {
                                Toasts.makeText(data.message);
                                currentPage = 1;
                                orders.clear();
                                lvMyCollect.enableLoading();
                                getNearbyGoodsList();

                            } else if (data.resultCode == 1005 || data.resultCode == 1006) {

                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(MySailActivity.this, LoginActivity.class));

                            } else {
                                Toasts.makeText(data.message);
                            }
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When returning, onActivityResult runs before onResume, so the flag is already set when
        // onResume checks it. Any other request or result code leaves the reload to onResume.
        if(requestCode==1&&resultCode==2)
        {
            currentPage=1;
            orders.clear();
            mySailedAdapter.notifyDataSetChanged();
            lvMyCollect.enableLoading();
            getNearbyGoodsList();
            reloadedForResult=true;
        }

    }

    class RefreshStatusReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike pull-down, this reload shows the loading dialog, since the change was
            // signalled from outside the list.
            if(intent.getAction().equals("changeStatus"))
            {
                currentPage=1;
                orders.clear();
                lvMyCollect.enableLoading();
                loadingDialog.show();
                getNearbyGoodsList();

            }

        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in setViews, so the receiver is not kept registered
        // after the activity is destroyed.
        unregisterReceiver(refreshStatusReceiver);
        super.onDestroy();
    }
}
