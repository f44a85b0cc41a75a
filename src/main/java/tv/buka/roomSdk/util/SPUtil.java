/*
 * Stores and reads the room's small settings in one private preferences file, which sp opens again
 * on each call. put picks the typed setter by the runtime class of the value and falls back to a
 * string. get picks the typed getter by the class of the default, so a key must be read with a
 * default of the same type it was written with. logout removes only the user keys.
 */
package tv.buka.roomSdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The room module's saved settings. get answers the type of its default value.
 */
public class SPUtil {

    private static final String FILE_NAME = "buka_room";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double, is stored as its toString text, and a null value
            // stores a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes in the background, so put returns before the file is on disk.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // With a null or String default, the key is read as a string.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * Forgets the signed-in user; the device settings stay.
     */
    public static void logout(Context context) {
        sp(context).edit().remove("userId").remove("nickname").apply();
    }
}
