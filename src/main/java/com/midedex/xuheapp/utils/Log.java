/*
 * Funnels all debug and error logging through the two-argument `d` and `e` methods, which only
 * write to `android.util.Log` while `DEBUG` is true. The single-argument forms use the tag
 * "xuheapp", and the other overloads turn their argument into a string first.
 */
package com.midedex.xuheapp.utils;

/**
 * 日志工具类，DEBUG为false时不输出
 */
public class Log {
    /**
     * Public and not final, so it can be switched off at runtime to silence every call.
     */
    public static boolean DEBUG = true;
    private static final String TAG = "xuheapp";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // `String.valueOf` turns a null message into "null" before it reaches
            // `android.util.Log`.
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, Object obj) {
        d(tag, String.valueOf(obj));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, int msg) {
        e(tag, String.valueOf(msg));
    }
}
