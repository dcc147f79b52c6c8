/*
 * Tests the offline activity and offline course lists through one helper. The helper waits for two
 * items, checks the second item's title, status and city, taps it, and checks the detail screen
 * and activ_id that the tap opens.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OfflineActivityTest extends HomeTest {

    private void listsAndOpens(Class<? extends Activity> screen, int titleId, int statusId, int cityId,
                               String title, String status, String city, Class<?> detail, String id) throws Exception {
        ListView lv = (ListView) start(screen, null).findViewById(R.id.lv_list);
        // The adapter can be null until the first response, so it is checked before its count.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // Row 1 is built straight from the adapter, so it can be read without being laid out.
        android.view.View row = lv.getAdapter().getView(1, null, lv);
        assertEquals(title, text(row, titleId));
        assertEquals(status, text(row, statusId));
        assertEquals(city, text(row, cityId));
        tap(lv, 1);
        Intent next = next();
        assertEquals(detail.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("activ_id"));
    }

    @Test
    public void listsActivities() throws Exception {
        listsAndOpens(OfflineActivity.class, R.id.tv_offline_content, R.id.tv_offline_status, R.id.tv_offline_location,
                "亲子营", "进行中", "上海", OfflineActDetailActivity.class, "102");
    }

    @Test
    public void listsItemsWithoutAPicture() throws Exception {
        // Every offline row loses its picture, and both list tests then run on that data.
        for (JSONObject o : backend.table("offline")) {
            o.put("pic", "");
        }
        listsActivities();
        listsCourses();
    }

    @Test
    public void listsCourses() throws Exception {
        listsAndOpens(OfflineCourseActivity.class, R.id.tv_offlineCourse_content, R.id.tv_offlineCourse_status,
                R.id.tv_offlineCourse_location, "情绪课堂", "已结束", "杭州", OfflineCourseDetailActivity.class, "104");
    }
}
