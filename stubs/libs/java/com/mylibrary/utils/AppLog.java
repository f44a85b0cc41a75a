/*
 * Stand-in for the small com.mylibrary utilities library's AppLog: debug logging.
 */
package com.mylibrary.utils;

import android.util.Log;

public class AppLog {

	public static void d(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}
}
