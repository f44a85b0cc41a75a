package cn.drasato.vps.parents.woxue.util;

import android.content.Context;

import cn.drasato.vps.parents.utils.SharePrefUtil;

/**
 * The shop's settings. They are kept in the app's one settings file, through SharePrefUtil.
 */
public class SharedPreferencesUtils {

    public static String getPrefString(Context context, String key, String defaultValue) {
        String value = SharePrefUtil.getStr2(key);
        return value == null ? defaultValue : value;
    }

    public static void setPrefString(Context context, String key, String value) {
        SharePrefUtil.setStr(key, value);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        SharePrefUtil.setBoolean(key, value);
    }
}
