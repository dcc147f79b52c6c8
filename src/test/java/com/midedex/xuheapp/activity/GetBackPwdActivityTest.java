/*
 * Walks through the password reset from the login screen. The reset screen rejects empty fields,
 * sends an SMS code and disables its send button, then accepts that code with a new password and
 * finishes. Last, a direct login call with the new hashed password returns code "0".
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.utils.StringUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GetBackPwdActivityTest extends AccountTest {

    @Test
    public void resetsThePassword() throws Exception {
        newUser("13800000001", "123456");
        click(start(LoginActivity.class, null), R.id.btn_back_getpwd);
        Intent intent = next();
        assertEquals(GetBackPwdActivity.class.getName(), intent.getComponent().getClassName());
        GetBackPwdActivity a = start(GetBackPwdActivity.class, intent);
        click(a, R.id.btn_reset_pwd);
        // Checked at once without waiting, because empty fields are rejected before any request is
        // made.
        assertEquals("手机号、短信验证码或者新密码不能为空", toast());
        type(a, R.id.et_user_name, "13800000001");
        click(a, R.id.btn_check_code);
        waitFor(() -> "发送成功".equals(toast()));
        assertFalse(a.findViewById(R.id.btn_check_code).isEnabled());
        // sms() supplies the code that the backend sent to this number.
        type(a, R.id.et_check_code, sms("13800000001"));
        type(a, R.id.et_new_pwd, "654321");
        click(a, R.id.btn_reset_pwd);
        waitFor(a::isFinishing);
        assertEquals("密码重置成功", toast());
        JSONObject f = new JSONObject();
        f.put("username", "13800000001");
        // The login endpoint takes the password already hashed by StringUtil.getPwd, the same hash
        // the app sends.
        f.put("password", StringUtil.getPwd("654321"));
        assertEquals("0", ((JSONObject) backend.call("/home/wap/login.html", f)).getString("code"));
    }
}
