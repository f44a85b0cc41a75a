/*
 * Stand-in for the small com.mylibrary utilities library's Tool: the library's own preferences
 * file, or a named one.
 */
package com.mylibrary.utils;

import android.content.Context;

public class Tool {

	private static final String DEFAULT_PREFERENCES = "mylibrary";

	public static SharePreferenceUtil getSharePreferenceUtil(Context context) {
		return SharePreferenceUtil.getSharePerUtil(context, DEFAULT_PREFERENCES);
	}

	public static SharePreferenceUtil getSharePreferenceUtil(Context context, String name) {
		return SharePreferenceUtil.getSharePerUtil(context, name);
	}
}
