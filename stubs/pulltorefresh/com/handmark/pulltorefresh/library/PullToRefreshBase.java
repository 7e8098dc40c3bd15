// Stand-in for the handmark Android-PullToRefresh library's PullToRefreshBase: a vertical layout
// wrapping one refreshable view, with a pull mode, a two-way refresh listener and a refreshing state.
// Pulls: public pullRefresh() (pull down at the top) and pullLoadMore() (pull up at the end) start a
// refresh when the mode allows it and none is running, and call the OnRefreshListener2; the touch
// handling below calls them for a drag of 60dp or more, and the start runner may call them directly.
// onRefreshComplete() ends the refresh, so the next pull is taken.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final float pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private boolean downAtStart;
    private boolean downAtEnd;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = 60 * getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    public void pullRefresh() {
        if (refreshing || listener == null || (mode != Mode.PULL_FROM_START && mode != Mode.BOTH)) {
            return;
        }
        refreshing = true;
        listener.onPullDownToRefresh(this);
    }

    public void pullLoadMore() {
        if (refreshing || listener == null || (mode != Mode.PULL_FROM_END && mode != Mode.BOTH)) {
            return;
        }
        refreshing = true;
        listener.onPullUpToRefresh(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downAtStart = !refreshableView.canScrollVertically(-1);
            downAtEnd = !refreshableView.canScrollVertically(1);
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
