package cn.drasato.vps.parents.upoc.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * The study screens' helpers: the shared ones (CustomEvent, getDefaultFace) come from the common
 * library's Utils; the keyboard and play-time helpers are the study screens' own.
 */
public class Utils extends com.zenlenix.utils.Utils {

    public static void hidenKeybaod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** A play position in milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
