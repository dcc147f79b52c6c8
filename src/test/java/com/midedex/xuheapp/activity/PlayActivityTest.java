/*
 * Plays a course in AudioPlayActivity and checks that leaving the player logs the play, which then
 * appears in PlayActivity's list. The first PlayActivity is opened only to see the empty state.
 * Once the player is paused, stopped and destroyed, play_log gets one row and the course's playnum
 * is expected to be 31.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class PlayActivityTest extends HomeTest {

    @Test
    public void leavingThePlayerLogsThePlay() throws Exception {
        loginAs("13500000001");
        Activity empty = start(PlayActivity.class, null);
        waitFor(() -> empty.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        ActivityController<AudioPlayActivity> c = Robolectric.buildActivity(AudioPlayActivity.class,
                new Intent().putExtra("gid", "1").putExtra("course_name", "心理学入门").putExtra("playtype", "audio")).setup();
        waitFor(() -> c.get().mediaPlayer.isPlaying());
        c.pause().stop().destroy();
        waitFor(() -> backend.table("play_log").size() == 1);
        assertEquals("31", backend.table("courses").get(0).getString("playnum"));
        // A new PlayActivity is started to load the list again; a pull on it then reports 已获取所有数据.
        Activity a = start(PlayActivity.class, null);
        ListView lv = (ListView) a.findViewById(R.id.lv_list);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("心理学入门", text(lv.getAdapter().getView(0, null, lv), R.id.tv_item_title));
        pull((MaterialRefreshLayout) a.findViewById(R.id.refresh_list), true);
        waitFor(() -> "已获取所有数据".equals(toast()));
    }
}
