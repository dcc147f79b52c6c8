package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.widget.CheckBox;

import com.midedex.xuheapp.AppTest;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;


/** Helpers of the Account screens' tests: typing, clicking, the SMS code in the backend store. */
public abstract class AccountTest extends AppTest {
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
