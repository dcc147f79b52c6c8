/*
 * Drives SetPayPasswordActivity as it is opened from the profile row. fill() enters a phone,
 * requests an SMS code, types the code the backend sent, enters the password twice and submits. A
 * matching phone with six digits stores the hashed password and makes my_zone report pay_pass 1.
 * Another phone or a five-digit password is refused with a toast.
 */
package com.midedex.xuheapp.activity;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.utils.StringUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SetPayPasswordActivityTest extends ProfileBase {

    private SetPayPasswordActivity fill(String phone, String pwd, String again) throws Exception {
        open();
        SetPayPasswordActivity a = row(R.id.layout_change_pay_pwd, SetPayPasswordActivity.class);
        type(a, R.id.et_user_name, phone);
        a.findViewById(R.id.btn_check_code).performClick();
        waitFor(() -> "发送成功".equals(toast()));
        // sms(phone) reads the code the backend issued for this phone, so the code request must
        // succeed before this step.
        type(a, R.id.et_smscode, sms(phone));
        type(a, R.id.et_set_pwd, pwd);
        type(a, R.id.et_set_pwdagain, again);
        a.findViewById(R.id.btn_commit).performClick();
        return a;
    }

    @Test
    public void setsThePayPassword() throws Exception {
        SetPayPasswordActivity a = fill(PHONE, "123456", "123456");
        waitFor(a::isFinishing);
        assertEquals("支付密码设置成功", toast());
        // The password is stored as StringUtil.getPwd of the digits with xuhe appended, not as the
        // digits themselves.
        assertEquals(StringUtil.getPwd("123456xuhe"), user(PHONE).getString("pay_pass"));
        JSONObject token = new JSONObject();
        token.put("token", user(PHONE).getString("token"));
        assertEquals("1", ((JSONObject) backend.call("/home/zm/my_zone", token)).getJSONObject("data").getString("pay_pass"));
    }

    @Test
    public void otherPhoneOrNotSixDigits() throws Exception {
        SetPayPasswordActivity a = fill("13900000009", "123456", "123456");
        assertEquals("请输入您注册时绑定的手机号", toast());
        type(a, R.id.et_user_name, PHONE);
        type(a, R.id.et_set_pwd, "12345");
        a.findViewById(R.id.btn_commit).performClick();
        // The length message is shown even though the two entries now also differ, since the
        // confirmation still holds 123456.
        assertEquals("支付密码为6位数字", toast());
    }
}
