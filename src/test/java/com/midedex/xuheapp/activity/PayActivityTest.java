/*
 * Tests PayActivity for a 90.00 VIP plan order paid by balance, Alipay and WeChat. opening
 * registers the buyer with the given balance and pay password, creates the order and starts the
 * pay screen with its extras. open also waits until the balance line shows 可用 and lets pending
 * answers arrive. PayTask.resultStatus and WXAPIFactory.payErrCode are static fields these tests
 * set to decide whether an Alipay or WeChat payment succeeds, so a success set in one test would
 * carry into the next unless reset after each.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends OrdersBase {
    private JSONObject order;

    @After
    public void unpaid() {
        PayTask.resultStatus = "6001";
        WXAPIFactory.payErrCode = -2;
    }

    /** The plan's pay screen as SubmitOrderActivity opens it, once the balance shows. */
    private PayActivity open(String balance, String payPass) throws Exception {
        PayActivity a = opening(balance, payPass);
        waitFor(() -> text(a, R.id.tv_yue).contains("可用"));
        // settle lets the screen's other answers arrive, so later toasts come from the taps under
        // test and not from a late reply.
        settle();
        return a;
    }

    /** The same, before the balance has answered. */
    private PayActivity opening(String balance, String payPass) throws Exception {
        buyer(balance, payPass);
        order = order("2", "1");
        return start(PayActivity.class, new Intent().putExtra("order_sn", order.getString("order_sn"))
                .putExtra("tran_amt", "90.00").putExtra("title", "季度VIP").putExtra("type", 1));
    }

    private void pay(Activity a, int way) {
        click(a, way);
        click(a, R.id.tv_pay);
    }

    @Test
    public void paysByBalance() throws Exception {
        buyer("100.00", "123456");
        // Goes through SubmitOrderActivity with the plan's extras, so PayActivity gets the exact
        // intent SubmitOrderActivity sends.
        SubmitOrderActivity submit = start(SubmitOrderActivity.class, planIntent());
        waitFor(() -> text(submit, R.id.tv_name).length() > 0);
        click(submit, R.id.btn_submit);
        Intent payIntent = started(submit);
        PayActivity a = start(PayActivity.class, payIntent);
        // The balance is expected as 100.0, with one decimal, although it is stored as 100.00.
        waitFor(() -> text(a, R.id.tv_yue).equals("余额支付(可用￥100.0)"));
        settle();
        pay(a, R.id.pay_ll_yue);
        answerDialog("123456");
        waitFor(a::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals(101, shadowOf(a).getResultCode());
        // Handing 101 back makes SubmitOrderActivity finish with the same code.
        shadowOf(submit).receiveResult(payIntent, 101, null);
        assertTrue(submit.isFinishing());
        assertEquals(101, shadowOf(submit).getResultCode());
        // 100.00 minus the 90.00 price leaves 10.00, and the order is marked paid.
        assertEquals("10.00", user(PHONE).getString("total_amt"));
        assertEquals("1", backend.table("orders").get(0).getString("order_status"));
        assertEquals("季度VIP", backend.table("finance").get(0).getString("info"));
        assertEquals("1", user(PHONE).getString("vip"));
        // The seconds left until vip_end_time are divided by 86400 and rounded to whole days; the
        // assertion expects 100, the plan's 90 plus 10 more.
        long days = Math.round((user(PHONE).getLongValue("vip_end_time") - System.currentTimeMillis() / 1000) / 86400.0);
        assertEquals(90 + 10, days);
    }

    @Test
    public void refusesWithoutAWayOrEnoughBalance() throws Exception {
        PayActivity a = open("0.00", "123456");
        // With no way selected, the pay tap only toasts; with a balance of 0.00, the balance row
        // is refused when tapped.
        click(a, R.id.tv_pay);
        assertEquals("请选择支付方式", toast());
        click(a, R.id.pay_ll_yue);
        assertEquals("余额不足", toast());
        // With 50.00 the balance row is still refused; Alipay is then tapped twice in a row before
        // pay, and the order must stay unpaid.
        a = open("50.00", "123456");
        click(a, R.id.pay_ll_yue);
        click(a, R.id.pay_ll_alipay);
        pay(a, R.id.pay_ll_alipay);
        assertEquals("余额不足", toast());
        assertEquals("0", order.getString("order_status"));
    }

    @Test
    public void startsNoDeselectedAlipay() throws Exception {
        // After two taps on Alipay, then the balance row and pay, the last toast is still 余额不足 and
        // no Alipay answer is expected.
        PayActivity a = open("50.00", "123456");
        click(a, R.id.pay_ll_alipay);
        click(a, R.id.pay_ll_alipay);
        pay(a, R.id.pay_ll_yue);
        assertEquals("余额不足", toast());
    }

    @Test
    public void refusesAWrongPayPassword() throws Exception {
        PayActivity a = open("100.00", "123456");
        pay(a, R.id.pay_ll_yue);
        answerDialog("654321");
        waitFor(() -> "支付密码错误".equals(toast()));
        // A wrong password leaves both the balance and the order status as they were.
        assertEquals("100.00", user(PHONE).getString("total_amt"));
        assertEquals("0", order.getString("order_status"));
    }

    @Test
    public void asksForAPayPasswordFirst() throws Exception {
        // With no pay password stored, a balance payment opens SetPayPasswordActivity instead of
        // the password dialog.
        PayActivity a = open("100.00", null);
        pay(a, R.id.pay_ll_yue);
        assertEquals(SetPayPasswordActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void alipayStaysUnpaidUnlessPaid() throws Exception {
        PayActivity a = open("0.00", null);
        // With the reset status 6001 Alipay fails and the screen stays open; after switching
        // resultStatus to 9000, tapping pay again succeeds with result 101.
        pay(a, R.id.pay_ll_alipay);
        waitFor(() -> "支付失败".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("0", order.getString("order_status"));
        PayTask.resultStatus = "9000";
        click(a, R.id.tv_pay);
        waitFor(a::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals(101, shadowOf(a).getResultCode());
    }

    @Test
    public void takesAWayBeforeTheBalanceArrives() throws Exception {
        final PayActivity a;
        synchronized (backend) { // the stand-in answers nothing meanwhile
            a = opening("100.00", null);
            click(a, R.id.pay_ll_alipay);
        }
        // Alipay was chosen before the balance answered, and the pay tap still goes to Alipay,
        // which fails under the default status.
        click(a, R.id.tv_pay);
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals("0", order.getString("order_status"));
    }

    @Test
    public void wechatStaysUnpaidUnlessPaid() throws Exception {
        PayActivity a = open("0.00", null);
        pay(a, R.id.pay_ll_weixin);
        // The screen started for the WeChat payment is built from that intent; payErrCode -2 leads
        // to 支付取消 and 0 to success with result 101.
        Robolectric.buildActivity(WXPayEntryActivity.class, started(a)).setup();
        waitFor(() -> "支付取消".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals("0", order.getString("order_status"));
        WXAPIFactory.payErrCode = 0;
        click(a, R.id.tv_pay);
        Robolectric.buildActivity(WXPayEntryActivity.class, started(a)).setup();
        waitFor(a::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals(101, shadowOf(a).getResultCode());
    }
}
