/*
 * Reads and writes strings and booleans in one private preferences file named "config". Every key
 * from every caller shares that file, so keys must be unique across the app.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写工具类，所有值存在同一个文件中
 */
public class PreferenceUtil {
    private static final String PREFS_NAME = "config";

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    /**
     * A null value is stored as null, so a later getString returns its default.
     */
    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread before returning; its success flag is
        // ignored here and in the other setters.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * The argument order here is key then context, the reverse of the other methods.
     */
    public static void removeValue(String key, Context context) {
        getPrefs(context).edit().remove(key).commit();
    }
}
