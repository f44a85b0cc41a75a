/*
 * Stand-in for the small com.mylibrary utilities library's ToastUtil: a short toast, where
 * offsets are given at that distance from the top left, negative offsets meaning the usual place.
 */
package com.mylibrary.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context, String message) {
		show(context, message, -1, -1);
	}

	public static void show(Context context, String message, int xOffset, int yOffset) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		if (xOffset >= 0 && yOffset >= 0) {
			toast.setGravity(Gravity.TOP | Gravity.LEFT, xOffset, yOffset);
		}
		toast.show();
	}
}
