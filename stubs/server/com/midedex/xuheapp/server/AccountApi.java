/*
 * Stand-in for the app's own backend server: the endpoints of sign-in, registration, settings and web pages (Account).
 * No SMS gateway: sendsms keeps the code in table "sms" ({phone, code}), where tests read it.
 */
package com.midedex.xuheapp.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.midedex.xuheapp.server.Backend.expired;
import static com.midedex.xuheapp.server.Backend.fail;
import static com.midedex.xuheapp.server.Backend.html;
import static com.midedex.xuheapp.server.Backend.ok;

class AccountApi {
    private static final Random RANDOM = new Random();

    /** True when code is the last one sent to the phone (table "sms"). */
    static boolean codeOk(Backend b, String phone, String code) {
        JSONObject row = find(b.table("sms"), "phone", phone);
        return row != null && row.getString("code").equals(code);
    }

    static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject row : rows) {
            if (value != null && value.equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject userRec(Backend b, String table, JSONObject user, String gid) {
        for (JSONObject row : b.table(table)) {
            if (row.getString("username").equals(user.getString("username")) && row.getString("gid").equals(gid)) {
                return row;
            }
        }
        return null;
    }

    private static int count(Backend b, String table, String gid) {
        int n = 0;
        for (JSONObject row : b.table(table)) {
            n += row.getString("gid").equals(gid) ? 1 : 0;
        }
        return n;
    }

    static void register(Backend b) {
        b.on("/home/wap/sendsms.html", r -> {
            String phone = r.get("username");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return fail("1", "手机号不正确");
            }
            b.table("sms").remove(find(b.table("sms"), "phone", phone));
            JSONObject row = new JSONObject();
            row.put("phone", phone);
            row.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            b.table("sms").add(row);
            return ok("发送成功", new JSONObject());
        });
        b.on("/home/wap/reg.html", r -> {
            String phone = r.get("username");
            if (!codeOk(b, phone, r.get("smscode"))) {
                return fail("1", "验证码错误");
            }
            if (b.users.containsKey(phone)) {
                return fail("2", "该手机号已注册");
            }
            JSONObject u = b.addUser(phone, r.get("password"));
            u.put("area", r.get("area"));
            u.put("province", r.get("province"));
            if (r.get("invite") != null) {
                u.put("invite", r.get("invite")); // the inviter's phone
            }
            if (r.get("unionid") != null) {
                u.put("unionid", r.get("unionid"));
                u.put("openid", r.get("openid"));
                u.put("wx_nickname", r.get("nickname"));
                u.put("wx_headimgurl", r.get("headimgurl"));
                u.put("is_bindwx", "1");
            }
            b.table("sms").remove(find(b.table("sms"), "phone", phone));
            JSONObject data = new JSONObject();
            data.put("token", b.newToken(phone));
            data.put("username", phone);
            return ok("注册成功", data);
        });
        b.on("/home/wap/login.html", r -> {
            JSONObject data = new JSONObject();
            if (r.get("unionid") != null) {
                JSONObject u = find(new ArrayList<>(b.users.values()), "unionid", r.get("unionid"));
                if (u == null) {
                    return fail("104", "该微信未绑定账号");
                }
                data.put("token", b.newToken(u.getString("username")));
                data.put("username", u.getString("username"));
                return ok("登录成功", data);
            }
            JSONObject u = b.users.get(r.get("username"));
            if (u == null || !u.getString("password").equals(r.get("password"))) {
                return fail("1", "用户名或密码错误");
            }
            data.put("token", b.newToken(u.getString("username")));
            data = ((JSONObject) b.call("/home/zm/my_zone", data)).getJSONObject("data");
            return ok("登录成功", data);
        });
        b.on("/home/wap/findpass_2.html", r -> {
            JSONObject u = b.users.get(r.get("username"));
            if (u == null) {
                return fail("1", "该手机号未注册");
            }
            if (!codeOk(b, r.get("username"), r.get("smscode"))) {
                return fail("2", "验证码错误");
            }
            u.put("password", r.get("password"));
            return ok("密码重置成功", new JSONObject());
        });
        // Invitations by invited phone ({phone, username, nickname, avatar}; seed "invites", or a test's).
        b.on("/home/wap/get_invite.html", r -> {
            JSONObject row = find(b.table("invites"), "phone", r.get("username"));
            JSONObject data = new JSONObject();
            if (row != null) {
                JSONObject puser = row.clone();
                puser.remove("phone");
                data.put("puser", puser);
            }
            return ok(data);
        });
        // Seed "areas": provinces have parea "1"; status "0" = not open yet.
        b.on("/home/wap/area.html", r -> {
            String parea = r.get("parea");
            JSONArray list = new JSONArray();
            for (JSONObject area : b.table("areas")) {
                if (area.getString("parea").equals(parea)) {
                    JSONObject item = area.clone();
                    item.remove("parea");
                    list.add(item);
                }
            }
            JSONObject data = new JSONObject();
            if ("1".equals(parea)) {
                data.put("tip", "该地区暂未开放");
                data.put("plist", list);
            } else {
                data.put("clist", list);
            }
            return ok(data);
        });
        // The stored VersionInfo (seed "version", one row).
        b.on("/home/zm/client_update", r -> ok(b.table("version").get(0)));
        b.on("/home/zm/feedback", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return expired();
            }
            JSONObject row = new JSONObject();
            row.put("username", u.getString("username"));
            row.put("content", r.get("content"));
            b.table("feedback").add(row);
            return ok("感谢您的反馈", new JSONObject());
        });
        // Articles' collections and likes per user and gid (tables "text_collects", "text_upvotes").
        b.on("/home/zm/iscollect_text_rec", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return expired();
            }
            String gid = r.get("gid");
            JSONObject data = new JSONObject();
            data.put("iscollect", userRec(b, "text_collects", u, gid) == null ? 0 : 1);
            data.put("isupvote", userRec(b, "text_upvotes", u, gid) == null ? 0 : 1);
            data.put("upvotenum", count(b, "text_upvotes", gid));
            return ok(data);
        });
        b.on("/home/zm/upvote_text_rec", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return expired();
            }
            if (userRec(b, "text_upvotes", u, r.get("gid")) == null) {
                JSONObject row = new JSONObject();
                row.put("username", u.getString("username"));
                row.put("gid", r.get("gid"));
                b.table("text_upvotes").add(row);
            }
            return ok("点赞成功", new JSONObject());
        });
        b.on("/home/zm/add_text_rec", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return expired();
            }
            JSONObject row = userRec(b, "text_collects", u, r.get("gid"));
            if (row != null) {
                b.table("text_collects").remove(row);
                return ok("收藏取消", new JSONObject());
            }
            row = new JSONObject();
            row.put("username", u.getString("username"));
            row.put("gid", r.get("gid"));
            b.table("text_collects").add(row);
            return ok("收藏成功", new JSONObject());
        });
        b.on("/home/Zm/reg_service", r -> html("<html><head><title>用户协议</title></head>"
                + "<body><h3>用户协议</h3><p>注册即表示您同意遵守本应用的服务条款。</p></body></html>"));
    }
}
