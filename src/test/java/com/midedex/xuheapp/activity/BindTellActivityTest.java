/*
 * Opens the bind-phone row from the profile, requests an SMS code for the new number, enters it
 * with the login password and commits. Success finishes the screen, and the profile row then shows
 * the new number. Submitting with every field empty gives a single toast naming all three fields.
 */
package com.midedex.xuheapp.activity;

import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BindTellActivityTest extends ProfileBase {

    @Test
    public void bindsANewPhone() throws Exception {
        open();
        BindTellActivity a = row(R.id.layout_binding_tel, BindTellActivity.class);
        type(a, R.id.et_tellnumber, "13900000002");
        a.findViewById(R.id.btn_check_code).performClick();
        // The send toast arrives only after the backend answers, so the code is read from its
        // store after that wait.
        waitFor(() -> "发送成功".equals(toast()));
        type(a, R.id.et_check_code, sms("13900000002"));
        type(a, R.id.et_user_pwd, "123456");
        a.findViewById(R.id.btn_commit).performClick();
        waitFor(a::isFinishing);
        assertEquals("手机号修改成功", toast());
        backShows(a, R.id.tv_tel, "13900000002");
    }

    @Test
    public void blankFields() throws Exception {
        open();
        BindTellActivity a = row(R.id.layout_binding_tel, BindTellActivity.class);
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("手机号、验证码、登录密码不能为空", toast());
    }
}
