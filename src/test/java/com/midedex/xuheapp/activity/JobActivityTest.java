/*
 * Logs in and opens the job list, which must show exactly seven rows from 学生 to 其他. Tapping a row
 * stores that job on the backend and in XuHeApplication.mUser, then finishes with RESULT_OK and a
 * changeuserinfo extra.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.midedex.xuheapp.AppTest;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class JobActivityTest extends AppTest {

    private ListView openJobs() throws Exception {
        login(newUser("13800000001", "123456"));
        ListView lv = (ListView) start(JobActivity.class, null).findViewById(R.id.lv_job);
        // Waits for exactly seven child views, as the list loads asynchronously after the screen
        // starts.
        waitFor(() -> lv.getChildCount() == 7);
        return lv;
    }

    @Test
    public void listsTheJobs() throws Exception {
        ListView lv = openJobs();
        assertEquals("学生", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_trade)).getText().toString());
        assertEquals("其他", ((TextView) lv.getChildAt(6).findViewById(R.id.tv_trade)).getText().toString());
    }

    @Test
    public void storesTheJobTapped() throws Exception {
        ListView lv = openJobs();
        // The list's context is the activity that hosts it, which lets the test check its finish
        // and result.
        Activity a = (Activity) lv.getContext();
        // Row 1 is 教师, the value expected in both the backend record and the cached user.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        waitFor(a::isFinishing);
        assertEquals("教师", user("13800000001").getString("job"));
        assertEquals("教师", XuHeApplication.mUser.getJob());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("changeuserinfo", shadowOf(a).getResultIntent().getStringExtra("changeuserinfo"));
    }
}
