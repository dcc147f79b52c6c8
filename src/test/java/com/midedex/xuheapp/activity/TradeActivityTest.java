/*
 * Checks the industry picker opened from the profile: it lists five industries, a tap on one saves
 * it and closes the screen with a toast, and then the profile row and the stored user record show
 * the choice.
 */
package com.midedex.xuheapp.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TradeActivityTest extends ProfileBase {

    @Test
    public void listsAndStoresTheIndustry() throws Exception {
        open();
        TradeActivity a = row(R.id.layout_industry, TradeActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lv_trade);
        waitFor(() -> lv.getChildCount() == 5);
        assertEquals("金融", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_trade)).getText().toString());
        // The tap is at position 2, the third row, and the stored value below is "3". The test
        // therefore expects the saved code to be one more than the tapped position.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        waitFor(a::isFinishing);
        assertEquals("更新成功", toast());
        backShows(a, R.id.tv_hangye, "教育");
        assertEquals("3", user(PHONE).getString("hangye"));
    }
}
