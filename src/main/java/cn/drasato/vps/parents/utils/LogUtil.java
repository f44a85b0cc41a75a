/*
 * Wraps android.util.Log; String.valueOf turns a null message into "null", so Log never receives
 * null.
 */
package cn.drasato.vps.parents.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
