// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview.XRecyclerView): a RecyclerView that shows
// added header views above the adapter's items and reports pulls to a LoadingListener.
// Pulls: public pullRefresh() (pull down at the top, while pull-refresh is enabled) calls
// LoadingListener.onRefresh, and public pullLoadMore() (pull up at the end, while loading-more is
// enabled) calls LoadingListener.onLoadMore. The touch handling below calls them for a drag of 60dp or
// more, and the start runner may call them directly. Each pull calls the listener once; a load-more
// starts no other until loadMoreComplete().
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows no refresh header and no loading footer in this stub, unlike XRecyclerView, which draws
 * both while a refresh or load-more runs.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    // View types of the header rows, far below any type an adapter uses.
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    private final List<View> headers = new ArrayList<>();
    private final float pullDistance;
    private WrapAdapter wrapAdapter;
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private float downY;
    private boolean downAtStart;
    private boolean downAtEnd;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onRefresh on every pull in this stub, even while a refresh is still running, whereas
     * XRecyclerView starts no new refresh until refreshComplete() ends the last one.
     */
    public void pullRefresh() {
        if (pullRefreshEnabled && listener != null) {
            listener.onRefresh();
        }
    }

    public void pullLoadMore() {
        if (loadingMoreEnabled && !loadingMore && listener != null) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downAtStart = !canScrollVertically(-1);
            downAtEnd = !canScrollVertically(1);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // A drag of at least 60dp up from the end starts load-more here, whereas XRecyclerView
        // starts it when scrolling stops with the last item in view, with no drag needed.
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

    /** Puts the header views before the given adapter's items and passes its changes on. */
    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + adapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE + position;
            }
            return adapter.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
                View header = headers.get(viewType - HEADER_TYPE);
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(header) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headers.size()) {
                adapter.onBindViewHolder(holder, position - headers.size());
            }
        }
    }
}
