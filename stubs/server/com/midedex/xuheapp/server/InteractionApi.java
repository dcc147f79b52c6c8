/*
 * Stand-in for the app's own backend server: the endpoints of questions, answers, discussions and the experience feed.
 * Tables: "ask" (questions), "ask_comment" (answers, pid "0", and their comments, pid = the answer's id),
 * "feelings" (posts), "feelings_comment" (replies). An answer's voice is playable ("is_can_audio" "1") for its
 * author and for a user with a paid order of type "3" on it (table "orders", Orders' order_pay). The voice upload
 * goes to the OSS endpoint that get_upload_token hands out; the Backend stores that PUT like any file.
 */
package com.midedex.xuheapp.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import static com.midedex.xuheapp.server.Backend.expired;
import static com.midedex.xuheapp.server.Backend.fail;
import static com.midedex.xuheapp.server.Backend.ok;

/**
 * Registers handlers for questions, answers and their comments, likes, an upload token and a
 * posting feed on the given Backend. Each handler reads the request and works on the Backend's
 * in-memory table lists. Some handlers need a logged-in user and answer with the Backend's expired
 * result when there is none. New rows get an id, the username as uid, and a time in seconds;
 * counters such as "like" and "comment" are kept as strings. Lists are filtered rows in reverse
 * insertion order, paged by the request. Views clone a row, drop "likers" where present, and add
 * the writer's nickname and avatar.
 */
class InteractionApi {
    static final String OSS = "http://oss.backend.example";

