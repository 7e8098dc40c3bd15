/*
 * Checks AutoLoadingListView's load-more trigger. An onScroll that reaches the last row calls
 * onPullUpToRefresh, which is counted in loads. Order matters: a scroll state change comes first,
 * and each load must end with OnLoadingFinished and onRefreshComplete before another is allowed.
 * After disableLoading, neither scrolling nor pullLoadMore starts a load.
 */
package com.bm.corelibs.views;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoLoadingListViewTest {

    private int loads;

    @Test
    public void scrollingToTheLastRowLoadsOncePerPageUntilDisabled() {
        AutoLoadingListView view = new AutoLoadingListView(RuntimeEnvironment.getApplication());
        view.enablePullDownToRefresh();
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loads++;
            }
        });
        ListView list = view.getRefreshableView();

        // The arguments are first visible row 15, 5 visible rows and 20 in total, so 15 + 5 = 20
        // reaches the last row.
        view.onScroll(list, 15, 5, 20); // a layout pass, not the user: nothing
        assertEquals(0, loads);

        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        // From row 10 the window ends at row 15 of 20, so nothing loads. The repeated scroll at 15
        // shows that one page loads only once.
        view.onScroll(list, 10, 5, 20);
        view.onScroll(list, 15, 5, 20);
        view.onScroll(list, 15, 5, 20);
        assertEquals(1, loads);

        view.OnLoadingFinished();
        view.onRefreshComplete();
        view.onScroll(list, 15, 5, 20);
        assertEquals(2, loads);

        view.disableLoading();
        view.OnLoadingFinished();
        view.onRefreshComplete();
        view.onScroll(list, 15, 5, 20);
        view.pullLoadMore();
        assertEquals(2, loads);
    }
}
