/*
 * Two small helpers: one converts density-independent pixels to pixels, and one replaces a null
 * list with an empty one.
 */
package com.midedex.xuheapp.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5 rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 空列表代替 null（fastjson 对空值解析出 null）
     */
    public static <T> List<T> nonNull(List<T> list) {
        // A new list is made on each null call, so callers may add to it.
        return list == null ? new ArrayList<T>() : list;
    }
}
