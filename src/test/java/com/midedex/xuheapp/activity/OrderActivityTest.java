/*
 * Drives the 我的订单 list: each test logs in the buyer, creates orders through the shared helpers,
 * opens OrderActivity and reads or taps its rows. open waits until the list has exactly the
 * expected number of rows and keeps the ListView in a field that row reads from, so open must run
 * before row.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderActivityTest extends OrdersBase {
    private ListView lv;

    private OrderActivity open(int rows) throws Exception {
        OrderActivity a = start(OrderActivity.class, null);
        lv = a.findViewById(R.id.lv_order);
        waitFor(() -> lv.getChildCount() == rows);
        return a;
    }

    private String row(int i, int id) {
        return text(lv.getChildAt(i), id);
    }

    @Test
    public void listsTheOrders() throws Exception {
        buyer(null, null);
        // order returns the stored record, so putting order_status here changes the order the list
        // will load.
        order("2", "1").put("order_status", "1");
        order("2", "2").put("order_status", "-1");
        JSONObject unpaid = order("2", "1");
        // The rows are expected newest first: the unpaid 季度VIP order, then the cancelled id-2
        // order, then the paid one, with tv_cancel_order showing 已完成 for status 1 and 已取消 for -1.
        OrderActivity a = open(3);
        assertEquals("我的订单", text(a, R.id.topbar_tv_title));
        assertEquals(unpaid.getString("order_sn"), row(0, R.id.tv_order_number));
        assertEquals("季度VIP", row(0, R.id.tv_oder_title));
        assertEquals("90.00", row(0, R.id.tv_order_money));
        assertEquals("取消订单", row(0, R.id.tv_cancel_order));
        assertEquals("已取消", row(1, R.id.tv_cancel_order));
        assertEquals("永久VIP", row(1, R.id.tv_oder_title));
        assertEquals("已完成", row(2, R.id.tv_cancel_order));
    }

    @Test
    public void cancelsAnOrder() throws Exception {
        buyer(null, null);
        JSONObject order = order("2", "1");
        open(1);
        click(lv.getChildAt(0).findViewById(R.id.tv_cancel_order));
        // Cancelling goes through a confirmation dialog, and confirming with empty input is
        // enough; the row changes once the answer arrives.
        answerDialog("");
        waitFor(() -> row(0, R.id.tv_cancel_order).equals("已取消"));
        assertEquals("-1", order.getString("order_status"));
    }

    @Test
    public void paysFromTheList() throws Exception {
        buyer(null, null);
        JSONObject order = order("2", "1");
        OrderActivity a = open(1);
        click(lv.getChildAt(0).findViewById(R.id.tv_order_commit));
        Intent pay = started(a);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getString("order_sn"), pay.getStringExtra("order_sn"));
        assertEquals("90.00", pay.getStringExtra("tran_amt"));
        assertEquals("季度VIP", pay.getStringExtra("title"));
        // The record is marked paid before result code 101 is handed back, so the row can only
        // turn 已完成 if the list reloads from the backend on that result.
        order.put("order_status", "1");
        shadowOf(a).receiveResult(pay, 101, null);
        waitFor(() -> row(0, R.id.tv_cancel_order).equals("已完成"));
    }
}
