/*
 * Reads the screen size and converts between dp and pixels using the current display metrics.
 */
package com.dramevel.koo_core.utils.dimen;

import android.content.Context;
import android.util.DisplayMetrics;

public class DimenUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Both conversions round to nearest by adding 0.5 before truncating: 28px at density 2.75
        // is about 10.18, plus 0.5 gives 10dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
