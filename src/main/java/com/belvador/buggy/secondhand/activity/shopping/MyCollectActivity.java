/*
 * Shows a paged list of the user's collected goods and opens GoodsDetailActivity when a row is
 * tapped. The goods are fetched from the goods-list endpoint with type "1" and empty city, text
 * and status. The first load runs once in initViews. Pull-down resets to page 1 and clears goods,
 * pull-up asks for the next page, and a successful removal of a collection entry reloads from page
 * 1. Each response appends to goods and hands the whole list to the adapter, and the posted
 * refreshCompleted stops the list indicators.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.content.Intent;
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
import com.belvador.buggy.secondhand.adapter.MyCollectedAdapter;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.Good;
import com.belvador.buggy.secondhand.entity.ShopData;
import com.belvador.buggy.secondhand.entity.ShopListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * 我的收藏
 * 
 */
public class MyCollectActivity extends BaseActivity {

	@Bind(R.id.toolbar)
	Toolbar toolbar;

	/**
	 * Filled in by MyCollectActivity$$ViewBinder.
	 */
	@Bind(R.id.lv_my_collect)
	AutoLoadingListView lvMyCollect;
	private MyCollectedAdapter myCollectedAdapter;
	private List<Good> goods;
	/**
	 * Page index sent as pageIndex, starting at 1. A network error steps it back so that the next
	 * pull-up retries the same page.
	 */
	private int currentPage = 1;
	private Handler handler;
	private SpUtils spUtils;

	@Override
	protected int setContent() {
		return R.layout.activity_mycollect;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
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
		myCollectedAdapter = new MyCollectedAdapter(this);
		lvMyCollect.setAdapter(myCollectedAdapter);
		goods = new ArrayList<>();
		handler = new Handler();
		// The only load that starts without user action.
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
				Good good = (Good) parent.getAdapter().getItem(position);
				Intent intent = new Intent(MyCollectActivity.this, GoodsDetailActivity.class);
				intent.putExtra("good", good);
				startActivity(intent);
			}
		});
		myCollectedAdapter.setCancleCollectListener(new MyCollectedAdapter.CancleCollectListener() {
			@Override
			public void cancleCollect(int id) {
				loadingDialog.show();
				canclCollect(id);
			}
		});
	}

	PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			currentPage = 1;
			// Clears the rows before the request so the old list vanishes while page 1 loads.
			goods.clear();
			myCollectedAdapter.notifyDataSetChanged();
			lvMyCollect.enableLoading();
			getNearbyGoodsList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// For example, going from 2 to 3 requests page 3; on a network error, onError sets it
			// back to 2.
			currentPage++;
			getNearbyGoodsList();
		}
	};

	private Runnable refreshCompleted = new Runnable() {

		@Override
		public void run() {
			// Skips the calls if the bound list view has been cleared.
			if (lvMyCollect != null) {
				lvMyCollect.OnLoadingFinished();
				lvMyCollect.onRefreshComplete();
			}
		}
	};

	public void onRefreshCompleted() {
		handler.post(refreshCompleted);
	}

	/**
	 * 删除收藏
	 * 
	 */
	private void canclCollect(int goodsId) {
		Map<String, Object> params = new HashMap<>();
		params.put("goodsId", goodsId);
		params.put("userId", spUtils.getUserId());
		params.put("type", 1);
		OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.CANCLE_PRAISE_COLLECT).addParams(params).build()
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
								currentPage = 1;
								goods.clear();
								lvMyCollect.enableLoading();
								// The adapter is notified after the clear so the emptied list
								// shows until the reload arrives.
								myCollectedAdapter.notifyDataSetChanged();
								getNearbyGoodsList();
							} else if (data.resultCode == 1005 || data.resultCode == 1006) {
								spUtils.saveUserId("");
								spUtils.saveIsOpen(false);
								spUtils.saveIsClickOpen(false);
								spUtils.saveIsUseCar(false);
								AppManager.getAppManager().finishAllActivity();
								startActivity(new Intent(MyCollectActivity.this, LoginActivity.class));
							}
						}
					}
				});

	}

	/**
	 * Posts the paging and filter fields as JSON with a Bearer token header. Each returned page is
	 * appended to goods.
	 */
	public void getNearbyGoodsList() {
		Map<String, Object> params = new HashMap<>();
		params.put("pageIndex", currentPage);
		params.put("type", "1");
		params.put("userId", spUtils.getUserId());
		params.put("city", "");
		params.put("text", "");
		params.put("status", "");
		OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken()).url(Url.GOODS_LIST).addParams(params).build()
				.execute(new GenCallback<ShopListData>(new JsonCallBack()) {
					@Override
					public void onError(Call call, Exception e, int id) {
						loadingDialog.dismiss();
						// Page 1 is never stepped below 1.
						if (currentPage > 1) {
							currentPage--;
						}
						onRefreshCompleted();
					}

					@Override
					public void onResponse(ShopListData data, int id) {
						loadingDialog.dismiss();
						if (data != null) {
							// The indicators are stopped for any parsed body; a null body leaves
							// them as they are.
							onRefreshCompleted();
							if (data.resultCode == 1000) {
								if (data.data != null) {
									goods.addAll(data.data);
									myCollectedAdapter.setData(goods);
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
								startActivity(new Intent(MyCollectActivity.this, LoginActivity.class));
							}
							else {
								// Any other code stops further auto-loading of pages.
								if (lvMyCollect != null) {
									lvMyCollect.disableLoading();
								}
							}
						}
					}
				});
	}

}
