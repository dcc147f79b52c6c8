/*
 * Formats timestamps with `SimpleDateFormat` in the device's default time zone.
 * `getStringDateLong` and `TransfTime` take milliseconds, while `transTime` takes a string of
 * seconds.
 */
package com.midedex.xuheapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtil {

    /**
     * 毫秒转为 yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDateLong(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * 秒数字符串转为 yyyy-MM-dd HH:mm
     */
    public static String transTime(String time) {
        // The seconds are multiplied by 1000 to get milliseconds. A non-numeric string throws
        // `NumberFormatException`.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000));
    }

    /**
     * 毫秒转为Date
     */
    public static Date TransfTime(long time) {
        return new Date(time);
    }

    /**
     * 距今多久：刚刚、x分钟前、x小时前、x天前，超过30天显示日期
     */
    public static String getSpeakDuration(Date date) {
        // Integer division truncates: 14340 s (3 h 59 min) gives "3小时前". A date in the future
        // gives a negative count and shows "刚刚". From 30 days (2,592,000 s) on, the date is shown
        // instead.
        long second = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (second < 60) {
            return "刚刚";
        } else if (second < 60 * 60) {
            return second / 60 + "分钟前";
        } else if (second < 24 * 60 * 60) {
            return second / (60 * 60) + "小时前";
        } else if (second < 30 * 24 * 60 * 60) {
            return second / (24 * 60 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
