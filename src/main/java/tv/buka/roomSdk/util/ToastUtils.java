/*
 * Shows short toasts through one shared Toast instance, created on the first call and reused
 * afterwards. Each toast is displayed via VdsAgent.showToast.
 */
package tv.buka.roomSdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

public class ToastUtils {

    private static Toast toast = null;
    private static String oldMsg;
    private static long oneTime = 0;
    private static long twoTime = 0;

    public static void showToast(Context context, String s) {
        // A null context or empty text does nothing.
        if (context == null || TextUtils.isEmpty(s)) {
            return;
        }

        if (toast == null) {

            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // Repeated text is shown again only if the clock moved since the time recorded on the
            // previous call. New text replaces the shared toast's text and is remembered.
            if (s.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    VdsAgent.showToast(toast);
                }
            } else {
                oldMsg = s;
                toast.setText(s);
                VdsAgent.showToast(toast);
            }
        }
        oneTime = twoTime;
    }

}
