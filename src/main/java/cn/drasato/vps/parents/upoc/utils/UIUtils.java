package cn.drasato.vps.parents.upoc.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.upoc.activity.BaseActivity;

/**
 * UI helpers of the study screens: the application context, inflating, toasts from any thread,
 * dp to px, and starting screens from the resumed upoc screen.
 */
public class UIUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return VPSApp.getInstance();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static View inflate(int resId) {
        return View.inflate(getContext(), resId, null);
    }

    /** Shows the toast on the main thread, whichever thread calls. */
    public static void showToastSafe(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(text);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(text);
                }
            });
        }
    }

    private static void showToast(String text) {
        BaseActivity activity = BaseActivity.activity;
        Toast.makeText(activity != null ? activity : getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(int dip) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /** Starts from the resumed screen, or from the application context as a new task. */
    public static void startActivity(Intent intent) {
        BaseActivity activity = BaseActivity.activity;
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /** The resumed screen starts the intent and receives the result. */
    public static void startActivityForResoult(Intent intent, int requestCode) {
        BaseActivity activity = BaseActivity.activity;
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
