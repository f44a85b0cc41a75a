/*
 * Stand-in for GSYVideoPlayer's OrientationUtils: turns the screen to landscape and back when the
 * full-screen button is pressed, while enabled. It does not follow the device's sensor.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationUtils {
	private Activity activity;
	private boolean enable = true;
	private boolean landscape;

	public OrientationUtils(Activity activity) {
		this.activity = activity;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isLandscape() {
		return landscape;
	}

	/** Switches between landscape and portrait; does nothing while disabled. */
	public void resolveByClick() {
		if (!enable) {
			return;
		}
		landscape = !landscape;
		activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void backToProtVideo() {
		if (landscape) {
			landscape = false;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
