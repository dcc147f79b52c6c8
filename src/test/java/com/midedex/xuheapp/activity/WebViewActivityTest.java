/*
 * Checks the article web screen as Home opens it, with type 1, id 5 and a URL, for a logged-in
 * user. It loads that URL and shows a bottom bar with like, collect and share. The like and
 * collect labels follow the backend's text_upvotes and text_collects tables, and taps on them
 * change those tables.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AccountTest {
    /**
     * Passed as the "url" extra; the first test checks that the web view loaded exactly this
     * string.
     */
    private static final String URL = "http://api.app.example/index.php?s=/home/app/textrec/id/5.html";

    /** Opens article 5 as Home does, logged in, and waits for the bar's labels. */
    private WebViewActivity open(String collect) throws Exception {
        // A new user is created and logged in for each call. Like and collect need a login:
        // likesOnce shows that a tap without a token opens the login screen.
        login(newUser("13800000001", "123456"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        i.putExtra("type", 1).putExtra("id", "5").putExtra("url", URL).putExtra("title", "文章");
        WebViewActivity a = start(WebViewActivity.class, i);
        // the layout already says 收藏: wait for the state request's loading dialog to close too
        waitFor(() -> collect.equals(text(a, R.id.tv_collect)) && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    @Test
    public void showsTheArticleWithItsBar() throws Exception {
        // A collect row for this user and article 5 exists before the screen opens. The initial
        // state request therefore reports the article as collected, and the label reads "取消收藏".
        JSONObject row = new JSONObject();
        row.put("username", "13800000001");
        row.put("gid", "5");
        backend.table("text_collects").add(row);
        WebViewActivity a = open("取消收藏");
        assertEquals(URL, shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("点赞", text(a, R.id.tv_like));
    }

    @Test
    public void likesOnce() throws Exception {
        WebViewActivity a = open("收藏");
        click(a, R.id.ll_like);
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals("已赞", text(a, R.id.tv_like));
        // A second like only changes the toast. The upvotes table must still hold a single row.
        click(a, R.id.ll_like);
        assertEquals("亲，您已点赞", toast());
        assertEquals(1, backend.table("text_upvotes").size());
        // Clearing the static token makes the next like tap start LoginActivity.
        XuHeApplication.token = null;
        click(a, R.id.ll_like);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void collectsAndUncollects() throws Exception {
        // Collecting adds a row whose gid is "5", and uncollecting empties the table again. The
        // label flips at each step.
        WebViewActivity a = open("收藏");
        click(a, R.id.ll_collect);
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals("取消收藏", text(a, R.id.tv_collect));
        assertEquals("5", backend.table("text_collects").get(0).getString("gid"));
        click(a, R.id.ll_collect);
        waitFor(() -> "取消收藏成功".equals(toast()));
        assertEquals("收藏", text(a, R.id.tv_collect));
        assertEquals(0, backend.table("text_collects").size());
    }

    @Test
    public void shareIsCancelled() throws Exception {
        // The share tap is expected to produce the cancel toast at once, with no wait.
        click(open("收藏"), R.id.ll_share);
        assertEquals("分享取消", toast());
    }
}
