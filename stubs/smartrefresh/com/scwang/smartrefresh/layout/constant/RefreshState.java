// Stand-in for SmartRefreshLayout's RefreshState: what SmartRefreshLayout.getState() answers.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
