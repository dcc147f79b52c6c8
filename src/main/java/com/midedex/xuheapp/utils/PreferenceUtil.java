/*
 * Static facade over one SharedPreferences file named "xuheapp". `init` must run before any getter
 * or setter, because `sp` is null until then. Writes use `apply`, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.midedex.xuheapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，使用前在Application中调用init
 */
public class PreferenceUtil {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("xuheapp", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string.
        return sp.getString(key, "");
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static void removeString(String key) {
        sp.edit().remove(key).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
