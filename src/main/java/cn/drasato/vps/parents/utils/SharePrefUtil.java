/*
 * Reads and writes string, boolean and int settings in one private preference file, reached
 * through the VPSApp instance on every call. Each getter chooses its own default when nothing is
 * saved. Each setter uses commit(), which writes before it returns.
 */
package cn.drasato.vps.parents.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.drasato.vps.parents.VPSApp;

/**
 * 保存在 SharedPreferences 中的配置，通过 VPSApp 取得 Context
 */
public class SharePrefUtil {

    private static final String NAME = "vps_parents";

    private static SharedPreferences getSp() {
        return VPSApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回 ""，从不返回 null
     */
    public static String getStr(String key) {
        String value = getSp().getString(key, "");
        return value == null ? "" : value;
    }

    /**
     * 没有保存过时返回 null
     */
    public static String getStr2(String key) {
        return getSp().getString(key, null);
    }

    public static void setStr(String key, String value) {
        getSp().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return getSp().getBoolean(key, false);
    }

    /**
     * 没有保存过时返回 true
     */
    public static boolean getBooleanTrue(String key) {
        return getSp().getBoolean(key, true);
    }

    public static void setBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key) {
        // An unsaved int reads as 0, so a saved 0 and no value look the same.
        return getSp().getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }
}
