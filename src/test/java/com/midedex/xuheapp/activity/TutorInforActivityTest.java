/*
 * Checks the tutor detail screen opened with a tutor id in the "tid" extra. It shows the tutor's
 * name and introduction, lists the courses, and each tapped course opens the audio, video or web
 * screen that matches its type. The video and audio buttons replace the list with the matching
 * subset. Pulling to load more ends in a toast once no more data is left.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TutorInforActivityTest extends HomeTest {

    /**
     * Waits until the adapter reports exactly n rows, then returns the list. The tests reuse one
     * reference across tab switches, so they rely on this being the same list view each time.
     */
    private ListView courses(Activity a, int n) throws Exception {
        ListView lv = (ListView) a.findViewById(R.id.tutor_listview);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        return lv;
    }

    /**
     * Taps row i and reduces the next started intent to "Class gid playtype", for example
     * "AudioPlayActivity 1 audio". The regex drops everything up to the last dot of the class
     * name.
     */
    private String opened(ListView lv, int i) {
        tap(lv, i);
        Intent in = next();
        return in.getComponent().getClassName().replaceAll(".*\\.", "") + " " + in.getStringExtra("gid") + " " + in.getStringExtra("playtype");
    }

    @Test
    public void showsTheTutorAndCourses() throws Exception {
        Activity a = start(TutorInforActivity.class, new Intent().putExtra("tid", "1"));
        ListView lv = courses(a, 3);
        assertEquals("王老师", text(a, R.id.tv_tutor_name));
        assertEquals("心理咨询师", text(a, R.id.tv_tuor_introduction));
        assertEquals("播放:30", text(lv.getAdapter().getView(0, null, lv), R.id.tv_course_num));
        assertEquals("AudioPlayActivity 1 audio", opened(lv, 0));
        assertEquals("VideoPlayingActivity 2 video", opened(lv, 1));
        pull((MaterialRefreshLayout) a.findViewById(R.id.refresh_tutorinfor), true);
        waitFor(() -> "已获取所有数据".equals(toast()));
        click(a.findViewById(R.id.btn_video_course));
        courses(a, 2);
        assertEquals("VideoPlayingActivity 5 video", opened(lv, 1));
        click(a.findViewById(R.id.btn_audio_course));
        courses(a, 1);
        assertEquals("AudioPlayActivity 1 audio", opened(lv, 0));
    }

    @Test
    public void tabEmptiesTheListItShows() throws Exception {
        ListView lv = courses(start(TutorInforActivity.class, new Intent().putExtra("tid", "1")), 3);
        lv.getRootView().findViewById(R.id.btn_video_course).performClick();
        // the list view lays out (and taps) as many rows as it was told of
        assertEquals(lv.getAdapter().getCount(), lv.getCount());
    }

    @Test
    public void textCourseOpensTheWebPage() throws Exception {
        // Tutor 3 has a single course, a text course, so a tap opens the web screen with type
        // extra 1 instead of a player.
        ListView lv = courses(start(TutorInforActivity.class, new Intent().putExtra("tid", "3")), 1);
        tap(lv, 0);
        Intent in = next();
        assertEquals(WebViewActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(1, in.getIntExtra("type", 0));
    }
}
