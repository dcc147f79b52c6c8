/*
 * Wraps Toast.makeText so a message shows in one call: the two-argument form uses the short
 * duration, and TextToast passes its arguments to show unchanged.
 */
package com.midedex.xuheapp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void TextToast(Context context, String msg, int duration) {
        show(context, msg, duration);
    }
}
