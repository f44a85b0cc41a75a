/*
 * Stand-in for the small com.mylibrary utilities library's SharePreferenceUtil: one named
 * SharedPreferences file, saved at once.
 */
package com.mylibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

	private final SharedPreferences mPreferences;

	private SharePreferenceUtil(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static SharePreferenceUtil getSharePerUtil(Context context, String name) {
		return new SharePreferenceUtil(context, name);
	}

	public void saveBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).apply();
	}

	public void saveLong(String key, long value) {
		mPreferences.edit().putLong(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return mPreferences.getLong(key, defValue);
	}
}
