/*
 * Covers the order detail screen reached from 我的订单, checking the shown fields, cancelling, paying
 * and opening the ordered item, and that taps made before the detail loads start nothing. open
 * creates an order, taps the newest row and starts OrderDatailActivity with the intent the list
 * sent. It then waits for the item title as the sign that the detail has loaded. The order field
 * keeps the stored record, so status changes made by the app are read from it directly.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderDatailActivityTest extends OrdersBase {
    private JSONObject order;

    /** The detail of a new order of the buyer for this good, opened by a tap on its row (the newest) in 我的订单. */
    private OrderDatailActivity open(String type, String id) throws Exception {
        // Only the first open of a test registers and logs in the buyer; opensTheItem opens twice
        // and reuses the same account.
        if (user(PHONE) == null) {
            buyer(null, null);
        }
        order = order(type, id);
        OrderActivity list = start(OrderActivity.class, null);
        ListView lv = list.findViewById(R.id.lv_order);
        waitFor(() -> lv.getChildCount() > 0);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        OrderDatailActivity a = start(OrderDatailActivity.class, started(list));
        waitFor(() -> text(a, R.id.tv_oder_item).length() > 0);
        return a;
    }

    @Test
    public void showsTheOrder() throws Exception {
        OrderDatailActivity a = open("2", "1");
        assertEquals(PHONE, text(a, R.id.tv_tel));
        assertEquals(order.getString("order_sn"), text(a, R.id.tv_detail));
        assertEquals("未支付", text(a, R.id.tv_payfor));
        assertEquals("季度VIP", text(a, R.id.tv_oder_item));
        assertEquals("￥90.00", text(a, R.id.tv_class_money));
        assertEquals("￥90.00", text(a, R.id.tv_amt));
    }

    @Test
    public void cancelsTheOrder() throws Exception {
        OrderDatailActivity a = open("2", "1");
        click(a, R.id.btn_cancel_oder);
        // Result code 1 is already set when the click returns, while the toast waits for the
        // server's answer.
        assertEquals(1, shadowOf(a).getResultCode());
        waitFor(() -> "取消订单成功".equals(toast()));
        assertEquals("-1", order.getString("order_status"));
    }

    @Test
    public void paysTheOrder() throws Exception {
        OrderDatailActivity a = open("2", "1");
        click(a, R.id.btn_order_quick);
        Intent pay = started(a);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getString("order_sn"), pay.getStringExtra("order_sn"));
        assertEquals("90.00", pay.getStringExtra("tran_amt"));
        assertEquals("季度VIP", pay.getStringExtra("title"));
    }

    @Test
    public void waitsForTheOrderBeforeOpeningOrPaying() throws Exception {
        buyer(null, null);
        order = order("2", "1");
        final OrderDatailActivity a;
        synchronized (backend) { // the stand-in answers nothing meanwhile
            // Started directly with the order's id, order_sn and status 0 instead of through the
            // list, so the clicks below land before the detail has been answered.
            a = start(OrderDatailActivity.class, new Intent().putExtra("id", order.getString("id"))
                    .putExtra("order_sn", order.getString("order_sn")).putExtra("order_status", "0"));
            click(a, R.id.ll_course_detail);
            click(a, R.id.btn_order_quick);
        }
        // Neither the item tap nor the pay tap made before the answer started a screen; pay works
        // once the title has loaded.
        assertNull(shadowOf(a).getNextStartedActivity());
        waitFor(() -> text(a, R.id.tv_oder_item).length() > 0);
        click(a, R.id.btn_order_quick);
        assertEquals(PayActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void opensTheItem() throws Exception {
        OrderDatailActivity a = open("2", "1");
        click(a, R.id.ll_course_detail);
        assertEquals(BuyVIPActivity.class.getName(), started(a).getComponent().getClassName());
        // A type 1 order for id 103 shows the course name and opens OfflineCourseDetailActivity
        // with that id as activ_id, while the type 2 plan above opened BuyVIPActivity.
        a = open("1", "103");
        assertEquals("沟通工作坊", text(a, R.id.tv_oder_item));
        click(a, R.id.ll_course_detail);
        Intent course = started(a);
        assertEquals(OfflineCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("103", course.getStringExtra("activ_id"));
        assertEquals("1", course.getStringExtra("orderStatus"));
    }
}
