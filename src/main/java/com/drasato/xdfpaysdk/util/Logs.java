package com.drasato.xdfpaysdk.util;

import android.util.Log;

/**
 * The pay step's log, written only while isLog is on.
 */
public class Logs {

    private static final String TAG = "xdfpay";

    public static boolean isLog = false;

    public static void i(String msg) {
        if (isLog) {
            Log.i(TAG, msg);
        }
    }
}
