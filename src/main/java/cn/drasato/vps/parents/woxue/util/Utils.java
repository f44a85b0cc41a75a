package cn.drasato.vps.parents.woxue.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import cn.drasato.vps.parents.utils.MD5;
import cn.drasato.vps.parents.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's helpers; the version helpers are the app's own (cn.drasato.vps.parents.utils.Utils).
 */
public class Utils extends cn.drasato.vps.parents.utils.Utils {

    /** The shop's web screens still open in a pay flow, closed together once it ends. */
    public static List<Activity> ACTIVE_LIST_TEMP = new ArrayList<Activity>();

    /** The MD5 digest of the text as lower-case hex. */
    public static String MD5(String text) {
        return MD5.md5(text);
    }

    public static boolean checkNetworkState(Context context) {
        return NetWorkUtil.isNetworkConnected(context);
    }

    /** The device's Android id, which the shop sends with each request. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Closes every screen in ACTIVE_LIST_TEMP and empties it. */
    public static void finishActive() {
        for (Activity activity : ACTIVE_LIST_TEMP) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        ACTIVE_LIST_TEMP.clear();
    }
}
