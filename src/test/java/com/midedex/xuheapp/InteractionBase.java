package com.midedex.xuheapp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.bean.LimitBean;

import android.widget.ListView;

import org.junit.Before;

/** Shared setup of the interaction tests: the limits as MainActivity loads them, and stored rows. */
public abstract class InteractionBase extends AppTest {

    @Before
    public void loadLimits() throws Exception {
        JSONObject answer = (JSONObject) backend.call("/home/wap/limit_list.html", new JSONObject());
        XuHeApplication.limit = JSON.parseObject(answer.getString("data"), LimitBean.class);
        XuHeApplication.token = null;
        XuHeApplication.mUser = null;
    }

    protected int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** Logs in a new user; a teacher if asked. Returns the token. */
    protected String as(String phone, boolean teacher) throws Exception {
        String token = newUser(phone, "123456");
        user(phone).put("is_teacher", teacher ? "1" : "0");
        user(phone).put("nickname", "u" + phone.substring(7));
        login(token);
        return token;
    }

    /** Calls an endpoint as the app would and returns its data (or the whole answer if it failed). */
    protected JSONObject call(String path, Object... kv) throws Exception {
        JSONObject f = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            f.put((String) kv[i], kv[i + 1]);
        }
        JSONObject answer = (JSONObject) backend.call(path, f);
        return "0".equals(answer.getString("code")) ? answer.getJSONObject("data") : answer;
    }

    protected String ask(String token, String title) throws Exception {
        return call("/home/wap/add_ask.html", "token", token, "title", title, "content", title + "?", "cid", "1").getString("id");
    }

    /** Stores an answer and returns its id. */
    protected String answer(String token, String askId, String content, String audio) throws Exception {
        call("/home/wap/add_ask_comment.html", "token", token, "ask_id", askId, "content", content,
                "audio", audio, "audio_time", "3.0", "amt", "5");
        return backend.table("ask_comment").get(backend.table("ask_comment").size() - 1).getString("id");
    }

    /** Stores a post of the experience feed and returns its msid. */
    protected String post(String token, String content) throws Exception {
        call("/home/zm/add_feelings", "token", token, "content", content);
        return backend.table("feelings").get(backend.table("feelings").size() - 1).getString("id");
    }

    /** A paid order of type 3 on the answer, as Orders' order_pay records it. */
    protected void pay(String phone, String answerId) {
        JSONObject o = new JSONObject();
        o.put("type", "3");
        o.put("gid", answerId);
        o.put("username", phone);
        o.put("order_status", "1");
        backend.table("orders").add(o);
    }

    /** A voice answer by a teacher, its voice registered with the player; returns its id. */
    protected String voice(String q) throws Exception {
        String id = answer(as("13800000006", true), q, "", "v.amr");
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("http://oss.backend.example/audio/v.amr"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
        return id;
    }
}
