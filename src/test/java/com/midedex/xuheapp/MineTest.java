package com.midedex.xuheapp;


/** Helpers of the Mine area's screen tests. */
public abstract class MineTest extends AppTest {

    /** A stored user with a nickname, invited by the user with phone {@code invite} (or nobody). */
    protected String member(String phone, String nickname, String invite) {
        String token = newUser(phone, "123456");
        user(phone).put("nickname", nickname);
        user(phone).put("invite", invite);
        return token;
    }

    /** Calls an endpoint of the stand-in as the token's user, e.g. to collect or sign up. */
    protected void as(String token, String path, String key, String value) throws Exception {
        com.alibaba.fastjson.JSONObject fields = new com.alibaba.fastjson.JSONObject();
        fields.put("token", token);
        fields.put(key, value);
        backend.call(path, fields);
    }

}
