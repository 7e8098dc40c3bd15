// Stand-in for SmartRefreshLayout 1.1's RefreshLayout interface: the layout as the listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishLoadMore();
}
