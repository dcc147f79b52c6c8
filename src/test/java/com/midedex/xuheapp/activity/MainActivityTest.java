/*
 * Launches MainActivity through the LauncherTest helpers. Checks the limits fetched at launch, tab
 * switching, the login redirect from the Mine tab, reloading the interaction tab after posts,
 * opening a push notification, and the double-back exit with its two-second window.
 */
package com.midedex.xuheapp.activity;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.midedex.xuheapp.LauncherTest;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.LimitBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;

import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends LauncherTest {
    @Test
    public void launchesOnHomeWithTheLimits() throws Exception {
        // Replacing limit with an empty bean lets the wait below see freshly fetched values, not
        // leftovers from earlier tests.
        XuHeApplication.limit = new LimitBean();
        MainActivity main = main();
        assertTab(main, 0);
        waitFor(() -> XuHeApplication.limit.ask_title_limit != null);
        assertEquals("30", XuHeApplication.limit.ask_title_limit);
        assertEquals("60", XuHeApplication.limit.audio_limit_time);
    }

    @Test
    public void tabsSwitch() throws Exception {
        MainActivity main = main();
        tap(main, 1);
        assertTab(main, 1);
        tap(main, 2);
        assertTab(main, 2);
    }

    @Test
    public void mineWithoutTokenOpensLogin() throws Exception {
        MainActivity main = main();
        // Discards the first recorded start, so the intent read after the tap is the one the tap
        // started.
        next();
        tap(main, 3);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // Without a token, the Mine tab opens login and the home tab stays selected.
        assertTab(main, 0);
    }

    @Test
    public void postsReloadTheInteractionTab() throws Exception {
        String token = newUser("13800000001", "123456");
        login(token);
        MainActivity main = main();
        tap(main, 1);
        View f = main.getSupportFragmentManager().findFragmentById(R.id.fragment_interaction).getView();
        waitFor(() -> f.findViewById(R.id.ll_question_no_result).getVisibility() == View.VISIBLE);
        f.findViewById(R.id.tv_ask_question).performClick();
        Intent ask = next();
        JSONObject q = new JSONObject();
        q.putAll(Map.of("token", token, "title", "怎么学英语", "content", "每天背单词够吗", "cid", "1"));
        // The question is posted straight to the backend; delivering result 121 to the ask request
        // is what makes the tab reload to one question.
        backend.call("/home/wap/add_ask.html", q);
        shadowOf(main).receiveResult(ask, 121, null);
        ListView questions = f.findViewById(R.id.lv_question);
        waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getCount() == 1);

        f.findViewById(R.id.tv_tab_share).performClick();
        f.findViewById(R.id.btn_publish).performClick();
        Intent publish = next();
        PublishedActivity p = start(PublishedActivity.class, publish);
        ((TextView) p.findViewById(R.id.et_content)).setText("学以致用");
        p.findViewById(R.id.tv_publish).performClick();
        waitFor(p::isFinishing);
        // The publish screen's own result code is passed to MainActivity, which reloads the share
        // feed to one post.
        shadowOf(main).receiveResult(publish, shadowOf(p).getResultCode(), null);
        ListView feed = f.findViewById(R.id.lv_share);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 1);
    }

    @Test
    public void openedPushOpensItsTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A notification-opened broadcast with pushtype 6 and link 1. The receiver starts
        // MainActivity with NEW_TASK and CLEAR_TOP, and once started, MainActivity opens the tutor
        // screen with tid "1" and clears pushIntent.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"pushtype\":\"6\",\"title\":\"王老师\",\"link\":\"1\"}"));
        shadowOf(getMainLooper()).idle();
        Intent started = next();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        start(MainActivity.class, started);
        Intent tutor = next();
        assertEquals(TutorInforActivity.class.getName(), tutor.getComponent().getClassName());
        assertEquals("1", tutor.getStringExtra("tid"));
        assertNull(XuHeApplication.getInstance().pushIntent);
    }

    static void back(MainActivity main) {
        // Sends only the key-down event for back.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceExits() throws Exception {
        // Another screen is started first, so the second back press must finish it along with
        // MainActivity.
        SearchActivity other = start(SearchActivity.class, null);
        MainActivity main = main();
        back(main);
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsOnlyToasts() throws Exception {
        MainActivity main = main();
        back(main);
        // Moves the looper clock 2001 ms, just past the two-second window. The toast record is
        // then reset, so toast() reads the new toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2001));
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
    }
}
