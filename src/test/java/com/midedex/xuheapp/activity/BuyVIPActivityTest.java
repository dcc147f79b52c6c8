/*
 * Lists the two VIP plans and checks the first plan's price and the second plan's days. Clicking
 * the second plan must open SubmitOrderActivity with order type 2 and that plan's id, price, title
 * and description.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.widget.ListView;

import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BuyVIPActivityTest extends OrdersBase {

    @Test
    public void picksAPlan() throws Exception {
        buyer(null, null);
        BuyVIPActivity a = start(BuyVIPActivity.class, null);
        ListView lv = a.findViewById(R.id.lv_vip);
        // The list fills after the plans load, so the test waits for two child rows.
        waitFor(() -> lv.getChildCount() == 2);
        assertEquals("开通VIP", text(a, R.id.topbar_tv_title));
        assertEquals("90.00元", text(lv.getChildAt(0), R.id.tv_vip_amt));
        assertEquals("0天", text(lv.getChildAt(1), R.id.tv_vip_day));
        // Position and id 1 pick the second plan, which the extras show as id 2 at 999.00.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent next = next();
        assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals("2", next.getStringExtra("id"));
        assertEquals("999.00", next.getStringExtra("money"));
        assertEquals("永久VIP", next.getStringExtra("title"));
        assertEquals("永久VIP，畅听全部VIP课程", next.getStringExtra("info"));
    }
}
