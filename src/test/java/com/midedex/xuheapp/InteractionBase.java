package com.midedex.xuheapp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.bean.LimitBean;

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
}
