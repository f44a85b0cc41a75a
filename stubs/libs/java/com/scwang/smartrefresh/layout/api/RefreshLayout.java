/*
 * Stand-in for SmartRefreshLayout's RefreshLayout: the layout as its listeners see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

	void autoRefresh();

	void finishRefresh();

	void finishLoadMore();

	void setNoMoreData(boolean noMoreData);
}
