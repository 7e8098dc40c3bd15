// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.SmartRefreshLayout): a vertical
// layout hosting one content child, with a ClassicsHeader shown while a refresh runs and a
// ClassicsFooter shown while a load-more runs.
// Pulls: public pullRefresh() (pull down at the top) calls OnRefreshListener.onRefresh, and public
// pullLoadMore() (pull up at the end, while load-more is enabled) calls OnLoadMoreListener.onLoadMore;
// neither starts while a refresh or load-more runs. The touch handling below calls them for a drag of
// 60dp or more, and the start runner may call them directly. finishRefresh() / finishLoadMore() end them;
// getState() tells which runs.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private final float pullDistance;
    private View content;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean downAtStart;
    private boolean downAtEnd;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content != null) {
            // The content fills what the header and footer leave.
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public void setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        footer.setVisibility(loading ? VISIBLE : GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void pullRefresh() {
        if (refreshing || loading || refreshListener == null) {
            return;
        }
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
        }
        refreshListener.onRefresh(this);
    }

    public void pullLoadMore() {
        if (refreshing || loading || !enableLoadMore || loadMoreListener == null) {
            return;
        }
        loading = true;
        if (footer != null) {
            footer.setVisibility(VISIBLE);
        }
        loadMoreListener.onLoadMore(this);
    }

    public void finishRefresh() {
        if (refreshing && header != null) {
            header.setVisibility(GONE);
            header.onFinish();
        }
        refreshing = false;
    }

    public RefreshState getState() {
        return refreshing ? RefreshState.Refreshing : loading ? RefreshState.Loading : RefreshState.None;
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downAtStart = content == null || !content.canScrollVertically(-1);
            downAtEnd = content == null || !content.canScrollVertically(1);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy >= pullDistance && downAtStart) {
                pullRefresh();
            } else if (-dy >= pullDistance && downAtEnd) {
                pullLoadMore();
            }
        }
        return handled;
    }
}
