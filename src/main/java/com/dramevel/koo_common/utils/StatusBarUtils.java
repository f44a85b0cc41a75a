/*
 * Wraps one Activity's window to switch fullscreen, the status bar color and the status bar text
 * mode, handing the color and text work to StatusBarColor and StatusBarTextColor. Each method acts
 * at once on the window of the Activity given to the constructor.
 */
package com.dramevel.koo_common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dramevel.koo_common.StatusBarModule.StatusBarColor;
import com.dramevel.koo_common.StatusBarModule.StatusBarTextColor;

public class StatusBarUtils {
    private Activity activity;
    private Context context;
    public StatusBarUtils(Context context)
    {
        // The Context must be an Activity; any other Context, such as an application context,
        // throws ClassCastException here.
        activity = (Activity)context;
        this.context = context;
    }

    public void setFullScreen(boolean ii)
    {
        if(ii)
        {
            // Read-modify-write: only FLAG_FULLSCREEN changes and the other window flags are kept,
            // and setAttributes is the call that applies the change to the window.
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
        }
        else
        {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
        }

    }

    public void setStatusBarTextColor(boolean ii)
    {
        // On API levels below 23 this does nothing, so the text color stays as it was.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarTextColor.StatusBarLightMode(activity,ii);
        }
    }


    //设置透明状态栏
    public void setStatusBarTranslucence(){
        StatusBarColor.translucentStatusBar(activity, false);
        StatusBarTextColor.StatusBarLightMode(activity, false);
    }


    public void setStatusBarWhite(){
        // Below API 23 the translucent status flag is cleared and the system UI visibility is
        // reset to its default instead of coloring the bar; from 23 on, the bar is painted white
        // and light mode is passed as true.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            StatusBarColor.setStatusBarColor(activity, Color.parseColor("#FFFFFF"));
            StatusBarTextColor.StatusBarLightMode(activity, true);
        }
    }


}
