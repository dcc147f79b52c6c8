package com.midedex.xuheapp;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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

    /** A pull up at the end of a refresh layout: its load-more. */
    protected void pullUp(View refresh) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
