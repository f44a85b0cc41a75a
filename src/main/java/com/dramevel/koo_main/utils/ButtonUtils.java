package com.dramevel.koo_main.utils;

import android.os.SystemClock;

public class ButtonUtils {
    private static long lastClickTime = 0;

    /**
     * True when the last click that passed was less than diff ms ago.
     */
    public static boolean isFastDoubleClick(long diff) {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime > 0 && time - lastClickTime < diff) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
