package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.AppTest;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.utils.StringUtil;

import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the orders, payment, VIP and wallet tests. */
abstract class OrdersBase extends AppTest {
    static final String PHONE = "13800000001";

    /** Logs in a buyer with this balance and pay password (null: none set). */
    void buyer(String balance, String payPass) throws Exception {
        String token = newUser(PHONE, "123456");
        if (balance != null) {
            user(PHONE).put("total_amt", balance);
        }
        if (payPass != null) {
            user(PHONE).put("pay_pass", StringUtil.getPwd(payPass + "xuhe"));
        }
        login(token);
    }

    /** An unpaid order of the logged-in buyer for this good; its stored record. */
    JSONObject order(String type, String id) throws Exception {
        JSONObject f = new JSONObject();
        f.put("token", user(PHONE).getString("token"));
        f.put("type", type);
        f.put("id", id);
        backend.call("/home/wap/add_order.html", f);
        return backend.table("orders").get(backend.table("orders").size() - 1);
    }

    /** The next activity the screen starts, once it has. */
    Intent started(Activity a) throws InterruptedException {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Types into the latest dialog's field (FixDialog edittext / TipDialog password) and confirms. */
    void answerDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        EditText e = d.findViewById(R.id.edittext);
        if (e == null) {
            e = d.findViewById(R.id.dialog_pullout_pass);
        }
        e.setText(text);
        View ok = d.findViewById(R.id.btn_ok);
        click(ok != null ? ok : d.findViewById(R.id.tv_tipDialog_confirm));
    }

    /** Lets answers still on their way arrive (requests a screen sent without showing anything). */
    void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** A VIP plan's extras as BuyVIPActivity sends them. */
    static Intent planIntent() {
        return new Intent().putExtra("type", 2).putExtra("id", "1").putExtra("money", "90.00")
                .putExtra("title", "季度VIP").putExtra("info", "开通3个月VIP，畅听VIP课程");
    }
}
