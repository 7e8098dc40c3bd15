/*
 * Shows a paged list of the buyer's orders, fetched with type "0" from the order-list endpoint,
 * and acts on single orders through adapter callbacks. A full reload resets currentPage to 1,
 * clears orders and calls getNearbyGoodsList. It happens on onResume, on pull-down, on a result of
 * 2 from a child screen, on a changeStatus broadcast, and after a successful cancel or receipt
 * confirmation. Pull-up asks for the next page and appends it. requestSeq tags each list request
 * so that only the newest response is applied. The receiver registered in setViews is unregistered
 * in onDestroy.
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
import com.belvador.buggy.secondhand.activity.order.ApplyRefundActivity;
import com.belvador.buggy.secondhand.activity.order.BuyerOrderDetailActivity;
import com.belvador.buggy.secondhand.activity.order.NowPayActivity;
import com.belvador.buggy.secondhand.activity.order.OrderReFundDetailActivity;
import com.belvador.buggy.secondhand.adapter.MyBuyedAdapter;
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

/**
 * 已买到
 * 
 */
public class MyBuyedActivity extends BaseActivity {

	/**
	 * Filled in by MyBuyedActivity$$ViewBinder.
	 */
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.lv_my_collect)
	AutoLoadingListView lvMyCollect;

	private MyBuyedAdapter myBuyedAdapter;
	/**
	 * Page index sent as pageIndex, starting at 1. It is stepped back after a failed page so that
	 * the next pull-up asks for the same page again.
	 */
	private int currentPage = 1;
	private Handler handler;
	/**
	 * All rows loaded so far across pages; the same list is handed to the adapter through setData.
	 */
	private List<OrderDetail> orders;
	private SpUtils spUtils;
	private RefreshStatusReceiver refreshStatusReceiver;
	/**
	 * Incremented for every list request; only the response of the latest request is applied.
	 */
	private int requestSeq;

	@Override
	protected int setContent() {
		return R.layout.activity_buyed;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		spUtils = SpUtils.getInstance(this);
		// Created here because onResume and every reload path call orders.clear().
		orders = new ArrayList<>();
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
		myBuyedAdapter = new MyBuyedAdapter(this);
		lvMyCollect.setAdapter(myBuyedAdapter);
		handler = new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, so the list is fresh after coming back from detail,
		// pay or refund screens; the list callbacks dismiss the loading dialog.
		currentPage = 1;
		orders.clear();
		lvMyCollect.enableLoading();
		loadingDialog.show();
		getNearbyGoodsList();
	}

	@Override
	protected void setViews() {
		lvMyCollect.enablePullDownToRefresh();
		lvMyCollect.setOnRefreshListener(listener);
		lvMyCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read from the view's own adapter at the given position and passed on
				// to BuyerOrderDetailActivity.
				OrderDetail order = (OrderDetail) parent.getAdapter().getItem(position);
				Intent intent = new Intent(MyBuyedActivity.this, BuyerOrderDetailActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
			}
		});
		// Cancel and confirm go to the server with the loading dialog shown. Refund and pay open
		// screens with request code 1, whose result is handled in onActivityResult.
		myBuyedAdapter.setmyPublishListener(new MyBuyedAdapter.MyBuyedListener() {
			@Override
			public void cancleOrder(String id) {
				loadingDialog.show();
				deleteOrder(id);
			}

			@Override
			public void confirmReceipt(String id) {
				loadingDialog.show();
				sureReceipt(id);
			}

			@Override
			public void applyRefund(String id) {
				Intent intent = new Intent(MyBuyedActivity.this, ApplyRefundActivity.class);
				intent.putExtra("orderId", id);
				startActivityForResult(intent, 1);
			}

			@Override
			public void goPay(OrderDetail order) {
				Intent intent = new Intent(MyBuyedActivity.this, NowPayActivity.class);
				intent.putExtra("orderDetail", order);
				startActivityForResult(intent, 1);
			}

			@Override
			public void refrundDetail(OrderDetail order) {
				Intent intent = new Intent(MyBuyedActivity.this, OrderReFundDetailActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
			}

			@Override
			public void contactcustomservice() {
				ContactCustomeserviceDialog contactCustomeserviceDialog = new ContactCustomeserviceDialog(MyBuyedActivity.this);
				contactCustomeserviceDialog.show();
			}
		});
		refreshStatusReceiver = new RefreshStatusReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("changeStatus");
		// Listens for the changeStatus action until onDestroy unregisters it.
		registerReceiver(refreshStatusReceiver, intentFilter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 together with result code 2 triggers a reload; any other result
		// leaves the list unchanged.
		if (requestCode == 1 && resultCode == 2) {
			currentPage = 1;
			orders.clear();
			myBuyedAdapter.notifyDataSetChanged();
			lvMyCollect.enableLoading();
			getNearbyGoodsList();
		}
	}

	PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			currentPage = 1;
			// The old rows are cleared and the adapter notified before the request, so they vanish
			// while page 1 loads.
			orders.clear();
			myBuyedAdapter.notifyDataSetChanged();
			lvMyCollect.enableLoading();
			getNearbyGoodsList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// For example, if currentPage is 2, page 3 is requested; if it fails, the callbacks
			// set currentPage back to 2.
			currentPage++;
			getNearbyGoodsList();
		}
	};

	private Runnable refreshCompleted = new Runnable() {

		@Override
		public void run() {
			// The bound view may already have been cleared, so the null check avoids calling into
			// a missing list.
			if (lvMyCollect != null) {
				lvMyCollect.OnLoadingFinished();
				lvMyCollect.onRefreshComplete();
			}
		}
	};

	public void onRefreshCompleted() {
		// The runnable runs in a later message on the handler created in initViews, not inside the
		// network callback.
		handler.post(refreshCompleted);
	}

	/**
	 * Posts pageIndex, type and userId as JSON with a Bearer token header and appends the returned
	 * page to orders.
	 */
	public void getNearbyGoodsList() {
		Map<String, Object> params = new HashMap<>();
		params.put("pageIndex", currentPage);
		params.put("type", "0");
		// For example, a pull-up takes seq 5 and a pull-down then takes seq 6. When the response
		// for 5 arrives, requestSeq is 6, so it returns without touching orders, the page or the
		// dialog.
		final int seq = ++requestSeq;
		params.put("userId", spUtils.getUserId());
		OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.ORDER_LIST).addParams(params).build()
				.execute(new GenCallback<OrderListData>(new JsonCallBack()) {
					@Override
					public void onError(Call call, Exception e, int id) {
						if (seq != requestSeq) {
							return;
						}
						loadingDialog.dismiss();
						Toasts.makeText("网络错误，请重试");
						// Page 1 is never stepped below 1.
						if (currentPage > 1) {
							currentPage--;
						}
						onRefreshCompleted();
					}

					@Override
					public void onResponse(OrderListData data, int id) {
						if (seq != requestSeq) {
							return;
						}
						loadingDialog.dismiss();
						// A null body leaves the list indicators and currentPage as they are.
						if (data != null) {
							onRefreshCompleted();
							if (data.resultCode == 1000) {
								if (data.data != null) {
									// Rows are appended, not replaced; callers clear orders before
									// asking for page 1.
									orders.addAll(data.data);
									myBuyedAdapter.setData(orders);
								}
							} else if (data.resultCode == 1005 || data.resultCode == 1006) {
								// On result code 1005 or 1006 the stored user id and flags are
								// cleared, all activities are finished and LoginActivity is
								// opened.
								spUtils.saveUserId("");
								spUtils.saveIsOpen(false);
								spUtils.saveIsClickOpen(false);
								spUtils.saveIsUseCar(false);
								AppManager.getAppManager().finishAllActivity();
								startActivity(new Intent(MyBuyedActivity.this, LoginActivity.class));
							}
							else {
								// Any other code stops further auto-loading and steps the page
								// back. For example, a failing page 4 leaves currentPage at 3.
								if (lvMyCollect != null) {
									lvMyCollect.disableLoading();
								}
								if (currentPage > 1) {
									currentPage--;
								}
							}
						}
					}
				});
	}

	/**
	 * Cancels one order by id. On code 1000 it shows the server message and reloads from page 1; a
	 * network error only dismisses the dialog.
	 */
	public void deleteOrder(String id) {
		Map<String, Object> params = new HashMap<>();
		params.put("orderId", id);
		OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.BUYERS_CANCEL_ORDER).addParams(params).build()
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
								startActivity(new Intent(MyBuyedActivity.this, LoginActivity.class));
							} else {
								Toasts.makeText(data.message);
							}
						}
					}
				});
	}

	/**
	 * Same flow as deleteOrder, but against the confirm-receipt endpoint.
	 */
	public void sureReceipt(String id) {
		Map<String, Object> params = new HashMap<>();
		params.put("orderId", id);
		OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.CONFIRM_RECEIPT).addParams(params).build()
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
								startActivity(new Intent(MyBuyedActivity.this, LoginActivity.class));
							} else {
								Toasts.makeText(data.message);
							}
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in setViews.
		unregisterReceiver(refreshStatusReceiver);
		super.onDestroy();
	}

	class RefreshStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with the changeStatus action reloads page 1 with the loading dialog
			// shown.
			if (intent.getAction().equals("changeStatus")){
				currentPage = 1;
				orders.clear();
				lvMyCollect.enableLoading();
				loadingDialog.show();
				getNearbyGoodsList();
			}
		}
	}

}
