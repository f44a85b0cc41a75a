package com.zenlenix.utils;

import android.content.Context;

/**
 * Unit conversion by the screen's density.
 */
public class DensityUtils {

	/** dp to px, rounded. */
	public static int dp2px(Context context, float dpVal) {
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
