/*
 * Shows the signed-in user's messages in a paged pull-to-refresh list, or a login panel when no
 * user id is stored. Each time the fragment resumes or becomes visible, and on pull-down, it
 * resets to page 1, clears the shared goods list and calls getMessageList; pull-up requests the
 * next page. The response callback appends each page to goods and passes the list to the adapter,
 * rolls the page back on error, and on result codes 1005 or 1006 wipes stored login state and
 * opens login. Tapping a message opens an order, goods or wallet screen according to its
 * messageType.
 */
package com.belvador.buggy.secondhand.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.bm.corelibs.views.AutoLoadingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.activity.wallet.MyWalletActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.secondhand.activity.message.MessListData;
import com.belvador.buggy.secondhand.activity.message.Messag;
import com.belvador.buggy.secondhand.activity.order.BuyerOrderDetailActivity;
import com.belvador.buggy.secondhand.activity.order.SellerOrderDetailActivity;
import com.belvador.buggy.secondhand.activity.shopping.GoodsDetailActivity;
import com.belvador.buggy.secondhand.adapter.MessageListAdapter;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.Good;
import com.belvador.buggy.secondhand.entity.OrderDetail;

import java.util.ArrayList;
import java.util.List;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * 描述：消息列表界面
 */
public class MessageFragment extends BaseFragment {
    @Bind(R.id.lv_mesaage)
    AutoLoadingListView lvMessage;//listview

    @Bind(R.id.iv_no_message)
    ImageView ivNoMessage;//没有展示的图片

    @Bind(R.id.bt_login)
    Button btLogin;//登录按钮

    @Bind(R.id.ll_loginInfo)
    LinearLayout llLoginInfo;//登录

    /**
     * Accumulates every page received since the last reset; the adapter is given this list after
     * each successful response.
     */
    private List<Messag> goods;//消息列表
    /**
     * One-based page number appended to the request URL; set back to 1 on every reload and
     * decremented again when a later-page request fails.
     */
    private int currentPage = 1;
    private MessageListAdapter messageListAdapter;//消息数据适配器
    /**
     * Created in init and used only to post refreshCompleted onto the queue of the thread that ran
     * init.
     */
    private Handler handler;
    private SpUtils spUtils;//SharedPreferences帮助类



