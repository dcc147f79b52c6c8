/*
 * Opens the city picker with four cities and checks three things: the first-letter headers of the
 * list, the letter bar at the side, and that tapping a row finishes the screen with the chosen
 * city in the result.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.CityBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CityActivityTest extends AccountTest {

    @Test
    public void picksACity() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class);
        // The cities go in out of pinyin order. The assertions below expect the rows as baoding,
        // beijing, guangzhou, shanghai, with a B header first, so the screen sorts them by pinyin.
        i.putExtra("citylist", new ArrayList<>(Arrays.asList(new CityBean("1", "上海", "shanghai"),
                new CityBean("2", "北京", "beijing"), new CityBean("3", "广州", "guangzhou"),
                new CityBean("4", "保定", "baoding"))));
        CityActivity a = start(CityActivity.class, i);
        ListView lv = a.findViewById(R.id.lv_city_list);
        waitFor(() -> lv.getChildCount() == 4);
        assertEquals("B", text(a, R.id.tv_city_firstChar));
        // Row 1 (beijing) has the same first letter as row 0, so its header is hidden.
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.tv_city_firstChar).getVisibility());
        View bar = a.findViewById(R.id.city_slider_bar);
        // The bar is split into 26 equal letter slots. S is the 19th letter, which is slot index
        // 18, and 18.5/26 of the height is the middle of that slot.
        float y = bar.getHeight() * 18.5f / 26; // "S"
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        // While the finger is down, the chosen letter shows in the overlay; lifting the finger
        // hides it again.
        assertEquals("S", text(a, R.id.tv_select_cityChar));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.GONE, a.findViewById(R.id.tv_select_cityChar).getVisibility());
        // Shanghai is at position 3 after sorting, so the list may either select it or scroll to
        // it; the test accepts either.
        waitFor(() -> lv.getSelectedItemPosition() == 3 || lv.getFirstVisiblePosition() == 3);
        // Position 2 after sorting is guangzhou, which the result intent must carry.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        waitFor(a::isFinishing);
        assertEquals(2, shadowOf(a).getResultCode());
        CityBean city = (CityBean) shadowOf(a).getResultIntent().getBundleExtra("cityBundle").getSerializable("city");
        assertEquals("广州", city.getCityName());
    }
}
