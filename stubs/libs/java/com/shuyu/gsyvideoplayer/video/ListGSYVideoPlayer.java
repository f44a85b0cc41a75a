/* Stand-in for GSYVideoPlayer's ListGSYVideoPlayer: plays a list of videos, one after the other. */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.model.GSYVideoModel;

import java.util.ArrayList;
import java.util.List;

public class ListGSYVideoPlayer extends GSYVideoPlayer {
	protected List<GSYVideoModel> mUriList = new ArrayList<GSYVideoModel>();
	protected int mPlayPosition;

	public ListGSYVideoPlayer(Context context) {
		super(context);
	}

	public ListGSYVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the list and sets up the video at position; startPlayLogic plays it. */
	public boolean setUp(List<GSYVideoModel> url, boolean cacheWithPlay, int position) {
		mUriList = url;
		mPlayPosition = position;
		GSYVideoModel model = url.get(position);
		return setUp(model.getUrl(), cacheWithPlay, model.getTitle());
	}

	/** At the end of a video the next one of the list plays. */
	@Override
	protected void onAutoCompletion() {
		if (mPlayPosition < mUriList.size() - 1) {
			mPlayPosition++;
			GSYVideoModel model = mUriList.get(mPlayPosition);
			setUp(model.getUrl(), true, model.getTitle());
			startPlayLogic();
			return;
		}
		super.onAutoCompletion();
	}
}
