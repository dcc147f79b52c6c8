/*
 * Gathers string helpers: MD5 hex hashing for passwords, a mainland-style mobile number check, a
 * blank check and second-based time formatting that delegates to `DateUtil`. It also has many
 * `jsonXxx` builders. Each builder passes fixed key names and its arguments, in a set order, to
 * the private `json` method. That method emits a JSON object whose keys appear in the same order.
 */
package com.midedex.xuheapp.utils;

import com.alibaba.fastjson.JSON;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 密码MD5加密（32位小写）
     */
    public static String getPwd(String pwd) {
        try {
            // The password's UTF-8 bytes are hashed to a 16-byte MD5 digest, which becomes 32 hex
            // characters. Checked exceptions are wrapped in `RuntimeException`.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(pwd.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // `& 0xff` makes negative bytes print as two hex digits instead of a sign-extended
                // value. `%02x` pads, so byte 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 是否为11位手机号
     */
    public static boolean isMobile(String mobile) {
        // `matches` needs the whole string to fit: a 1, then 3–9, then exactly nine digits, for 11
        // digits in all. Spaces, a leading "+" or a 12th digit fail.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank, as well as null and "".
        return str == null || str.trim().length() == 0;
    }

    /**
     * 秒数转为 yyyy-MM-dd HH:mm
     */
    public static String times(String time) {
        return DateUtil.transTime(time);
    }

    /**
     * 秒数转为距今多久，如“5分钟前”
     */
    public static String getStandardDate(String time) {
        // The seconds string becomes milliseconds, then a Date, then relative text such as "5分钟前".
        // A non-numeric value throws `NumberFormatException`.
        return DateUtil.getSpeakDuration(DateUtil.TransfTime(Long.parseLong(time) * 1000));
    }

    public static String jsonString(String username, String token) {
        // Produces an object with "username" first and then "token".
        return json("username", username, "token", token);
    }

    public static String jsonId(String id) {
        return json("id", id);
    }

    /**
     * This builder and the collect, article and play-log builders use the key "pagesize". The
     * manager, comment-list, recharge, offline and order builders use "size".
     */
    public static String jsonCouserTutor(String id, String type, String page, String pagesize) {
        return json("id", id, "type", type, "page", page, "pagesize", pagesize);
    }

    public static String jsonCourseInfor(String gid, String username, String token) {
        return json("gid", gid, "username", username, "token", token);
    }

    public static String jsonLike(String token, String id) {
        return json("token", token, "id", id);
    }

    public static String jsonComment(String token, String gid, String content, String pid) {
        return json("token", token, "gid", gid, "content", content, "pid", pid);
    }

    public static String jsonUploadPlay(String token, String gid, String type, String second) {
        return json("token", token, "gid", gid, "type", type, "second", second);
    }

    public static String jsonMyManager(String token, String level, String page, String size) {
        return json("token", token, "level", level, "page", page, "size", size);
    }

    public static String jsonCommentList(String gid, String pid, String page, String size) {
        return json("gid", gid, "pid", pid, "page", page, "size", size);
    }

    public static String jsonMycollect(String token, String page, String pagesize) {
        return json("token", token, "page", page, "pagesize", pagesize);
    }

    public static String jsonMyarticle(String token, String page, String pagesize) {
        return json("token", token, "page", page, "pagesize", pagesize);
    }

    public static String jsonRechrgeList(String token, String type, String page, String size) {
        return json("token", token, "type", type, "page", page, "size", size);
    }

    /**
     * "typenow" and "city" are appended after the paging keys, in that order.
     */
    public static String jsonOfflineList(String token, String type, String page, String size, String typenow, String city) {
        return json("token", token, "type", type, "page", page, "size", size, "typenow", typenow, "city", city);
    }

    public static String jsonOfflinePerson(String token, String activ_id, String page, String size) {
        return json("token", token, "activ_id", activ_id, "page", page, "size", size);
    }

    public static String jsonOrderlist(String username, String status, String token, String page, String size) {
        return json("username", username, "status", status, "token", token, "page", page, "size", size);
    }

    public static String jsonDelOrder(String username, String token, String id) {
        return json("username", username, "token", token, "id", id);
    }

    public static String jsonOrderInfo(String username, String token, String id) {
        return json("username", username, "token", token, "id", id);
    }

    public static String jsonCollect(String token, String gid) {
        return json("token", token, "gid", gid);
    }

    public static String jsonPlayLog(String token, String page, String pagesize) {
        return json("token", token, "page", page, "pagesize", pagesize);
    }

    /**
     * 按 键,值,键,值... 生成json字符串
     */
    private static String json(String... keyValues) {
        // `LinkedHashMap` keeps the argument order in the output. A repeated key takes the later
        // value but keeps its first position. An odd number of arguments throws
        // `ArrayIndexOutOfBoundsException`. Fastjson leaves out entries whose value is null by
        // default, so a null argument drops its key.
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return JSON.toJSONString(map);
    }
}
