/*
 * Tests the collections screen, whose fl_mycollect frame holds one fragment per tab: courses
 * first, articles second. The open helper logs a member in, collects courses 1 and 2 and article
 * 3, then starts the screen. The tests check each tab's rows and the screen each row opens, that
 * the article fragment joins only once its tab is tapped, and that recreating the activity keeps
 * exactly one fragment per tab.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.midedex.xuheapp.MineTest;
import com.midedex.xuheapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyCollectActivityTest extends MineTest {

    private Activity open() throws Exception {
        String token = member("13800000001", "小李", null);
        login(token);
        as(token, "/home/zm/add_collect", "gid", "1");
        as(token, "/home/zm/add_collect", "gid", "2");
        as(token, "/home/zm/add_text_rec", "gid", "3");
        return start(MyCollectActivity.class, null);
    }

    /** The list of the tab's fragment: course first, article second in fl_mycollect. */
    private static ListView list(Activity a, int tab) {
        // The tab index is the child position in fl_mycollect, so it is valid only once that
        // fragment's view has been added.
        return (ListView) ((ViewGroup) a.findViewById(R.id.fl_mycollect)).getChildAt(tab).findViewById(R.id.lv_mycollect);
    }

    @Test
    public void listsCollectedCourses() throws Exception {
        Activity a = open();
        ListView lv = list(a, 0);
        waitFor(() -> lv.getChildCount() == 2);
        // Course 2 is listed before course 1, although it was collected second.
        assertEquals("情绪管理", text(lv.getChildAt(0), R.id.tv_course_name));
        assertEquals("心理学入门", text(lv.getChildAt(1), R.id.tv_course_name));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent next = next();
        assertEquals(VideoPlayingActivity.class.getName(), next.getComponent().getClassName());
        // The row hands the player its gid, its name and the video play type.
        assertEquals("2", next.getStringExtra("gid"));
        assertEquals("情绪管理", next.getStringExtra("course_name"));
        assertEquals("video", next.getStringExtra("playtype"));
    }

    @Test
    public void articleTabListsCollectedArticles() throws Exception {
        Activity a = open();
        // The course list is awaited first, so the course fragment is in place before the tab
        // switch.
        waitFor(() -> list(a, 0).getChildCount() == 2);
        a.findViewById(R.id.tv_mytitle).performClick();
        // The article fragment joins fl_mycollect only after its tab is tapped, so the wait checks
        // for the second child before reading its list.
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.fl_mycollect)).getChildCount() == 2 && list(a, 1).getChildCount() == 1);
        ListView lv = list(a, 1);
        assertEquals("文章3", text(lv.getChildAt(0), R.id.tv_large_text_title));
        assertFalse(list(a, 0).isShown());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent next = next();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // Articles open in the web view with type 1 and the article's url.
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals("http://files.backend.example/media/pic.png", next.getStringExtra("url"));
        a.findViewById(R.id.tv_mycourse).performClick();
        waitFor(() -> list(a, 0).isShown());
        assertFalse(lv.isShown());
    }

    @Test
    public void recreatingKeepsOneFragmentPerTab() throws Exception {
        // open seeds the data and logs in, but the screen it starts is not used; a separate
        // controller drives the activity so that it can be recreated.
        open();
        ActivityController<MyCollectActivity> c = Robolectric.buildActivity(MyCollectActivity.class).setup();
        c.get().findViewById(R.id.tv_mytitle).performClick();
        waitFor(() -> ((ViewGroup) c.get().findViewById(R.id.fl_mycollect)).getChildCount() == 2);
        // After recreation the restored fragments must not be joined by new ones, which the
        // two-child check below catches.
        Activity a = c.recreate().get();
        waitFor(() -> list(a, 0).getChildCount() == 2);
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.fl_mycollect)).getChildCount());
        // The recreated screen is expected back on the course tab, with the article list hidden.
        assertFalse(list(a, 1).isShown());
        a.findViewById(R.id.tv_mytitle).performClick();
        waitFor(() -> list(a, 1).isShown());
        assertFalse(list(a, 0).isShown());
    }
}
