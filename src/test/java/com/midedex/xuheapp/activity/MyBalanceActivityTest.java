/*
 * Tests the wallet screen: the balance and finance records, a top-up through the recharge screen,
 * and a withdrawal through the screen that its 提现 button starts. Helpers seed finance rows, open
 * the wallet once its balance text appears, and hand the intent the wallet launched to the
 * withdrawal screen with an amount typed in. The money checks read the user's total_amt back from
 * the backend after each flow, so a refused or failed payment must leave it unchanged.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyBalanceActivityTest extends OrdersBase {

    /**
     * Waits for the balance text, which carries a ￥ prefix, so that a test starts only after the
     * wallet's data has loaded.
     */
    private MyBalanceActivity open(String balance) throws Exception {
        MyBalanceActivity a = start(MyBalanceActivity.class, null);
        waitFor(() -> text(a, R.id.tv_balance).equals("￥" + balance));
        return a;
    }

    private void record(String type, String amt, String info) {
        // addtime is in seconds; showsBalanceAndRecords multiplies it into 1700000000000 ms to
        // build the expected date and time.
        JSONObject f = JSONObject.parseObject("{\"addtime\":\"1700000000\",\"status_info\":\"已完成\"}");
        f.put("type", type);
        f.put("amt", amt);
        f.put("info", info);
        f.put("username", PHONE);
        // Each row is tied to the test account through username PHONE.
        backend.table("finance").add(f);
    }

    /** The withdrawal screen as 提现 opens it, amount typed in. */
    private WalletPulloutActivity pullout(MyBalanceActivity a, String amount) throws Exception {
        click(a, R.id.btn_pullout);
        // started(a) is the intent the wallet launched, so the withdrawal screen is started with
        // the extras the wallet gave it.
        WalletPulloutActivity w = start(WalletPulloutActivity.class, started(a));
        ((TextView) w.findViewById(R.id.et_pullout_moneySum)).setText(amount);
        return w;
    }

    @Test
    public void showsBalanceAndRecords() throws Exception {
        buyer("60.00", null);
        record("0", "90.00", "季度VIP");
        record("1", "100.00", "充值");
        MyBalanceActivity a = open("60.00");
        ListView lv = a.findViewById(R.id.lv_balance);
        waitFor(() -> lv.getChildCount() == 2);
        assertEquals("我的钱包", text(a, R.id.topbar_tv_title));
        Date t = new Date(1700000000000L);
        // Formatting the expected values with SimpleDateFormat, rather than writing fixed strings,
        // keeps the check independent of the default time zone.
        assertEquals(new SimpleDateFormat("MM-dd").format(t), text(lv.getChildAt(0), R.id.tv_recharge_date));
        assertEquals(new SimpleDateFormat("HH:mm").format(t), text(lv.getChildAt(0), R.id.tv_recharge_time));
        // Row 0 holds the type "1" record, which was added last, and shows +100.00 in green; the
        // type "0" record in row 1 shows -90.00 in red.
        TextView plus = lv.getChildAt(0).findViewById(R.id.tv_recharge_money);
        assertEquals("+100.00", plus.getText().toString());
        assertEquals(Color.parseColor("#388100"), plus.getCurrentTextColor());
        TextView minus = lv.getChildAt(1).findViewById(R.id.tv_recharge_money);
        assertEquals("-90.00", minus.getText().toString());
        assertEquals(Color.parseColor("#FC1406"), minus.getCurrentTextColor());
        assertEquals("季度VIP", text(lv.getChildAt(1), R.id.tv_recharge_content));
        assertEquals("已完成", text(lv.getChildAt(1), R.id.tv_recharge_status));
    }

    @Test
    public void topsUpUnpaid() throws Exception {
        buyer("0.00", null);
        MyBalanceActivity a = open("0.00");
        click(a, R.id.btn_recharge);
        // The dialog is answered with 50, which must reach the recharge screen as its money extra
        // and show there as ￥50.
        answerDialog("50");
        Intent next = started(a);
        assertEquals("50", next.getStringExtra("money"));
        // The recharge screen is built directly from the launched intent.
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class, next).setup().get();
        assertEquals("￥50", text(r, R.id.tv_money));
        click(r, R.id.pay_ll_alipay);
        click(r, R.id.tv_pay);
        // Paying by Alipay fails here with 支付失败, and total_amt stays 0.00.
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals("0.00", user(PHONE).getString("total_amt"));
    }

    @Test
    public void withdraws() throws Exception {
        // Here 123456 is the pay password: it succeeds at the dialog below, while 654321 fails in
        // the next test.
        buyer("100.00", "123456");
        // Bank details stored on the user fill the withdrawal screen's name, card and bank fields.
        user(PHONE).put("bank", JSONObject.parseObject("{\"truename\":\"张三\",\"bank_sn\":\"6222000011112222\",\"bank_address\":\"工商银行\"}"));
        WalletPulloutActivity w = pullout(open("100.00"), "30");
        assertEquals("张三", text(w, R.id.tv_pullout_userName));
        assertEquals("6222000011112222", text(w, R.id.tv_pullout_bankNum));
        assertEquals("工商银行", text(w, R.id.tv_pullout_bankName));
        assertEquals("友情提示：提现申请1-3个工作日内到账", text(w, R.id.tv_tixian_tips));
        assertEquals("100.00元", text(w, R.id.tv_allowed_money));
        click(w, R.id.btn_pullout_next);
        answerDialog("123456");
        waitFor(w::isFinishing);
        assertEquals("提现申请成功", toast());
        // 100.00 minus the 30 withdrawn leaves 70.00, and the new finance row waits in 审核中.
        assertEquals("70.00", user(PHONE).getString("total_amt"));
        assertEquals("审核中", backend.table("finance").get(0).getString("status_info"));
    }

    @Test
    public void refusesAWrongWithdrawal() throws Exception {
        buyer("100.00", "123456");
        WalletPulloutActivity w = pullout(open("100.00"), "30");
        ((TextView) w.findViewById(R.id.tv_pullout_userName)).setText("张三");
        ((TextView) w.findViewById(R.id.tv_pullout_bankNum)).setText("6222000011112222");
        // No bank is stored for this user, so the name and card are typed into the screen before
        // trying.
        click(w, R.id.btn_pullout_next);
        // 654321 differs from the 123456 pay password, so the request is refused.
        answerDialog("654321");
        waitFor(() -> "支付密码错误".equals(toast()));
        ((TextView) w.findViewById(R.id.et_pullout_moneySum)).setText("300");
        // 300 exceeds the 100.00 balance, so even the right password is refused with the
        // over-balance message.
        click(w, R.id.btn_pullout_next);
        answerDialog("123456");
        waitFor(() -> "提现金额超出可用余额".equals(toast()));
        assertFalse(w.isFinishing());
        assertEquals("100.00", user(PHONE).getString("total_amt"));
        // Without a pay password the wallet refuses 提现 before starting anything.
        user(PHONE).remove("pay_pass");
        MyBalanceActivity a = open("100.00");
        click(a, R.id.btn_pullout);
        waitFor(() -> "请先设置支付密码".equals(toast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        // None of the refused attempts wrote a finance row.
        assertTrue(backend.table("finance").isEmpty());
    }
}
