/*
 * Static checks of connectivity, the device id, emoji in text and the app's version code, each
 * read from the system on every call.
 */
package tv.buka.roomSdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Facts about the device and the app.
 */
public class PackageUtil {

    public static boolean isNetWorkUnConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service and a missing active network both count as unconnected.
        return info == null || !info.isConnected();
    }

    /**
     * The device id; the Android id stands in, as the IMEI needs a phone permission.
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isIncludeEmoji(String text) {
        for (int i = 0; i < text.length(); i++) {
            int type = Character.getType(text.charAt(i));
            // Emoji outside the basic plane arrive as surrogate pairs, so their first char already
            // matches. Symbols such as U+263A are OTHER_SYMBOL. Any other symbol of that class
            // matches too, not only emoji.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the package manager does not know the package.
            return 0;
        }
    }
}
