/*
 * Stand-in for GSYVideoPlayer's GSYBaseActivityDetail: a screen with a video player that it pauses,
 * resumes and releases with its own life cycle, and turns to landscape for full screen.
 */
package com.shuyu.gsyvideoplayer;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.GSYVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends GSYVideoPlayer> extends AppCompatActivity implements VideoAllCallBack {
	protected boolean isPlay;
	protected boolean isPause;
	protected OrientationUtils orientationUtils;

	public abstract T getGSYVideoPlayer();

	public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

	public abstract void clickForFullScreen();

	/** Whether the screen may turn for full screen once a video is prepared. */
	public abstract boolean getDetailOrientationRotateAuto();

	/** Joins the player's full-screen button to the screen's orientation. */
	public void initVideo() {
		orientationUtils = new OrientationUtils(this);
		orientationUtils.setEnable(false);
		getGSYVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orientationUtils.setEnable(true);
				orientationUtils.resolveByClick();
				clickForFullScreen();
			}
		});
	}

	@Override
	public void onPrepared(String url, Object... objects) {
		if (orientationUtils != null) {
			orientationUtils.setEnable(getDetailOrientationRotateAuto());
		}
		isPlay = true;
	}

	@Override
	public void onAutoComplete(String url, Object... objects) {
	}

	@Override
	public void onPlayError(String url, Object... objects) {
	}

	@Override
	public void onBackPressed() {
		if (orientationUtils != null && orientationUtils.isLandscape()) {
			orientationUtils.backToProtVideo();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		getGSYVideoPlayer().onVideoPause();
		isPause = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		getGSYVideoPlayer().onVideoResume();
		isPause = false;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		getGSYVideoPlayer().release();
		super.onDestroy();
	}
}
