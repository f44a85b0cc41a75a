/*
 * On Android 5.0 (API 21) and later, both methods clear the translucent flag, let the window draw
 * the bar background and set the bar colour. setStatusStyleNoColor also extends the layout under a
 * transparent bar. On older versions neither method changes anything.
 */
package com.dramevel.koo_core.utils.style;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles: see-through over the content, or a solid colour from a colour resource.
 */
public class StyleUtils {

    public static void setStatusStyleNoColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Replaces every system UI flag, so a light status bar set earlier is cleared; set the
            // text colour after this call.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setStatusStyle(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // colorRes must be a colour resource id, not a colour value. System UI flags are left
            // as they are, so a full-screen layout set earlier stays in place.
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
