/* Stand-in for GSYVideoPlayer's VideoAllCallBack: what the player tells its screen. */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
	void onPrepared(String url, Object... objects);

	void onAutoComplete(String url, Object... objects);

	void onPlayError(String url, Object... objects);
}
