/* Stand-in for SwipeToLoadLayout's SwipeTrigger: what a pull header hears while it is pulled. */
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
	void onPrepare();

	void onMove(int yScrolled, boolean isComplete, boolean automatic);

	void onRelease();

	void onComplete();

	void onReset();
}
