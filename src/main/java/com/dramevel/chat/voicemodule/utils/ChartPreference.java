package com.dramevel.chat.voicemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat's own preferences: voice upload states and downloaded voice files. init must run
 * once before use, where the live module starts.
 */
public class ChartPreference {
    private static final String PREFERENCE_NAME = "chat_preference";
    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when nothing is stored under the key.
     */
    public static String getCustomAppProfile(String key) {
        return mPreferences.getString(key, "");
    }

    public static void addCustomAppProfile(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
