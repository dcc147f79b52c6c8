/*
 * Checks the order confirmation screen for a VIP plan: its title, description, price and duration,
 * and how the inviter line reads with and without a bound inviter. It also covers binding an
 * inviter through the dialog, removing one, and submitting an order. open() starts the screen from
 * a plan intent and waits until the inviter line holds the expected text, the sign that loading
 * has finished.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SubmitOrderActivityTest extends OrdersBase {

    private SubmitOrderActivity open(Intent plan, String text) throws Exception {
        SubmitOrderActivity a = start(SubmitOrderActivity.class, plan);
        waitFor(() -> text(a, R.id.tv_name).contains(text));
        return a;
    }

    /**
     * Registers a second user with a nickname; once bound, the line reads 来自 plus that nickname
     * plus 的邀请.
     */
    private void inviter() {
        newUser("13900000002", "123456");
        user("13900000002").put("nickname", "张老师");
    }

    @Test
    public void confirmsThePlan() throws Exception {
        buyer(null, null);
        SubmitOrderActivity a = open(planIntent(), "请选择您的邀请人");
        assertEquals("季度VIP", text(a, R.id.tv_title));
        assertEquals("开通3个月VIP，畅听VIP课程", text(a, R.id.tv_info));
        assertEquals("90.00", text(a, R.id.tv_money));
        assertEquals("90.00", text(a, R.id.tv_pay_money));
        // The default plan shows its days with the bonus in brackets, and the plan with id 2 shows
        // 永久.
        assertEquals("90天(额外赠送10天)", text(a, R.id.tv_time));
        // Cancel stays hidden while no inviter is bound.
        assertEquals(View.GONE, a.findViewById(R.id.btn_cancel).getVisibility());
        inviter();
        // Setting invite directly on the buyer's record binds the inviter without the dialog; the
        // next open reads it from there.
        user(PHONE).put("invite", "13900000002");
        a = open(planIntent().putExtra("id", "2"), "来自张老师的邀请");
        assertEquals("永久", text(a, R.id.tv_time));
    }

    @Test
    public void bindsAnInviter() throws Exception {
        buyer(null, null);
        inviter();
        SubmitOrderActivity a = open(planIntent(), "请选择您的邀请人");
        click(a, R.id.btn_add);
        // A five-digit number is refused with a toast, and the dialog stays open for a second try.
        answerDialog("12345");
        assertEquals("请输入推荐人手机号", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answerDialog("13900000002");
        waitFor(() -> text(a, R.id.tv_name).equals("来自张老师的邀请"));
        assertEquals("修改绑定", text(a, R.id.btn_add));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_cancel).getVisibility());
        // Binding writes the inviter's phone into the buyer's invite field in the backend.
        assertEquals("13900000002", user(PHONE).getString("invite"));
    }

    @Test
    public void removesTheInviter() throws Exception {
        buyer(null, null);
        inviter();
        user(PHONE).put("invite", "13900000002");
        SubmitOrderActivity a = open(planIntent(), "来自张老师的邀请");
        click(a, R.id.btn_cancel);
        waitFor(() -> text(a, R.id.tv_name).equals("请选择您的邀请人"));
        assertEquals("新增绑定", text(a, R.id.btn_add));
        // Removing the inviter clears invite in the backend, so getString returns null.
        assertNull(user(PHONE).getString("invite"));
    }

    @Test
    public void submitsAnUnpaidOrderAtTheStoredPrice() throws Exception {
        buyer(null, null);
        // The intent's money extra is 1.00, but the order is created at the plan's stored 90.00.
        // The pay screen still receives the 1.00 from the intent, as checked below.
        SubmitOrderActivity a = open(planIntent().putExtra("money", "1.00"), "请选择您的邀请人");
        click(a, R.id.btn_submit);
        Intent pay = started(a);
        JSONObject order = backend.table("orders").get(0);
        assertEquals("90.00", order.getString("tran_amt"));
        assertEquals("0", order.getString("order_status"));
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getString("order_sn"), pay.getStringExtra("order_sn"));
        assertEquals("1.00", pay.getStringExtra("tran_amt"));
        assertEquals("季度VIP", pay.getStringExtra("title"));
        assertEquals(1, pay.getIntExtra("type", 0));
        assertEquals(order.getLongValue("addtime"), pay.getLongExtra("addtime", 0));
    }
}
