package com.bm.corelibs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull-to-refresh list that also loads the next page by itself: when the user scrolls to the last
 * row while loading is enabled, the refresh listener's onPullUpToRefresh is called (once, until
 * OnLoadingFinished or onRefreshComplete). Pull-down refresh is off until enablePullDownToRefresh;
 * loading is on until disableLoading.
 */
public class AutoLoadingListView extends PullToRefreshListView implements AbsListView.OnScrollListener {

    private boolean pullDownEnabled;
    private boolean loadingEnabled = true;
    private int scrollState = SCROLL_STATE_IDLE;

    public AutoLoadingListView(Context context) {
        this(context, null);
    }

    public AutoLoadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
        updateMode();
    }

    public void enablePullDownToRefresh() {
        pullDownEnabled = true;
        updateMode();
    }

    public void enableLoading() {
        loadingEnabled = true;
        updateMode();
    }

    /** No more pages: scrolling to the end (or pulling up) loads nothing until enableLoading. */
    public void disableLoading() {
        loadingEnabled = false;
        updateMode();
    }

    /** Ends a load of the next page, so reaching the end again loads the one after. */
    public void OnLoadingFinished() {
        onRefreshComplete();
    }

    private void updateMode() {
        if (pullDownEnabled) {
            setMode(loadingEnabled ? Mode.BOTH : Mode.PULL_FROM_START);
        } else {
            setMode(loadingEnabled ? Mode.PULL_FROM_END : Mode.DISABLED);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user counts: layout passes after new rows arrive also report here.
        if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            pullLoadMore();
        }
    }
}
