/*
 * Converts dp to pixels with the screen density, rounding to nearest: 10dp at density 2.75 gives
 * 27.5 + 0.5, which becomes 28.
 */
package com.dramevel.koo_common.utils;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
