/*
 * Holds screen-orientation helpers: classifying a sensor angle in degrees as horizontal or
 * vertical, locking an Activity to an orientation chosen from that angle or from a forcing code,
 * and telling whether the app's process is in the background. lastOrientation is shared static
 * state written by setActivityVerticalScreen and reset to -1 by initOrientation.
 */
package com.dramevel.koo_main.utils.screen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;

import java.util.List;

/**
 * 屏幕相关的公共类
 */
public class ScreenUtils {
    /**
     * Holds the ActivityInfo.SCREEN_ORIENTATION_* constant last requested, not an angle; -1 means
     * nothing requested yet.
     */
    public  static int lastOrientation = -1;
    /**
     * 判断屏幕的方向是否为水平
     * @param orientation  为倾角
     * @return 是否水平
     */
    public static boolean isHorizScreen(int orientation) {
        // Ends are exclusive, so 45, 135, 225 and 315 count as vertical, not horizontal.
        return ((orientation > 45 && orientation < 135) ||
                (orientation > 225 && orientation < 315));
    }

    /**
     * 判断屏幕的方向是否为垂直
     * @param orientation  为倾角
     * @return 是否垂直
     */
    public static boolean isVerticalScreen(int orientation) {
        // A negative angle matches neither this test nor isHorizScreen.
        return ((orientation >= 0 && orientation <= 45) ||   (orientation >= 315) ||
                (orientation >= 135 && orientation <= 225));
    }

    /*初始化角度*/
    public static void  initOrientation() {
        lastOrientation = -1;
    }

    /**
     * 设置activity转屏显示
     * @param activity   相应的activity
     * @param bToVertical  是否转屏
     * @param orientation 为倾角，-10 强制竖屏，-300 强制横屏
     * @return 总为true
     */
    public static boolean  setActivityVerticalScreen(Activity activity, Boolean bToVertical, int orientation) {
        // Maps the angle by range: 46..134 to reverse landscape, 136..224 and 1..44 or 316..359 to
        // portrait, 226..314 to landscape; e.g. 100 gives reverse landscape.
        if (orientation == -10) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation == -300) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (orientation > 45 && orientation < 135) {
            // 逆向横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orientation > 135 && orientation < 225) {
            // The upside-down range is locked to normal portrait, not reverse portrait.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation > 225 && orientation < 315) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if ((orientation > 315 && orientation < 360)
                || (orientation > 0 && orientation < 45)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // The exact boundaries 0, 45, 135, 225, 315, values of 360 and above, and other negatives
        // request nothing and leave lastOrientation unchanged.
        return true;
    }

    /**
     * 判断应用时候在后台运行
     *
     * @param context
     * @return true 则为运行在后台
     */
    public static boolean isBackground(Context context) {
        boolean isBack = false;
        // Finds this app's entry by matching the process name to the package name; if none
        // matches, or the list is null and the loop's exception is caught, the result stays false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        try {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {// 遍历所有运行的进程.
                if (appProcess.processName.equals(context.getPackageName())) {// 包名
                    // Only IMPORTANCE_BACKGROUND counts as background. Every other level is
                    // reported as not in the background.
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) // 当前应用程序处于后台
                    {
                        isBack = true;
                    } else {
                        isBack = false;
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
        return isBack;
    }
}
