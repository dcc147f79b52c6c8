package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.AppTest;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Account screens' tests: typing, clicking, the SMS code in the backend store. */
public abstract class AccountTest extends AppTest {
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The last code the backend "sent" to the phone. */
    protected String sms(String phone) {
        for (JSONObject row : backend.table("sms")) {
            if (phone.equals(row.getString("phone"))) {
                return row.getString("code");
            }
        }
        return null;
    }

    /** Fills a registration form (activity_reg): phone, its SMS code, passwords, area (as the picker leaves it), agreed. */
    protected void fillReg(Activity a, String phone) throws Exception {
        type(a, R.id.et_user_name, phone);
        click(a, R.id.btn_check_code);
        waitFor(() -> "发送成功".equals(toast()));
        type(a, R.id.et_smscode, sms(phone));
        type(a, R.id.et_user_pwd, "123456");
        type(a, R.id.et_again_user_pwd, "123456");
        XuHeApplication.area_id = "21";
        XuHeApplication.province = "2";
        ((CheckBox) a.findViewById(R.id.cb_xieyi)).setChecked(true);
    }
}
