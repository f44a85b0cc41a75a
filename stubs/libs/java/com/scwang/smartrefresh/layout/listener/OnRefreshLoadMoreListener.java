/*
 * Stand-in for SmartRefreshLayout's OnRefreshLoadMoreListener: told to refresh, or to load the
 * next page.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

	void onRefresh(RefreshLayout refreshLayout);

	void onLoadMore(RefreshLayout refreshLayout);
}
