/*
 * Stand-in for the app's own backend server: the endpoints of the profile screens (Account: profile):
 * industries, the profile fields of my_zone, avatar upload, phone, login and pay password changes,
 * WeChat binding.
 */
package com.midedex.xuheapp.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import static com.midedex.xuheapp.server.Backend.expired;
import static com.midedex.xuheapp.server.Backend.fail;
import static com.midedex.xuheapp.server.Backend.ok;

class ProfileApi {
    static void register(Backend b) {
        // Element i carries its name under the key i+1: [{"1":"互联网"},{"2":"金融"},...].
        b.on("/home/zm/get_hangye", r -> {
            JSONArray list = new JSONArray();
            for (Object name : b.seed.getJSONArray("hangye")) {
                JSONObject one = new JSONObject();
                one.put(String.valueOf(list.size() + 1), name);
                list.add(one);
            }
            return ok(list);
        });
        // my_zone: the avatar at a fixed URL per user (the upload, else the default picture),
        // income and age never null, sex "0" unless set, pay_pass "1" once set, else "".
        b.zone.add((user, data) -> {
            String path = avatarPath(user);
            if (!b.files.containsKey(path)) {
                b.files.put(path, defaultAvatar());
            }
            data.put("avatar", b.url(path));
            data.put("income", str(user, "income"));
            data.put("age", str(user, "age"));
            data.put("sex", user.containsKey("sex") ? user.getString("sex") : "0");
            data.put("pay_pass", str(user, "pay_pass").isEmpty() ? "" : "1");
        });
        // Multipart: json{username, token} and the file part "avatar", kept at the user's avatar URL.
        b.on("/home/api/editavatar.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            byte[] img = r.files.get("avatar");
            if (img == null || img.length == 0) {
                return fail("1", "请选择图片");
            }
            b.files.put(avatarPath(user), img);
            JSONObject data = new JSONObject();
            data.put("avatar", b.url(avatarPath(user)));
            return ok("头像修改成功", data);
        });
        b.on("/home/api/editloginpass.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            if (!str(user, "password").equals(r.get("oldpassword"))) {
                return fail("1", "原密码错误");
            }
            user.put("password", r.get("newpassword"));
            return ok("密码修改成功", new JSONObject());
        });
        // The new phone's SMS code and the login password; the phone becomes the username. The old
        // tokens stay valid, a new one is answered.
        b.on("/home/wap/mod_phone.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            String phone = r.get("phone");
            if (!str(user, "password").equals(r.get("password"))) {
                return fail("1", "登录密码错误");
            }
            if (!AccountApi.codeOk(b, phone, r.get("smscode"))) {
                return fail("1", "验证码错误");
            }
            if (b.users.containsKey(phone)) {
                return fail("1", "该手机号已注册");
            }
            String old = user.getString("username");
            b.users.remove(old);
            user.put("username", phone);
            b.users.put(phone, user);
            for (Map.Entry<String, String> t : b.tokens.entrySet()) {
                if (old.equals(t.getValue())) {
                    t.setValue(phone);
                }
            }
            JSONObject data = new JSONObject();
            data.put("token", b.newToken(phone));
            return ok("手机号修改成功", data);
        });
        // Stores the pay password hash (as sent) after the SMS code of the user's own phone.
        b.on("/home/wap/set_pay_pass.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            String pass = r.get("pay_pass");
            if (!user.getString("username").equals(r.get("username"))) {
                return fail("1", "手机号不是您绑定的手机号");
            }
            if (!AccountApi.codeOk(b, r.get("username"), r.get("smscode"))) {
                return fail("1", "验证码错误");
            }
            if (pass == null || pass.isEmpty() || !pass.equals(r.get("con_pay_pass"))) {
                return fail("1", "两次输入的密码不一致");
            }
            user.put("pay_pass", pass);
            return ok("支付密码设置成功", new JSONObject());
        });
        // Stores the WeChat fields; a unionid already bound to another user is refused.
        b.on("/home/wap/bind_wx.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            String unionid = r.get("unionid");
            for (JSONObject other : b.users.values()) {
                if (other != user && unionid != null && unionid.equals(other.getString("unionid"))) {
                    return fail("1", "该微信号已绑定其他账号");
                }
            }
            user.put("unionid", unionid);
            user.put("openid", r.get("openid"));
            user.put("wx_nickname", r.get("nickname"));
            user.put("wx_headimgurl", r.get("headimgurl"));
            user.put("is_bindwx", "1");
            return ok("微信绑定成功", new JSONObject());
        });
    }

    private static String avatarPath(JSONObject user) {
        return "/avatar/" + user.getString("username") + ".jpg";
    }

    private static byte[] defaultAvatar() {
        try {
            return Files.readAllBytes(Paths.get("src/main/res/mipmap-xhdpi/default_head_img.png"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String str(JSONObject user, String key) {
        String v = user.getString(key);
        return v == null ? "" : v;
    }
}
