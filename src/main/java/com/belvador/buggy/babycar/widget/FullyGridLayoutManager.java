package com.belvador.buggy.babycar.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that shows all its items at full height inside a scrolling parent (a list row or a
 * scroll view): the grid measures itself around all its rows (GridLayoutManager's auto-measure,
 * under the parent's unbounded height) and leaves vertical scrolling to the parent.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
