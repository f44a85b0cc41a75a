package com.dramevel.koo_common.StatusBarModule;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏文字颜色
 */
public class StatusBarTextColor {

    /**
     * true gives dark text for a light bar, false light text; needs Android 6.0 (API 23).
     */
    public static void StatusBarLightMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
