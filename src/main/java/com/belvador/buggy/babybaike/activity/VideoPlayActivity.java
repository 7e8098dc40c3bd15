/*
 * Plays one product video and lists the other products of its channel below it, ten to a page.
 * initViews reads the chosen product, the total count and the sort order from the Intent, starts
 * the video and requests page 1. setViews wires three actions: a row tap swaps the playing video,
 * pull-to-refresh reloads from page 1, and load-more fetches the next page until the count is used
 * up. getProductList posts each page request with the stored bearer token and appends the results
 * to allChannelDatas, which the adapter shows and row taps index into. Responses with code 1005 or
 * 1006 clear the stored login state and send the user to the login screen.
 */
package com.belvador.buggy.babybaike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.adapter.VideoPlayAdapter;
import com.belvador.buggy.babybaike.contants.Url;
import com.belvador.buggy.babybaike.entity.AllChannelData;
import com.belvador.buggy.babybaike.entity.ChannelListData;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class VideoPlayActivity extends BaseActivity {


  @Bind(R.id.tv_title)
  TextView tvTitle;
  @Bind(R.id.toolbar)
  Toolbar toolbar;
  @Bind(R.id.videoplayer)
  JZVideoPlayerStandard videoplayer;
  @Bind(R.id.rv_video)
  RecyclerView rvVideo;
  @Bind(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;
  private VideoPlayAdapter videoPlayAdapter;
  private AllChannelData allChannelData;
  /**
   * Worked out in onLoadMore from productTotalCount and read only there.
   */
  private int totalPages;
  /**
   * Set once from the Intent and never updated from responses, so paging stops where the caller's
   * count says.
   */
  private int productTotalCount;
  /**
   * The 1-based page to request next. It is raised before a load-more request and lowered again if
   * that request fails.
   */
  private int currentPage = 1;
  private int productSort;
  /**
   * Rows from every page loaded so far, in page order. Adapter positions index into this list.
   */
  private List<AllChannelData> allChannelDatas;
  private SpUtils spUtils;


  @Override
  protected int setContent() {
    return R.layout.activity_video_play;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    allChannelDatas = new ArrayList<>();
    spUtils = SpUtils.getInstance(this);
    //设置SmartRefreshLayout样式
    refreshLayout.setRefreshHeader(new ClassicsHeader(this).setEnableLastTime(true));
    refreshLayout.setRefreshFooter(new ClassicsFooter(this).setDrawableSize(20));
    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationIcon(R.mipmap.ic_back);
    toolbar.setNavigationOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            finish();
          }
        });
    // The extra must be present, because its fields are read right below.
    allChannelData = (AllChannelData) getIntent().getSerializableExtra("AllChannelData");
    // A missing extra defaults to 0. A count of 0 makes the first load-more disable paging.
    productTotalCount = getIntent().getIntExtra("productTotalCount", 0);
    productSort = getIntent().getIntExtra("productSort", 0);
    tvTitle.setText(allChannelData.productName);
    // Starts the passed-in product at once. The list fetched below does not change what plays.
    videoplayer.setUp(allChannelData.videoUrl, 0, "");
    videoplayer.startVideo();
    Glide.with(context).load(allChannelData.videoCoverUrl).centerCrop()
        .into(videoplayer.thumbImageView);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvVideo.setLayoutManager(layoutManager);
    videoPlayAdapter = new VideoPlayAdapter(this);
    rvVideo.setAdapter(videoPlayAdapter);
    // Requests page 1 of the product's channel; currentPage is already 1 from its initializer.
    getProductList(allChannelData.channelId);
  }

  @Override
  protected void setViews() {
    videoPlayAdapter.setOnItemClickListener(new VideoPlayAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Marks the tapped row in the adapter, then plays that entry from allChannelDatas. This
        // only works while the adapter shows this same list.
        videoPlayAdapter.setOnclickPosition(position);
        AllChannelData data = allChannelDatas.get(position);
        tvTitle.setText(data.productName);
        videoplayer.setUp(data.videoUrl, 0, "");
        videoplayer.startVideo();
        Glide.with(context).load(data.videoCoverUrl).centerCrop()
            .into(videoplayer.thumbImageView);
      }
    });

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        // Load-more may have been switched off at the last page, so a refresh turns it back on
        // before starting again at page 1.
        refreshLayout.setEnableLoadMore(true);
        allChannelDatas.clear();
        // Shows the emptied list at once, instead of stale rows, while page 1 loads.
        videoPlayAdapter.setData(allChannelDatas);
        currentPage = 1;
        getProductList(allChannelData.channelId);
      }
    });

//加载更多
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshlayout) {
        // Ceiling of productTotalCount / 10: a count of 25 gives 3 pages, 30 gives 3, and 0 gives
        // 0.
        if (productTotalCount % 10 == 0) {
          totalPages = productTotalCount / 10;
        } else {
          totalPages = productTotalCount / 10 + 1;
        }
        // On the last page, or past it, the spinner stops and load-more stays off until the next
        // refresh.
        if (currentPage >= totalPages) {
          refreshlayout.finishLoadMore();
          refreshLayout.setEnableLoadMore(false);//是否开启上拉加载功能
        } else {
          // Raised before the request so getProductList sends the new page. onError lowers it
          // again on failure.
          currentPage++;
          getProductList(allChannelData.channelId);
        }
      }
    });
  }


  @Override
  protected void onPause() {
    super.onPause();
    // Stops any playing video when the screen leaves the foreground.
    JZVideoPlayerStandard.releaseAllVideos();
  }

  /**
   * 分页查询产品
   */
  private void getProductList(int channelId) {
    Map<String, Object> params = new HashMap<>();
    params.put("channelId", channelId);
    // pageIndex is read from currentPage at call time, so callers must set the page before
    // calling.
    params.put("pageIndex", currentPage);
    params.put("productSort", productSort);
    OkHttpUtils
        .postJson()
        .url(Url.GET_PRODUCTLIST)
        .addParams(params)
        .addHeader("authorization", "Bearer " + spUtils.getToken())
        .build()
        .execute(new GenCallback<ChannelListData>(new JsonCallBack()) {
          @Override
          public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Undoes the page a failed load-more raised, so the next pull retries it. A failure on
            // page 3 leaves currentPage at 2, and page 1 is never lowered.
            if (currentPage > 1) {
              currentPage--;
            }
          }

          @Override
          public void onResponse(ChannelListData response, int id) {
            loadingDialog.dismiss();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (null != response) {
              // Code 1000 is success. Rows are appended, so a refresh must clear the list first or
              // rows would repeat.
              if (response.resultCode == 1000){
                if (response.data != null) {
                  allChannelDatas.addAll(response.data);
                  videoPlayAdapter.setData(allChannelDatas);
                }
              }else if (response.resultCode == 1005||response.resultCode == 1006){
                spUtils.saveUserId("");
                spUtils.saveIsOpen(false);
                spUtils.saveIsClickOpen(false);
                spUtils.saveIsUseCar(false);
                //退出登录后先销毁所有的activity
                AppManager.getAppManager().finishAllActivity();
                startActivity(new Intent(VideoPlayActivity.this,LoginActivity.class));
              }
            }
          }
        });

  }
}
