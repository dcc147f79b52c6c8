package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.AppTest;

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
            if (phone.equals(row.getString("username"))) {
                return row.getString("code");
            }
        }
        return null;
    }
}
