/*
 * Stand-in for the app's own backend server: the endpoints of home, courses, tutors, offline activities, playback and search.
 * Seed tables: slides, categories, levels, rankings, teachers, courses (audio/video = media URL or ""),
 * articles, hotwords, offline (activities type "0" and courses type "1", one id space) and
 * offline_apply (sign-ups). Stored: comments, upvotes, collects {username, gid}, play_log.
 */
package com.midedex.xuheapp.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.midedex.xuheapp.server.Backend.expired;
import static com.midedex.xuheapp.server.Backend.fail;
import static com.midedex.xuheapp.server.Backend.ok;
import static com.midedex.xuheapp.server.Backend.raw;

class HomeApi {
    static void register(Backend b) {
        // The catalogue's pictures and media files (stubs/server/media) at FILES/media/<name>.
        for (File f : new File("stubs/server/media").listFiles()) {
            String type = URLConnection.guessContentTypeFromName(f.getName());
            b.on("/media/" + f.getName(), r -> raw(type == null ? "application/octet-stream" : type,
                    Files.readAllBytes(f.toPath())));
        }
        b.on("/home/wap/index.html", r -> {
            JSONArray slides = new JSONArray();
            for (JSONObject s : b.table("slides")) {
                JSONObject slide = s.clone();
                JSONObject course = find(b.table("courses"), "id", s.getString("link"));
                if ("good".equalsIgnoreCase(s.getString("cmd"))) {
                    slide.put("goodinfo", course == null ? new JSONObject() : good(b, course));
                }
                slides.add(slide);
            }
            List<JSONObject> free = new ArrayList<>();
            for (JSONObject c : b.table("courses")) {
                if ("0".equals(c.getString("vip")) && !c.getString("video").isEmpty()) {
                    free.add(good(b, c));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("slide_list", slides);
            data.put("cate_list", b.table("categories"));
            data.put("teacher_list", b.table("teachers").subList(0, Math.min(4, b.table("teachers").size())));
            data.put("good_list", free);
            data.put("text_list", texts(b, 1));
            return ok(data);
        });
        b.on("/home/wap/textrec.html", r -> ok(data("text_list", texts(b, r.num("page", 1)))));
        b.on("/home/wap/filter.html", r -> {
            JSONObject data = new JSONObject(true);
            data.put("cate_list", b.table("categories"));
            data.put("vip_list", b.table("levels"));
            data.put("teacher_list", b.table("teachers"));
            data.put("sort_list", b.table("rankings"));
            return ok(data);
        });
        b.on("/home/wap/hotword.html", r -> {
            List<JSONObject> words = new ArrayList<>();
            for (Object w : b.seed.getJSONArray("hotwords")) {
                words.add(data("word", w));
            }
            return ok(data("hotword", r.page(words)));
        });
        b.on("/home/wap/search.html", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : b.table("courses")) {
                if (matches(r.get("word"), c.getString("title")) && same(r.get("cate"), c, "cate")
                        && same(r.get("vip"), c, "vip") && ofType(r.get("type"), c)) {
                    found.add(c);
                }
            }
            String sort = r.get("sort");
            if (sort != null && !sort.isEmpty()) {
                found.sort((x, y) -> Long.compare(y.getLongValue(sort), x.getLongValue(sort)));
            }
            List<JSONObject> goods = new ArrayList<>();
            for (JSONObject c : r.page(found)) {
                goods.add(good(b, c));
            }
            return ok(data("good_list", goods));
        });
        b.on("/home/wap/teacher_info.html", r -> {
            JSONObject t = find(b.table("teachers"), "id", r.get("id"));
            return t == null ? fail("1", "讲师不存在") : ok(t);
        });
        b.on("/home/wap/tea_good_list.html", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : b.table("courses")) {
                if (c.getString("tid").equals(r.get("id")) && ofType(r.get("type"), c)) {
                    JSONObject row = c.clone();
                    row.put("audio", c.getString("audio").isEmpty() ? "0" : "1");
                    row.put("video", c.getString("video").isEmpty() ? "0" : "1");
                    list.add(row);
                }
            }
            return ok(data("good_list", r.page(list)));
        });
        b.on("/home/wap/good_info.html", r -> {
            JSONObject c = find(b.table("courses"), "id", r.get("gid"));
            if (c == null) {
                return fail("1", "课程不存在");
            }
            JSONObject user = r.user();
            JSONObject t = find(b.table("teachers"), "id", c.getString("tid"));
            JSONObject info = new JSONObject(true);
            for (String k : new String[]{"title", "pic", "video", "audio", "playnum", "tid"}) {
                info.put(k, c.getString(k));
            }
            info.put("ginfo", c.getString("info"));
            info.put("tname", t.getString("tname"));
            info.put("avatar", t.getString("avatar"));
            info.put("info", t.getString("info"));
            info.put("comment", String.valueOf(comments(b, c.getString("id"), "0").size()));
            info.put("is_collect", user != null && collect(b, user, c.getString("id")) != null ? "1" : "0");
            info.put("is_play", "0".equals(c.getString("vip")) || vip(user) ? "1" : "0");
            List<JSONObject> plans = b.table("vip_list");
            JSONObject plan = find(plans, "id", c.getString("vip"));
            JSONObject data = new JSONObject(true);
            data.put("good_info", info);
            data.put("vip_info", plan != null || plans.isEmpty() ? plan : plans.get(plans.size() - 1));
            data.put("share_url", b.url("/media/pic.png"));
            return ok(data);
        });
        b.on("/home/zm/get_comment", r -> {
            JSONObject user = r.user();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : comments(b, r.get("gid"), r.get("pid"))) {
                JSONObject row = c.clone();
                row.put("comment", String.valueOf(comments(b, c.getString("gid"), c.getString("id")).size()));
                row.put("is_upvote", user != null && upvoted(b, user, c.getString("id")) ? "1" : "0");
                row.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.getLongValue("addtime") * 1000)));
                list.add(row);
            }
            Collections.reverse(list);
            return ok(r.page(list));
        });
        b.on("/home/zm/add_comment", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject c = new JSONObject(true);
            c.put("id", b.newId());
            c.put("gid", r.get("gid"));
            c.put("pid", r.get("pid") == null ? "0" : r.get("pid"));
            c.put("content", r.get("content"));
            c.put("username", user.getString("username"));
            c.put("nickname", user.getString("nickname"));
            c.put("avatar", user.getString("avatar"));
            c.put("like", "0");
            c.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            b.table("comments").add(c);
            return ok("评论成功", data("comment_num", String.valueOf(comments(b, r.get("gid"), "0").size())));
        });
        b.on("/home/zm/upvote", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject c = find(b.table("comments"), "id", r.get("id"));
            if (c == null || upvoted(b, user, c.getString("id"))) {
                return fail("1", c == null ? "评论不存在" : "您已点过赞");
            }
            JSONObject up = new JSONObject();
            up.put("username", user.getString("username"));
            up.put("id", c.getString("id"));
            b.table("upvotes").add(up);
            c.put("like", String.valueOf(c.getIntValue("like") + 1));
            return ok("点赞成功", new JSONObject());
        });
        b.on("/home/zm/add_collect", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject c = find(b.table("courses"), "id", r.get("gid"));
            if (c == null) {
                return fail("1", "课程不存在");
            }
            JSONObject had = collect(b, user, c.getString("id"));
            if (had != null) {
                b.table("collects").remove(had);
                c.put("collect", String.valueOf(c.getIntValue("collect") - 1));
                return ok("收藏取消", new JSONObject());
            }
            JSONObject row = new JSONObject(true);
            row.put("username", user.getString("username"));
            row.put("gid", c.getString("id"));
            b.table("collects").add(row);
            c.put("collect", String.valueOf(c.getIntValue("collect") + 1));
            return ok("收藏成功", new JSONObject());
        });
        b.on("/home/zm/add_play_log", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject c = find(b.table("courses"), "id", r.get("gid"));
            if (c == null) {
                return fail("1", "课程不存在");
            }
            JSONObject log = new JSONObject(true);
            log.put("username", user.getString("username"));
            log.put("gid", c.getString("id"));
            log.put("type", r.get("type"));
            log.put("seconds", r.get("second"));
            log.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            b.table("play_log").add(log);
            c.put("playnum", String.valueOf(c.getIntValue("playnum") + 1));
            return ok(new JSONObject());
        });
        b.on("/home/zm/get_play_log", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject log : b.table("play_log")) {
                JSONObject c = find(b.table("courses"), "id", log.getString("gid"));
                if (log.getString("username").equals(user.getString("username"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("title", c.getString("title"));
                    row.put("tname", find(b.table("teachers"), "id", c.getString("tid")).getString("tname"));
                    row.put("info", c.getString("info"));
                    row.put("updatetime", log.getString("time"));
                    row.put("path", c.getString("pic"));
                    list.add(row);
                }
            }
            Collections.reverse(list);
            return ok(r.page(list));
        });
        b.on("/home/zm/get_activity", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : b.table("offline")) {
                JSONObject row = offline(b, o, r.user());
                if (o.getString("type").equals(r.get("type")) && same(r.get("typenow"), row, "typenow")
                        && same(r.get("city"), row, "city")) {
                    list.add(row);
                }
            }
            return ok(r.page(list));
        });
        b.on("/home/zm/get_activity_detail", r -> {
            JSONObject o = find(b.table("offline"), "id", r.get("activ_id"));
            return o == null ? fail("1", "活动不存在") : ok(offline(b, o, r.user()));
        });
        b.on("/home/zm/get_activity_member", r -> {
            List<JSONObject> people = new ArrayList<>();
            for (JSONObject a : b.table("offline_apply")) {
                if (a.getString("activ_id").equals(r.get("activ_id"))) {
                    JSONObject p = new JSONObject(true);
                    p.put("avatar", a.getString("avatar"));
                    p.put("nickname", a.getString("nickname"));
                    people.add(p);
                }
            }
            return ok("已报名" + people.size() + "人", r.page(people));
        });
        b.on("/home/zm/activity_apply", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject o = find(b.table("offline"), "id", r.get("activ_id"));
            if (o == null || !"0".equals(o.getString("is_cash"))) {
                return fail("1", o == null ? "活动不存在" : "请先支付");
            }
            return signUp(b, user, o.getString("id")) ? ok("报名成功", new JSONObject()) : fail("1", "您已报名");
        });
    }

    /** Signs the user up for the offline activity/course (Orders calls it for a paid one); false if already. */
    static boolean signUp(Backend b, JSONObject user, String activId) {
        for (JSONObject a : b.table("offline_apply")) {
            if (a.getString("activ_id").equals(activId) && a.getString("username").equals(user.getString("username"))) {
                return false;
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("activ_id", activId);
        a.put("username", user.getString("username"));
        a.put("nickname", user.getString("nickname"));
        a.put("avatar", user.getString("avatar"));
        b.table("offline_apply").add(a);
        return true;
    }

    private static JSONObject offline(Backend b, JSONObject o, JSONObject user) {
        JSONObject row = o.clone();
        row.put("typenow", System.currentTimeMillis() / 1000 < o.getLongValue("end_time") ? "1" : "2");
        boolean applied = false;
        for (JSONObject a : b.table("offline_apply")) {
            applied |= user != null && a.getString("activ_id").equals(o.getString("id"))
                    && a.getString("username").equals(user.getString("username"));
        }
        row.put("is_apply", applied ? "1" : "0");
        return row;
    }

    /** A course as GoodListBean: audio/video 1 when it has that media. */
    private static JSONObject good(Backend b, JSONObject c) {
        JSONObject g = new JSONObject(true);
        for (String k : new String[]{"id", "title", "info", "vip", "pic", "text_url"}) {
            g.put(k, c.getString(k));
        }
        g.put("tname", find(b.table("teachers"), "id", c.getString("tid")).getString("tname"));
        g.put("audio", c.getString("audio").isEmpty() ? 0 : 1);
        g.put("video", c.getString("video").isEmpty() ? 0 : 1);
        return g;
    }

    /** Articles, 5 a page. */
    private static List<JSONObject> texts(Backend b, int page) {
        List<JSONObject> all = b.table("articles");
        int from = Math.min(all.size(), (page - 1) * 5);
        return all.subList(from, Math.min(all.size(), from + 5));
    }

    private static boolean vip(JSONObject user) {
        if (user == null || user.getString("vip") == null || "0".equals(user.getString("vip"))
                || user.getString("vip").isEmpty()) {
            return false;
        }
        long end = user.getLongValue("vip_end_time");
        return end == 0 || end > System.currentTimeMillis() / 1000;
    }

    private static List<JSONObject> comments(Backend b, String gid, String pid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : b.table("comments")) {
            if (c.getString("gid").equals(gid) && c.getString("pid").equals(pid == null ? "0" : pid)) {
                list.add(c);
            }
        }
        return list;
    }

    private static boolean upvoted(Backend b, JSONObject user, String id) {
        for (JSONObject u : b.table("upvotes")) {
            if (u.getString("id").equals(id) && u.getString("username").equals(user.getString("username"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject collect(Backend b, JSONObject user, String gid) {
        for (JSONObject c : b.table("collects")) {
            if (c.getString("gid").equals(gid) && c.getString("username").equals(user.getString("username"))) {
                return c;
            }
        }
        return null;
    }

    private static boolean matches(String word, String title) {
        return word == null || title.contains(word);
    }

    /** No filter (null/empty) or the row's field equals it. */
    private static boolean same(String filter, JSONObject row, String key) {
        return filter == null || filter.isEmpty() || filter.equals(row.getString(key));
    }

    /** Type "1" audio courses, "2" video courses, else all. */
    private static boolean ofType(String type, JSONObject c) {
        return "1".equals(type) ? !c.getString("audio").isEmpty()
                : !"2".equals(type) || !c.getString("video").isEmpty();
    }

    private static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject row : rows) {
            if (row.getString(key) != null && row.getString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject data(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }
}
