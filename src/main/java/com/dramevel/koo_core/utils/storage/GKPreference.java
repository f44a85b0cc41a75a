/*
 * Static access to one private SharedPreferences file of strings and boolean flags. init has to
 * run before any other method; until then mPreferences is null and every call throws.
 */
package com.dramevel.koo_core.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The live module's own shared preferences: string profiles and boolean flags.
 */
public class GKPreference {

    private static final String PREFERENCE_NAME = "gk_preference";
    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getCustomAppProfile(String key) {
        // A missing key reads as "", so a stored empty string can't be told apart from no value.
        return mPreferences.getString(key, "");
    }

    public static void addCustomAppProfile(String key, String value) {
        // apply writes to disk in the background, while the new value can be read at once.
        mPreferences.edit().putString(key, value).apply();
    }

    public static void clearAppPreferences() {
        mPreferences.edit().clear().apply();
    }

    public static void setAppFlag(String key, boolean flag) {
        mPreferences.edit().putBoolean(key, flag).apply();
    }

    /**
     * A flag that was never set reads as false.
     */
    public static boolean getAppFlag(String key) {
        return mPreferences.getBoolean(key, false);
    }
}
