package com.midedex.xuheapp;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.midedex.xuheapp.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Launcher's tests: MainActivity as the launcher starts it, its tabs, the Mine tab. */
public abstract class LauncherTest extends AppTest {
    protected static final String PHONE = "13800000001";
    static final int[] FRAGMENTS = {R.id.fragment_home, R.id.fragment_interaction, R.id.fragment_course, R.id.fragment_mine};
    static final int[] TABS = {R.id.tab_button_home, R.id.tab_button_interaction, R.id.tab_button_course, R.id.tab_button_mine};
    protected ActivityController<MainActivity> controller;

    /** MainActivity from the package's launch intent (the manifest's launcher). */
    protected MainActivity main() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        return controller.get();
    }

    /** Taps the tab's button; the fragment switch commits on the main looper. */
    protected static void tap(MainActivity main, int tab) {
        main.findViewById(TABS[tab]).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Only the fragment of this tab shows, and only its button is selected. */
    protected static void assertTab(MainActivity main, int tab) {
        for (int i = 0; i < 4; i++) {
            assertEquals(i == tab, !main.getSupportFragmentManager().findFragmentById(FRAGMENTS[i]).isHidden());
            assertEquals(i == tab, main.findViewById(TABS[i]).isSelected());
        }
    }

    /** Logged in as PHONE (nickname 小明, plus these stored fields), launched, 我的 tapped: the tab's loaded view. */
    protected View mine(String... fields) throws Exception {
        String token = newUser(PHONE, "123456");
        user(PHONE).put("nickname", "小明");
        for (int i = 0; i < fields.length; i += 2) {
            user(PHONE).put(fields[i], fields[i + 1]);
        }
        login(token);
        MainActivity main = main();
        tap(main, 3);
        assertTab(main, 3);
        View v = main.getSupportFragmentManager().findFragmentById(R.id.fragment_mine).getView();
        waitFor(() -> "小明".equals(text(v, R.id.tv_username)));
        return v;
    }

}
