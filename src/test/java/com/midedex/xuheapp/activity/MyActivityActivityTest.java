/*
 * Tests the two screens that list a member's own offline sign-ups, one for activities and one for
 * courses. The open helper logs a member in, signs up for two items, starts the chosen screen and
 * waits until its list holds one row, so each test begins from a loaded list. The tests check row
 * text, the detail screen a tap opens, the empty view, and a refresh that finds nothing.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.midedex.xuheapp.MineTest;
import com.midedex.xuheapp.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MyActivityActivity (my offline activities) and MyCourseActivity (my offline courses). */
public class MyActivityActivityTest extends MineTest {

    /** Signed up for activity 101 and the ended course 104 (both free). */
    private ListView open(Class<? extends Activity> screen) throws Exception {
        // member returns the token that both login and the apply calls below reuse, so every
        // sign-up belongs to the logged-in member.
        String token = member("13800000001", "小李", null);
        login(token);
        as(token, "/home/zm/activity_apply", "activ_id", "101");
        as(token, "/home/zm/activity_apply", "activ_id", "104");
        ListView lv = (ListView) start(screen, null).findViewById(R.id.lv_myactivity);
        // Two sign-ups are seeded but each screen is expected to show only one of them, which is
        // why a single child marks the end of loading.
        waitFor(() -> lv.getChildCount() == 1);
        return lv;
    }

    @Test
    public void listsMyActivities() throws Exception {
        ListView lv = open(MyActivityActivity.class);
        View row = lv.getChildAt(0);
        assertEquals("读书会", text(row, R.id.tv_title));
        assertEquals("杭州", text(row, R.id.tv_city));
        // The end date must fall in 2099, so the activity is still running and the status below
        // reads (进行中).
        assertTrue(text(row, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d至2099-\\d\\d-\\d\\d"));
        assertEquals("(进行中)", text(row, R.id.tv_proceed));
        lv.performItemClick(row, 0, 0);
        Intent next = next();
        assertEquals(OfflineCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("activ_id"));
    }

    @Test
    public void noActivitiesShowsTheEmptyView() throws Exception {
        login(member("13800000001", "小李", null));
        Activity a = start(MyActivityActivity.class, null);
        waitFor(() -> a.findViewById(R.id.layout_myactivity).getVisibility() == View.VISIBLE);
    }

    @Test
    public void listsAnActivityWithoutAPicture() throws Exception {
        // The picture is blanked before open starts the screen, because the rows are read when the
        // list first loads.
        backend.table("offline").get(0).put("pic", "");
        ListView lv = open(MyActivityActivity.class);
        assertEquals("读书会", text(lv.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void refreshingToNoRowsEmptiesTheList() throws Exception {
        // Both screens run the same steps, each from a fresh open.
        for (Class<? extends Activity> screen : Arrays.asList(MyActivityActivity.class, MyCourseActivity.class)) {
            ListView lv = open(screen);
            backend.table("offline_apply").clear();
            // The pull is made on the list's parent with false after the apply table was emptied,
            // so the reload finds no rows.
            pull((View) lv.getParent(), false);
            // The empty view is found from the list's grandparent.
            View empty = ((View) lv.getParent().getParent()).findViewById(R.id.layout_myactivity);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            // Besides the empty view showing, the old row must be gone from the list.
            assertEquals(0, lv.getChildCount());
        }
    }

    @Test
    public void listsMyCourses() throws Exception {
        ListView lv = open(MyCourseActivity.class);
        assertEquals("情绪课堂", text(lv.getChildAt(0), R.id.tv_title));
        // Course 104 has ended, so its row shows (已结束) instead of the running status.
        assertEquals("(已结束)", text(lv.getChildAt(0), R.id.tv_proceed));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent next = next();
        assertEquals(OfflineActDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("activ_id"));
    }
}
