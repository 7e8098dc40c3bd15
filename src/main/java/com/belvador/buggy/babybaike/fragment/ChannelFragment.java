/*
 * Shows one channel's child tabs as a single-select tag row, and the selected tab's products as a
 * paged, pull-to-refresh list. init reads the "childrenChannel" argument, takes its settings from
 * the first child and loads page one; a tag click swaps in that child's settings, clears the lists
 * and reloads. getProductList posts channelId, pageIndex and productSort, appends the results to
 * allChannelDatas and, for templateType 0, rebuilds onlinemusicList to match it. When memory is 1,
 * the current page is stored in SpUtils under the channel id, and BabyBaikeMainActivity is kept
 * told of the page and a show flag.
 */
package com.belvador.buggy.babybaike.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.activity.BabyBaikeMainActivity;
import com.belvador.buggy.babybaike.activity.NowPlayingActivity;
import com.belvador.buggy.babybaike.activity.VideoPlayActivity;
import com.belvador.buggy.babybaike.adapter.ChannelAdapter;
import com.belvador.buggy.babybaike.contants.Url;
import com.belvador.buggy.babybaike.entity.AllChannelData;
import com.belvador.buggy.babybaike.entity.ChannelListData;
import com.belvador.buggy.babybaike.entity.Onlinemusic;
import com.belvador.buggy.babybaike.service.PlayService;
import com.belvador.buggy.babycar.MyApplication;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.secondhand.activity.web.WebActivity;
import com.belvador.buggy.secondhand.fragment.BaseFragment;
import com.belvador.buggy.secondhand.view.FlowLayout;
import com.belvador.buggy.secondhand.view.TagAdapter;
import com.belvador.buggy.secondhand.view.TagFlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.builder.PostStringBuilder;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class ChannelFragment extends BaseFragment {
    @Bind(R.id.xv_music)
    RecyclerView xvChannel;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.fl_channel_head)
    TagFlowLayout flChannelHead;

    /**
     * Play list used only when templateType is 0; entry i is built from allChannelDatas entry i,
     * so item clicks can use one position for both lists.
     */
    private List<Onlinemusic> onlinemusicList;
    private ChannelAdapter musicAdapter;
    private PlayService mPlayService;
    private SpUtils spUtils;
    /**
     * Every item loaded so far for the current tab, across pages; it is cleared on tag change,
     * refresh and setFreshData, and appended on each successful response.
     */
    private List<AllChannelData> allChannelDatas;
    //当前页码
    private int currentPage = 1;
    /**
     * channelId, templateType and productSort are copied from the selected child; templateType
     * picks the item-click path (0 plays audio, 1 opens VideoPlayActivity, 3 opens WebActivity).
     */
    private int channelId;
    private int templateType;
    private int productSort;
    //总条数
    private int productTotalCount;
    //分页获取的总页数
    private int totalPages;
    /**
     * When 1, the current page is saved per channel and restored by the next load; any other value
     * makes getProductList save 0 for the channel.
     */
    private int memory;
    private int isPublish;
    private String publishName;
    /**
     * Tag position i maps to childrens index i, because the tag titles are built from this list in
     * order.
     */
    private AllChannelData childrenChannel;
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel;
    }

    @Override
    protected void init() {
        onlinemusicList = new ArrayList<>();
        spUtils = SpUtils.getInstance(getActivity());

        //设置 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setEnableLastTime(true));
        //设置 Footer
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setDrawableSize(20));

        List<String> titles = new ArrayList<>();
        allChannelDatas = new ArrayList<>();
        // With no arguments, or no children, titles stays empty, channelId stays 0 and the first
        // load still requests channel 0.
        if (getArguments() != null) {
            //获得 Bundle 对象
            childrenChannel = (AllChannelData) getArguments().getSerializable("childrenChannel");
            if (childrenChannel != null && childrenChannel.childrens  != null) {
                for (int i = 0; i < childrenChannel.childrens.size(); i++) {
                    titles.add(childrenChannel.childrens.get(i).name);
                }
                // The defaults come from the first child, which matches the tag that setSelected
                // marks at position 0.
                if (!childrenChannel.childrens.isEmpty()) {
                    channelId = childrenChannel.childrens.get(0).channelId;
                    templateType = childrenChannel.childrens.get(0).templateType;
                    productTotalCount = childrenChannel.childrens.get(0).productTotalCount;
                    memory = childrenChannel.childrens.get(0).memory;
                    productSort = childrenChannel.childrens.get(0).productSort;
                    isPublish = childrenChannel.childrens.get(0).isPublish;
                    publishName = childrenChannel.childrens.get(0).publishName;
                }
            }
        }
        // The play service is used only when an audio item is clicked.
        mPlayService = MyApplication.getInstance().getService();
        int size = titles.size();
        final String[] arr = titles.toArray(new String[size]);
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());
        //设置最多能选择几项，1为单选
        flChannelHead.setMaxSelectCount(1);
        flChannelHead.setAdapter(new TagAdapter<String>(arr) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.gv_choose_selected,
                        flChannelHead, false);
                tv.setText(s);
                return tv;
            }

            // Only position 0 starts selected, so the highlighted tag agrees with the settings
            // init took from the first child.
            @Override
            public boolean setSelected(int Position, String s) {
                return Position == 0;
            }

        });

        flChannelHead.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                view.setClickable(false);
                loadingDialog.show();
                // Paging and both lists are reset before the switch, so items from the previous
                // tab are not kept; notifyDataSetChanged empties the visible list at once.
                currentPage = 1;
                allChannelDatas.clear();
                onlinemusicList.clear();
                musicAdapter.notifyDataSetChanged();
                // The position indexes childrenChannel.childrens directly, because the tags were
                // built from it in the same order.
                channelId = childrenChannel.childrens.get(position).channelId;
                templateType = childrenChannel.childrens.get(position).templateType;
                isPublish = childrenChannel.childrens.get(position).isPublish;
                publishName = childrenChannel.childrens.get(position).publishName;
                productTotalCount = childrenChannel.childrens.get(position).productTotalCount;
                memory = childrenChannel.childrens.get(position).memory;
                productSort = childrenChannel.childrens.get(position).productSort;
                ((BabyBaikeMainActivity) getActivity()).setPublish(templateType,isPublish,channelId,publishName,productTotalCount);
                musicAdapter.setTemType(templateType);
                // Setting the adapter again after the template type changes makes RecyclerView
                // drop and rebind all rows.
                xvChannel.setAdapter(musicAdapter);

                // Here a stored non-zero page replaces page 1 whatever memory is.
                if (spUtils.getMemory("" + channelId) != 0) {
                    currentPage = spUtils.getMemory("" + channelId);
                }
                // The page count is the item count divided by 10, rounded up: 25 items give 2 + 1
                // = 3 pages, 20 give 2, and 0 gives 0.
                if (productTotalCount % 10 == 0) {
                    totalPages = productTotalCount / 10;
                } else {
                    totalPages = productTotalCount / 10 + 1;
                }

                // The flag is true only when there is more than one page and the restored page is
                // the last one. For example, with 3 pages and page 3 stored, the host gets true
                // and page 3. With 0 pages, page 1 is not equal to 0, so the flag is false.
                if (totalPages != 1) {
                    if (currentPage == totalPages) {
                        ((BabyBaikeMainActivity) getActivity()).setIsShow(true);
                        ((BabyBaikeMainActivity) getActivity()).setCurrentPage(currentPage);
                    } else {
                        ((BabyBaikeMainActivity) getActivity()).setIsShow(false);
                    }

                } else {
                    ((BabyBaikeMainActivity) getActivity()).setIsShow(false);
                }

                getProductList(channelId);
                return false;

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xvChannel.setLayoutManager(layoutManager);
        musicAdapter = new ChannelAdapter(getActivity());
        musicAdapter.setTemType(templateType);
        xvChannel.setAdapter(musicAdapter);
        // This is the first load, using the first child's channel or 0.
        getProductList(channelId);
    }


    /**
     * 根据栏目ID获取栏目内容
     *
     * @param channelId
     */
    private void getProductList(int channelId) {
        // With memory 1, a stored non-zero page overrides currentPage and is written back;
        // otherwise the stored page is reset to 0 and currentPage is sent as it is. For example,
        // with a stored page of 4, pageIndex 4 is requested even if currentPage was 2.
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", channelId);
        if (memory == 1) {
            if (spUtils.getMemory("" + channelId) != 0) {
                currentPage = spUtils.getMemory("" + channelId);
            }
            params.put("pageIndex", currentPage);
            spUtils.saveMemory("" + channelId, currentPage);
        } else {
            spUtils.saveMemory("" + channelId, 0);
            params.put("pageIndex", currentPage);
        }
        //排序
        params.put("productSort", productSort);
        OkHttpUtils
                .postJson()
                .url(Url.GET_PRODUCTLIST)
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .addParams(params)
                .build()
                .execute(new GenCallback<ChannelListData>(new JsonCallBack()) {
                    // The dialog and both refresh and load-more states are ended on every error,
                    // so the layout never stays spinning.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        // A failed load-more gives back the page it advanced to.
                        if (refreshLayout.getState() == RefreshState.Loading && currentPage > 1) {
                            currentPage--;
                            if (memory == 1) {
                                // The field is read when the callback runs, so it names whichever
                                // channel is current at that time, not the one that was requested.
                                spUtils.saveMemory("" + ChannelFragment.this.channelId, currentPage);
                            }
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(ChannelListData data, int id) {
                        // Both refresh states are finished before the body is checked, so a null
                        // body or an unknown code still stops the spinners and leaves the lists
                        // unchanged.
                        loadingDialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (data != null) {
                            if (data.resultCode == 1000) {
                                if (data.data != null) {
                                    // Each successful page is appended to the items already
                                    // loaded, and the whole list is handed to the adapter again.
                                    allChannelDatas.addAll(data.data);
                                    musicAdapter.setData(allChannelDatas);
                                    if (templateType == 0) {
                                        // For audio channels the play list is rebuilt from every
                                        // loaded item, not just the new page, so it is emptied
                                        // first to stay index-aligned with allChannelDatas.
                                        onlinemusicList.clear();
                                        for (int i = 0; i < allChannelDatas.size(); i++) {
                                            Onlinemusic onlinemusic = new Onlinemusic();
                                            onlinemusic.setUri(allChannelDatas.get(i).audioUrl);
                                            onlinemusic.setTitle(allChannelDatas.get(i).productName);
                                            onlinemusic.setCoverUri(allChannelDatas.get(i).audioCoverUrl);
                                            onlinemusicList.add(onlinemusic);
                                        }
                                    }
                                }
                            } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                                // For codes 1005 and 1006, the stored user id and the device flags
                                // are cleared, every activity is finished and LoginActivity is
                                // started.
                                spUtils.saveUserId("");
                                //关闭设备
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    }
                });
    }


    @Override
    protected void addListeners() {
        // When the list starts moving, the tag row is hidden and the host flag is turned off; once
        // the list stops, the row comes back only if the list cannot scroll up, that is, when it
        // is at the top.
        xvChannel.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 顶部判断
                        boolean canScrollUp = xvChannel.canScrollVertically(-1);
                        // 底部判断
                        boolean canScrollDown = xvChannel.canScrollVertically(1);
                        if (!canScrollUp) {
                            ((BabyBaikeMainActivity) getActivity()).setIsShow(false);
                            flChannelHead.setVisibility(View.VISIBLE);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ((BabyBaikeMainActivity) getActivity()).setIsShow(false);
                        flChannelHead.setVisibility(View.GONE);
                        break;
                }

            }
        });
        /**
         * 刷新回调
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh goes back to page 1; with memory, 1 is stored first so that
                // getProductList does not restore an older page.
                flChannelHead.setVisibility(View.VISIBLE);
                ChannelFragment.this.refreshLayout.setEnableLoadMore(true);
                allChannelDatas.clear();
                onlinemusicList.clear();
                musicAdapter.notifyDataSetChanged();
                currentPage = 1;
                if (memory == 1) {
                    spUtils.saveMemory(""+channelId, currentPage);
                }
                getProductList(channelId);
                ((BabyBaikeMainActivity) getActivity()).setCurrentPage(currentPage);
                ((BabyBaikeMainActivity) getActivity()).setIsShow(false);
            }
        });
        /**
         * 加载更多回调
         */
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page count is computed the same way as on tag click; for example, 25 items
                // give 3 pages, so a load-more while on page 3 just ends without a request.
                if (productTotalCount % 10 == 0) {
                    totalPages = productTotalCount / 10;
                } else {
                    totalPages = productTotalCount / 10 + 1;
                }
                ((BabyBaikeMainActivity) getActivity()).setIsShow(true);
                ((BabyBaikeMainActivity) getActivity()).setCurrentPage(currentPage);
                if (currentPage >= totalPages) {
                    refreshLayout.finishLoadMore();
                } else {
                    // The page is advanced before the request; onError steps it back if the layout
                    // is still loading.
                    currentPage++;
                    if (memory == 1) {
                        spUtils.saveMemory("" + channelId, currentPage);
                    }
                    getProductList(channelId);
                    ((BabyBaikeMainActivity) getActivity()).setCurrentPage(currentPage);
                }
            }
        });

        musicAdapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes allChannelDatas and, for audio, onlinemusicList, which
                // relies on the two lists being built in step.
                AllChannelData allChannelData = allChannelDatas.get(position);
                if (templateType == 0) {
                    // The whole play list is given to the service, then the playing index is set
                    // and that entry is played before NowPlayingActivity opens.
                    mPlayService.setOnlineMusic(onlinemusicList);
                    Intent intent = new Intent(getActivity(), NowPlayingActivity.class);
                    mPlayService.setmPlayingMusic(position);
                    mPlayService.play(onlinemusicList.get(position));
                    intent.putExtra("online", (Serializable) onlinemusicList.get(position));
                    startActivity(intent);
                }
                if (templateType == 1) {
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("AllChannelData", allChannelData);
                    intent.putExtra("productTotalCount", productTotalCount);
                    intent.putExtra("productSort", productSort);
                    startActivity(intent);
                }
                if (templateType == 3) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    // The whole AllChannelData item is passed under the key "childRearingUrl".
                    intent.putExtra("childRearingUrl", allChannelData);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * 刷新数据
     *
     * @param channelId
     */
    public void setFreshData(int channelId, int currentPage) {
        // Reloads from a given page for the host; the request uses the channelId argument, while
        // memory, productSort and templateType stay those of the current tab.
        flChannelHead.setVisibility(View.VISIBLE);
        if (memory == 1) {
            spUtils.saveMemory("" + channelId, currentPage);
        }
        allChannelDatas.clear();
        onlinemusicList.clear();
        // The adapter is set again instead of notified, which drops the rows shown for the cleared
        // lists.
        xvChannel.setAdapter(musicAdapter);
        // The field is set after the save, so with memory 1 getProductList reads back the same
        // page.
        this.currentPage = currentPage;
        getProductList(channelId);
    }

    public void reSet() {
        // Sends the current tab's settings and show flag to the host again, using the same page
        // and flag rules as a tag click, but without reloading.
        flChannelHead.setVisibility(View.VISIBLE);
        ((BabyBaikeMainActivity) getActivity()).setPublish(templateType,isPublish,channelId,publishName,productTotalCount);
        // Rounds up as elsewhere: 11 items give 2 pages.
        if (productTotalCount % 10 == 0) {
            totalPages = productTotalCount / 10;
        } else {
            totalPages = productTotalCount / 10 + 1;
        }

        if (totalPages != 1) {
            if (currentPage == totalPages) {
                ((BabyBaikeMainActivity) getActivity()).setIsShow(true);
                ((BabyBaikeMainActivity) getActivity()).setCurrentPage(currentPage);
            } else {
                ((BabyBaikeMainActivity) getActivity()).setIsShow(false);
            }

        } else {
            ((BabyBaikeMainActivity) getActivity()).setIsShow(false);
        }

    }
}
