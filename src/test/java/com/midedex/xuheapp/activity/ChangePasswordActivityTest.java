/*
 * Fills the change-password form from the profile row with the old, new and repeated passwords and
 * commits at once. When the two new passwords match, the user's stored password becomes
 * StringUtil.getPwd of the new one. A mismatch is refused on the screen, and an unknown token
 * gives the expired-login toast and sends the user to login.
 */
package com.midedex.xuheapp.activity;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.utils.StringUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChangePasswordActivityTest extends ProfileBase {

    /**
     * Opens the profile, types all three fields and clicks commit, leaving every check to the
     * caller.
     */
    private ChangePasswordActivity fill(String old, String pwd, String again) throws Exception {
        open();
        ChangePasswordActivity a = row(R.id.layout_change_password, ChangePasswordActivity.class);
        type(a, R.id.et_user_pwd, old);
        type(a, R.id.et_new_pwd, pwd);
        type(a, R.id.et_new_again_pwd, again);
        a.findViewById(R.id.btn_commit).performClick();
        return a;
    }

    @Test
    public void changesThePassword() throws Exception {
        ChangePasswordActivity a = fill("123456", "654321", "654321");
        waitFor(a::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals(StringUtil.getPwd("654321"), user(PHONE).getString("password"));
    }

    @Test
    public void mismatchOrUnknownToken() throws Exception {
        ChangePasswordActivity a = fill("123456", "654321", "654320");
        assertEquals("两次输入的新密码不一致", toast());
        // Once the repeat matches, a token the backend doesn't know makes the change fail with the
        // expired-login toast.
        XuHeApplication.token = "unknown";
        type(a, R.id.et_new_again_pwd, "654321");
        a.findViewById(R.id.btn_commit).performClick();
        waitFor(a::isFinishing);
        assertEquals("登录过期，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