    /**
     * Ends both the load-more indicator and the pull-to-refresh animation; the null check covers a
     * response arriving after unbind has cleared lvMessage.
     */
    private Runnable refreshCompleted = new Runnable() {

        @Override
        public void run() {
            if (lvMessage != null) {
                lvMessage.OnLoadingFinished();
                lvMessage.onRefreshComplete();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messagelist;
    }

    @Override
    protected void init() {
        spUtils = SpUtils.getInstance(getActivity());
        messageListAdapter = new MessageListAdapter(getActivity());
        lvMessage.setAdapter(messageListAdapter);
        goods = new ArrayList<>();
        handler = new Handler();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers work; an empty stored user id is treated as logged out
        // and shows the login panel instead of the list.
        if (!hidden) {
            if (TextUtils.isEmpty(spUtils.getUserId())) {
                llLoginInfo.setVisibility(View.VISIBLE);
                lvMessage.setVisibility(View.GONE);
            } else {
                // Paging and old messages are reset before fetching page 1 so the response is not
                // appended to stale rows; enableLoading re-arms load-more that a final page may
                // have turned off.
                currentPage = 1;
                goods.clear();
                lvMessage.enableLoading();
                loadingDialog.show();
                getMessageList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(spUtils.getUserId())) {
            llLoginInfo.setVisibility(View.VISIBLE);
            lvMessage.setVisibility(View.GONE);
        } else {
            // Unlike onHiddenChanged, this path also hides the login panel and shows the list
            // again once a user id exists.
            llLoginInfo.setVisibility(View.GONE);
            lvMessage.setVisibility(View.VISIBLE);
            currentPage = 1;
            goods.clear();
            lvMessage.enableLoading();
            loadingDialog.show();
            getMessageList();
        }
    }

    @Override
    protected void addListeners() {
        lvMessage.enablePullDownToRefresh();
        lvMessage.setOnRefreshListener(listener);
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isLogin", true);
                startActivity(intent);
            }
        });
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Messag messag = (Messag) parent.getAdapter().getItem(position);
                int messageType = messag.messageType;
                String paramValue = messag.paramValue;
                // Type 0 does nothing; 1, 2 and 3 open an order detail, 4 a goods detail and 5 the
                // wallet, and any other value opens nothing.
                if (messageType != 0) {
                    if (1 == messageType || 2 == messageType || 3 == messageType) {
                        if (!TextUtils.isEmpty(paramValue)) {
                            // paramValue has the form "buyer:orderId" or "seller:orderId"
                            String[] value = paramValue.split(":");
                            // Example: "buyer:42" gives role "buyer" and id "42", opening
                            // BuyerOrderDetailActivity with an OrderDetail whose orderId is "42";
                            // a role other than buyer or seller opens nothing.
                            String buyerOrseller = value[0];
                            String ordId = value[1];
                            OrderDetail orderDetail = new OrderDetail();
                            if ("buyer".equals(buyerOrseller)) {
                                Intent intent = new Intent(getActivity(), BuyerOrderDetailActivity.class);
                                orderDetail.orderId = ordId;
                                intent.putExtra("order", orderDetail);
                                startActivity(intent);
                            } else if ("seller".equals(buyerOrseller)) {
                                Intent intent = new Intent(getActivity(), SellerOrderDetailActivity.class);
                                orderDetail.orderId = ordId;
                                intent.putExtra("order", orderDetail);
                                startActivity(intent);
                            }
                        }

                    } else if (4 == messageType) {
                        Good good = new Good();
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        // For type 4 paramValue holds the goods id as digits, e.g. "17" becomes
                        // goodsId 17.
                        good.goodsId = Integer.valueOf(paramValue);
                        intent.putExtra("good", good);
                        startActivity(intent);
                    } else if (5 == messageType) {
                        startActivity(new Intent(getActivity(), MyWalletActivity.class));
                    }
                }
            }
        });
    }

    /**
     * Pull-down restarts from page 1 with an emptied list; pull-up asks for the following page and
     * relies on onError to undo the increment.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase
            .OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            currentPage = 1;
            goods.clear();;
            messageListAdapter.notifyDataSetChanged();
            lvMessage.enableLoading();
            getMessageList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Incremented before the request so the URL names the next page; if fetching page 3
            // fails, onError leaves currentPage at 2.
            currentPage++;
            getMessageList();
        }
    };


    /**
     * Posts rather than runs refreshCompleted, so the list's loading state is ended from the
     * handler's queue after the current callback returns.
     */
    public void onRefreshCompleted() {
        handler.post(refreshCompleted);
    }

    /**
     * 列表
     */
    public void getMessageList() {
        // The URL is MESSAGES_LIST followed by userId, a slash and currentPage, e.g. user 8 on
        // page 2 ends in "8/2"; the token goes in a bearer authorization header and the body is
        // parsed as MessListData.
        OkHttpUtils.get().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.MESSAGES_LIST + spUtils.getUserId() + "/" + currentPage)
                .build().execute(new GenCallback<MessListData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                onRefreshCompleted();
                // Page 1 is never decremented, so currentPage stays at least 1.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onResponse(MessListData data, int id) {
                loadingDialog.dismiss();
                if (null != data) {
                    onRefreshCompleted();
                    // 1000 means success: the new page is appended to goods and the whole
                    // accumulated list is handed to the adapter.
                    if (data.resultCode == 1000) {
                        if (data.data != null) {
                            if (lvMessage != null) {
                                lvMessage.setVisibility(View.VISIBLE);
                                ivNoMessage.setVisibility(View.GONE);
                            }
                            goods.addAll(data.data);
                            messageListAdapter.setData(goods);
                        }
                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                        // session is no longer valid: clear login state and go to login
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // Any other code is treated as no further data: with messages already
                        // shown load-more is switched off, with none the empty image replaces the
                        // list.
                        if (lvMessage == null) {
                            return;
                        } else if (goods.size() > 0) {
                            lvMessage.disableLoading();
                        } else {
                            lvMessage.setVisibility(View.GONE);
                            ivNoMessage.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        });
    }
}
