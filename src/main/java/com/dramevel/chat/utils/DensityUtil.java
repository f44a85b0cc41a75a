/*
 * Converts dp to pixels, and measures the navigation bar from the default display's metrics.
 */
package com.dramevel.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 +
        // 0.5, which becomes 28 rather than 27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The height of the navigation bar: the screen's real height less the height left to apps.
     */
    public static int getVirtualBarHeigh(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return realMetrics.heightPixels - metrics.heightPixels;
    }
}