    static void register(Backend b) {
        b.zone.add((user, data) -> data.put("is_teacher", "1".equals(user.getString("is_teacher")) ? "1" : "0"));

        b.on("/home/wap/limit_list.html", r -> ok(b.seed.getJSONObject("limits")));
        b.on("/home/wap/get_ask_cate.html", r -> ok(data("cate_list", b.seed.getJSONArray("ask_cate"))));
        b.on("/home/wap/fee_list.html", r -> ok(data("fee_list", b.seed.getJSONArray("fee_list"))));

        // Questions
        b.on("/home/wap/add_ask.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            if (blank(r.get("title")) || blank(r.get("content")) || blank(r.get("cid"))) {
                return fail("1", "请填写完整");
            }
            JSONObject ask = row(b, user);
            for (String k : new String[]{"title", "content", "cid"}) {
                ask.put(k, r.get(k));
            }
            ask.put("hide_user", "1".equals(r.get("hide_user")) ? "1" : "0");
            ask.put("comment", "0");
            b.table("ask").add(ask);
            return ok("提交成功", data("id", ask.getString("id")));
        });
        b.on("/home/wap/ask_list.html", r -> askList(b, r, a -> true));
        b.on("/home/wap/my_ask_list.html", r -> {
            JSONObject user = r.user();
            return user == null ? expired() : askList(b, r, a -> a.getString("uid").equals(user.getString("username")));
        });
        b.on("/home/wap/ask_info.html", r -> {
            JSONObject ask = find(b.table("ask"), r.get("id"));
            if (ask == null) {
                return fail("1", "问题不存在");
            }
            JSONObject data = data("ask_info", askView(b, ask));
            data.put("is_can_reply", "1");
            return ok(data);
        });

        // Answers (pid "0") and their comments
        b.on("/home/wap/add_ask_comment.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject ask = find(b.table("ask"), r.get("ask_id"));
            String pid = blank(r.get("pid")) ? "0" : r.get("pid");
            JSONObject answer = "0".equals(pid) ? null : find(b.table("ask_comment"), pid);
            if (ask == null || (!"0".equals(pid) && answer == null)) {
                return fail("1", "问题不存在");
            }
            boolean audio = !blank(r.get("audio"));
            if (blank(r.get("content")) && !audio) {
                return fail("1", "请输入回答的内容");
            }
            JSONObject c = row(b, user);
            c.put("ask_id", ask.getString("id"));
            c.put("pid", pid);
            c.put("comment_content", blank(r.get("content")) ? "" : r.get("content"));
            c.put("is_audio", audio ? "1" : "0");
            c.put("audio", audio ? OSS + "/audio/" + r.get("audio") : "");
            c.put("audio_time", audio ? r.get("audio_time") : "0");
            c.put("amt", audio && !blank(r.get("amt")) ? r.get("amt") : "0");
            c.put("like", "0");
            c.put("buy_num", "0");
            c.put("comment", "0");
            c.put("status", "1");
            c.put("likers", new JSONArray());
            b.table("ask_comment").add(c);
            countUp(answer == null ? ask : answer, "comment");
            return ok(answer == null ? "回答成功" : "评论成功", new JSONObject());
        });
        b.on("/home/wap/ask_comment_list.html", r -> {
            String pid = blank(r.get("pid")) ? "0" : r.get("pid");
            return commentList(b, r, c -> c.getString("ask_id").equals(r.get("ask_id")) && c.getString("pid").equals(pid));
        });
        b.on("/home/wap/my_ask_comment_list.html", r -> {
            JSONObject user = r.user();
            return user == null ? expired() : commentList(b, r,
                    c -> "0".equals(c.getString("pid")) && c.getString("uid").equals(user.getString("username")));
        });
        b.on("/home/wap/ask_comment_info.html", r -> {
            JSONObject c = find(b.table("ask_comment"), r.get("comment_id"));
            return c == null ? fail("1", "回答不存在") : ok(data("ask_comment_info", commentView(b, c, r.user())));
        });
        b.on("/home/wap/comment_like.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject c = find(b.table("ask_comment"), r.get("comment_id"));
            if (c == null) {
                return fail("1", "回答不存在");
            }
            return like(c, user) ? ok("点赞成功", new JSONObject()) : fail("1", "您已经点过赞了");
        });
        b.on("/home/wap/get_upload_token.html", r -> {
            if (r.user() == null) {
                return expired();
            }
            JSONObject oss = new JSONObject(true);
            oss.put("endpoint", OSS);
            oss.put("bucket", "xuheapp");
            oss.put("path", "audio");
            oss.put("AccessKeyId", "standin-key-id");
            oss.put("AccessKeySecret", "standin-key-secret");
            oss.put("SecurityToken", "standin-token");
            long expire = System.currentTimeMillis() / 1000 + 3600;
            oss.put("expire_time", String.valueOf(expire));
            oss.put("Expiration", String.valueOf(expire));
            return ok(oss);
        });

        // Experience feed
        b.on("/home/zm/feelings_list", r -> {
            JSONObject user = r.user();
            List<JSONObject> rows = newest(b.table("feelings"), f -> !"1".equals(r.get("ismy"))
                    || user != null && f.getString("uid").equals(user.getString("username")));
            JSONArray list = new JSONArray();
            for (JSONObject f : r.page(rows)) {
                list.add(feelingView(b, f, user));
            }
            return withNulls(ok(list));
        });
        b.on("/home/zm/add_feelings", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            if (blank(r.get("content"))) {
                return fail("1", "内容不能为空");
            }
            JSONObject f = row(b, user);
            f.put("content", r.get("content"));
            f.put("img", null);
            f.put("like", "0");
            f.put("comment", "0");
            f.put("likers", new JSONArray());
            b.table("feelings").add(f);
            return ok("发布成功", new JSONObject());
        });
        b.on("/home/zm/feelings_del", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject f = find(b.table("feelings"), r.get("msid"));
            if (f == null || !f.getString("uid").equals(user.getString("username"))) {
                return fail("1", "只能删除自己的分享");
            }
            b.table("feelings").remove(f);
            return ok("删除成功", new JSONObject());
        });
        b.on("/home/zm/feelings_upvote", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject f = find(b.table("feelings"), r.get("msid"));
            if (f == null) {
                return fail("1", "分享不存在");
            }
            return like(f, user) ? ok("点赞成功", new JSONObject()) : fail("1", "您已经点过赞了");
        });
        b.on("/home/zm/feelings_detail", r -> {
            JSONObject f = find(b.table("feelings"), r.get("msid"));
            if (f == null) {
                return fail("1", "分享不存在");
            }
            JSONObject view = feelingView(b, f, r.user());
            List<JSONObject> replies = replies(b, f);
            view.put("commits", replies.isEmpty() ? null
                    : new JSONArray(new ArrayList<Object>(replies.subList(0, Math.min(10, replies.size())))).toJSONString());
            return withNulls(ok(view));
        });
        b.on("/home/zm/get_feelings_comments", r -> {
            JSONObject f = find(b.table("feelings"), r.get("msid"));
            List<JSONObject> replies = f == null ? new ArrayList<>() : replies(b, f);
            return ok(data("commits", new JSONArray(new ArrayList<Object>(r.page(replies)))));
        });
        b.on("/home/zm/add_feelings_comment", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject f = find(b.table("feelings"), r.get("msid"));
            if (f == null || blank(r.get("comment_content"))) {
                return fail("1", "评论不能为空");
            }
            JSONObject c = row(b, user);
            c.put("msid", f.getString("id"));
            c.put("comment_content", r.get("comment_content"));
            b.table("feelings_comment").add(c);
            countUp(f, "comment");
            return ok("评论成功", new JSONObject());
        });
    }

    /** A new record of the user: id, uid (the username), addtime (seconds). */
    private static JSONObject row(Backend b, JSONObject user) {
        JSONObject o = new JSONObject(true);
        o.put("id", b.newId());
        o.put("uid", user.getString("username"));
        o.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        return o;
    }

    private static Object askList(Backend b, Req r, Predicate<JSONObject> which) {
        JSONArray list = new JSONArray();
        for (JSONObject a : r.page(newest(b.table("ask"), which))) {
            list.add(askView(b, a));
        }
        // An empty page is JSON null, as the screens read it.
        return withNulls(ok(data("ask_list", list.isEmpty() ? null : list)));
    }

    /** The answer with its null fields written as JSON null (the Backend leaves them out). */
    private static Backend.Raw withNulls(JSONObject answer) {
        return Backend.raw("application/json; charset=utf-8",
                JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject askView(Backend b, JSONObject ask) {
        JSONObject v = ask.clone();
        if ("1".equals(ask.getString("hide_user"))) {
            v.put("nickname", "匿名");
            v.put("avatar", "");
        } else {
            author(b, ask, v);
        }
        return v;
    }

    private static Object commentList(Backend b, Req r, Predicate<JSONObject> which) {
        JSONObject user = r.user();
        JSONArray list = new JSONArray();
        for (JSONObject c : r.page(newest(b.table("ask_comment"), which))) {
            list.add(commentView(b, c, user));
        }
        return ok(data("comment_list", list));
    }

    private static JSONObject commentView(Backend b, JSONObject c, JSONObject user) {
        JSONObject v = c.clone();
        v.remove("likers");
        author(b, c, v);
        JSONObject writer = b.users.get(c.getString("uid"));
        v.put("is_teacher", writer != null && "1".equals(writer.getString("is_teacher")) ? "1" : "0");
        v.put("is_can_audio", user != null && (c.getString("uid").equals(user.getString("username")) || bought(b, c, user)) ? "1" : "0");
        JSONObject ask = find(b.table("ask"), c.getString("ask_id"));
        v.put("ask_title", ask == null ? "" : ask.getString("title"));
        v.put("buy_num", String.valueOf(buyers(b, c)));
        return v;
    }

    /** A paid order of type 3 (listen to an answer's voice) on this answer, by the user. */
    private static boolean bought(Backend b, JSONObject c, JSONObject user) {
        for (JSONObject o : b.table("orders")) {
            if ("3".equals(o.getString("type")) && c.getString("id").equals(o.getString("gid"))
                    && user.getString("username").equals(o.getString("username")) && "1".equals(o.getString("order_status"))) {
                return true;
            }
        }
        return false;
    }

    private static int buyers(Backend b, JSONObject c) {
        int n = 0;
        for (JSONObject o : b.table("orders")) {
            if ("3".equals(o.getString("type")) && c.getString("id").equals(o.getString("gid")) && "1".equals(o.getString("order_status"))) {
                n++;
            }
        }
        return n;
    }

    private static JSONObject feelingView(Backend b, JSONObject f, JSONObject user) {
        JSONObject v = f.clone();
        v.remove("likers");
        author(b, f, v);
        v.put("msid", f.getString("id"));
        v.put("candel", user != null && f.getString("uid").equals(user.getString("username")) ? "1" : "0");
        return v;
    }

    private static List<JSONObject> replies(Backend b, JSONObject f) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : newest(b.table("feelings_comment"), c -> c.getString("msid").equals(f.getString("id")))) {
            JSONObject v = c.clone();
            author(b, c, v);
            list.add(v);
        }
        return list;
    }

    /** Puts the writer's nickname and avatar. */
    private static void author(Backend b, JSONObject row, JSONObject view) {
        JSONObject u = b.users.get(row.getString("uid"));
        String nick = u == null ? null : u.getString("nickname");
        view.put("nickname", blank(nick) ? row.getString("uid") : nick);
        view.put("avatar", u == null || u.getString("avatar") == null ? "" : u.getString("avatar"));
    }

    /** Once per user: adds the user to the likers and counts "like" up; false on a repeat. */
    private static boolean like(JSONObject row, JSONObject user) {
        JSONArray likers = row.getJSONArray("likers");
        if (likers.contains(user.getString("username"))) {
            return false;
        }
        likers.add(user.getString("username"));
        countUp(row, "like");
        return true;
    }

    private static void countUp(JSONObject row, String key) {
        row.put(key, String.valueOf(row.getIntValue(key) + 1));
    }

    private static List<JSONObject> newest(List<JSONObject> rows, Predicate<JSONObject> which) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : rows) {
            if (which.test(o)) {
                list.add(o);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private static JSONObject find(List<JSONObject> rows, String id) {
        for (JSONObject o : rows) {
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static JSONObject data(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
