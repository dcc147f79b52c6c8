package com.midedex.xuheapp.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.midedex.xuheapp.AppTest;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.LimitBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    static final int[] FRAGMENTS = {R.id.fragment_home, R.id.fragment_interaction, R.id.fragment_course, R.id.fragment_mine};
    static final int[] TABS = {R.id.tab_button_home, R.id.tab_button_interaction, R.id.tab_button_course, R.id.tab_button_mine};
    ActivityController<MainActivity> controller;

    /** MainActivity as the launcher starts it: the package's launch intent from the manifest. */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    MainActivity main() {
        controller = launch();
        return controller.get();
    }

    /** Taps the tab's button; the fragment switch commits on the main looper. */
    public static void tap(MainActivity main, int tab) {
        main.findViewById(TABS[tab]).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Only the fragment of this tab shows, and only its button is selected. */
    public static void assertTab(MainActivity main, int tab) {
        for (int i = 0; i < 4; i++) {
            assertEquals(i == tab, !main.getSupportFragmentManager().findFragmentById(FRAGMENTS[i]).isHidden());
            assertEquals(i == tab, main.findViewById(TABS[i]).isSelected());
        }
    }

    @Test
    public void launchesOnHomeWithTheLimits() throws Exception {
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
        next();
        tap(main, 3);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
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
        shadowOf(main).receiveResult(publish, shadowOf(p).getResultCode(), null);
        ListView feed = f.findViewById(R.id.lv_share);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 1);
    }
}
