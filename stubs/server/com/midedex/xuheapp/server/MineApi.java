/*
 * Stand-in for the app's own backend server: the endpoints of the Mine tab, team, ranking, collections and sharing.
 */
package com.midedex.xuheapp.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static com.midedex.xuheapp.server.Backend.expired;
import static com.midedex.xuheapp.server.Backend.fail;
import static com.midedex.xuheapp.server.Backend.ok;

class MineApi {
    /** The invitation link of a user, as the Launcher's scan parses it (text after "spm="). */
    static String inviteLink(String username) {
        return "http://api.backend.example/home/wap/reg.html?spm=" + username;
    }

    static void register(Backend b) {
        b.zone.add((user, data) -> {
            String vip = user.getString("vip") == null ? "0" : user.getString("vip");
            data.putIfAbsent("vip", vip);
            data.putIfAbsent("vip_end_time", "0");
            data.putIfAbsent("vip_level", "0".equals(vip) ? "普通会员" : "VIP会员");
            data.putIfAbsent("income_amt", "0.00");
            data.putIfAbsent("total_amt", "0.00");
            data.putIfAbsent("pay_pass", "");
            if (data.getString("avatar") == null) {
                data.put("avatar", b.seed.getJSONObject("user").getString("avatar"));
            }
            data.put("is_sign", LocalDate.now().toString().equals(user.getString("sign_day")) ? "1" : "0");
            JSONObject up = inviter(b, user);
            data.put("up_level_nickname", up == null ? null : up.getString("nickname"));
            data.put("up_level_avatar", up == null ? null : up.getString("avatar"));
        });
        // Once a day: the seed's points go onto the user's score.
        b.on("/home/zm/sign_in", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            String today = LocalDate.now().toString();
            if (today.equals(user.getString("sign_day"))) {
                return fail("1", "今天已经签到过了");
            }
            int points = b.seed.getIntValue("sign_score");
            user.put("sign_day", today);
            user.put("score", score(user) + points);
            JSONObject data = new JSONObject();
            data.put("score", String.valueOf(points));
            return ok("签到成功", data);
        });
        b.on("/home/zm/my_rank", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            int rank = 1;
            for (JSONObject u : b.users.values()) {
                if (score(u) > score(user)) {
                    rank++;
                }
            }
            JSONObject data = new JSONObject();
            data.put("rank", String.valueOf(rank));
            data.put("score", String.valueOf(score(user)));
            return ok(data);
        });
        b.on("/home/zm/rank_list", r -> {
            if (r.user() == null) {
                return expired();
            }
            List<JSONObject> all = new ArrayList<>(b.users.values());
            all.sort((x, y) -> score(y) - score(x));
            JSONArray list = new JSONArray();
            for (JSONObject u : r.page(all)) {
                JSONObject row = new JSONObject();
                row.put("rank", String.valueOf(all.indexOf(u) + 1));
                row.put("nickname", u.getString("nickname"));
                row.put("avatar", u.getString("avatar"));
                row.put("score", String.valueOf(score(u)));
                list.add(row);
            }
            return ok(list);
        });
        b.on("/home/zm/my_team", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONArray list = new JSONArray();
            for (Object o : b.seed.getJSONArray("team_levels")) {
                JSONObject level = ((JSONObject) o).clone();
                level.put("num", String.valueOf(team(b, user, level.getIntValue("level")).size()));
                list.add(level);
            }
            return ok(list);
        });
        b.on("/home/zm/my_team_member", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONArray list = new JSONArray();
            for (JSONObject u : r.page(team(b, user, r.num("level", 1)))) {
                JSONObject row = new JSONObject();
                row.put("username", u.getString("username"));
                row.put("nickname", u.getString("nickname"));
                row.put("avatar", u.getString("avatar"));
                list.add(row);
            }
            return ok(list);
        });
        // Courses the user collected (Home's "collects") as GoodListBean rows, newest first.
        b.on("/home/zm/get_collect", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            List<JSONObject> courses = marked(b, user, "collects", "gid", "courses");
            Collections.reverse(courses);
            JSONArray list = new JSONArray();
            for (JSONObject c : r.page(courses)) {
                JSONObject g = new JSONObject(true);
                for (String k : new String[]{"id", "title", "info", "vip", "pic", "text_url"}) {
                    g.put(k, c.getString(k));
                }
                JSONObject t = find(b.table("teachers"), "id", c.getString("tid"));
                g.put("tname", t == null ? "" : t.getString("tname"));
                g.put("audio", c.getString("audio").isEmpty() ? 0 : 1);
                g.put("video", c.getString("video").isEmpty() ? 0 : 1);
                g.put("addtime", c.getLongValue("addtime"));
                list.add(g);
            }
            return ok(list);
        });
        // Articles the user collected (Account's "text_collects") as TextListBean rows, newest first.
        b.on("/home/zm/get_collect_article", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            List<JSONObject> articles = marked(b, user, "text_collects", "gid", "articles");
            Collections.reverse(articles);
            return ok(r.page(articles));
        });
        // Offline activities (type "0") or courses ("1") the user signed up for or paid (Home's "offline_apply").
        b.on("/home/zm/my_activity", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONArray list = new JSONArray();
            for (JSONObject o : r.page(kind(marked(b, user, "offline_apply", "activ_id", "offline"), r.get("type")))) {
                JSONObject row = new JSONObject(true);
                row.put("activ_id", o.getString("id"));
                for (String k : new String[]{"title", "pic", "province", "city", "start_time", "end_time"}) {
                    row.put(k, o.getString(k) == null ? "" : o.getString(k));
                }
                row.put("typenow", System.currentTimeMillis() / 1000 < o.getLongValue("end_time") ? "1" : "2");
                list.add(row);
            }
            return ok(list);
        });
        // A PNG of the user's invitation link, stored and served at data.path.
        b.on("/home/wap/qrcode.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            BitMatrix m = new QRCodeWriter().encode(inviteLink(user.getString("username")), BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            String path = "/qrcode/" + user.getString("username") + ".png";
            b.files.put(path, png.toByteArray());
            JSONObject data = new JSONObject();
            data.put("path", b.url(path));
            return ok(data);
        });
        b.on("/home/wap/share_qrcode_after.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            user.put("share_num", user.getIntValue("share_num") + 1);
            return fail("0", "分享成功");
        });
    }

    static List<JSONObject> kind(List<JSONObject> rows, String type) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows) {
            if (row.getString("type").equals(type)) {
                list.add(row);
            }
        }
        return list;
    }

    static int score(JSONObject user) {
        return user.getIntValue("score");
    }

    /** The user who invited this one (stored "invite": the inviter's phone), or null. */
    static JSONObject inviter(Backend b, JSONObject user) {
        String invite = user.getString("invite");
        return invite == null ? null : b.users.get(invite);
    }

    static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject row : rows) {
            if (value != null && value.equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /** Rows of {@code table} (by "id") whose id the user has in {@code marks} ({username, key}), in marking order. */
    static List<JSONObject> marked(Backend b, JSONObject user, String marks, String key, String table) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : b.table(marks)) {
            JSONObject row = find(b.table(table), "id", m.getString(key));
            if (row != null && user.getString("username").equals(m.getString("username")) && !list.contains(row)) {
                list.add(row);
            }
        }
        return list;
    }

    /** The users {@code depth} invitation links below the user. */
    static List<JSONObject> team(Backend b, JSONObject user, int depth) {
        List<JSONObject> level = new ArrayList<>();
        level.add(user);
        for (int d = 0; d < depth; d++) {
            List<JSONObject> below = new ArrayList<>();
            for (JSONObject u : b.users.values()) {
                if (level.contains(inviter(b, u))) {
                    below.add(u);
                }
            }
            level = below;
        }
        return level;
    }
}
