/* Stand-in for SwipeToLoadLayout's SwipeRefreshTrigger: told when a pull header starts refreshing. */
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
	void onRefresh();
}
