/*
 * Offers guard checks that show a toast and return true when an action should stop, plus shorthand
 * for reading and toggling a view's visibility. The guards read StatusUtils and toast through
 * AppManager's context, so callers pass no context.
 */
package com.dramevel.koo_main.utils;

import android.view.View;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;

public class UIUtils {

    /**
     * With no network, says so and returns true.
     */
    public static boolean isNoNetWorkTip() {
        if (!StatusUtils.isNetOk()) {
            ToastUtil.showShort(AppManager.getContext(), R.string.nonetworktip);
            return true;
        }
        return false;
    }

    /**
     * A free-play user on mobile data stays on the free line: says so and returns true.
     */
    public static boolean isFreeUserOperSwitchAV() {
        if (StatusUtils.isNeedFreePlay()) {
            ToastUtil.showShort(AppManager.getContext(), R.string.tipfreeplay);
            return true;
        }
        return false;
    }

    /**
     * Switching lines uses the same free-play rule and the same message as switching audio and
     * video.
     */
    public static boolean isFreeUserOperSwitchLine() {
        return isFreeUserOperSwitchAV();
    }

    public static boolean isVisable(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static void setVisable(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setInVisable(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void swapVisable(View view) {
        // Toggles only between VISIBLE and INVISIBLE; a GONE view is not VISIBLE, so it becomes
        // VISIBLE.
        view.setVisibility(isVisable(view) ? View.INVISIBLE : View.VISIBLE);
    }
}
