/*
 * Changes the nickname from the profile's name row. Success finishes the screen, shows the new
 * name on the profile and stores it in the user record. Blank input is refused on the screen, a
 * null token sends the user to login, and an unreachable proxy gives the network-error toast.
 */
package com.midedex.xuheapp.activity;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChangeNameActivityTest extends ProfileBase {

    @Test
    public void changesTheNickname() throws Exception {
        open();
        ChangeNameActivity a = row(R.id.layout_name, ChangeNameActivity.class);
        type(a, R.id.et_nickname, "小荷");
        a.findViewById(R.id.btn_commit).performClick();
        waitFor(a::isFinishing);
        assertEquals("成功", toast());
        backShows(a, R.id.tv_name, "小荷");
        assertEquals("小荷", user(PHONE).getString("nickname"));
    }

    @Test
    public void blankOrLoggedOut() throws Exception {
        open();
        ChangeNameActivity a = row(R.id.layout_name, ChangeNameActivity.class);
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入昵称", toast());
        // With no token the commit is refused with the expired-login toast, and LoginActivity is
        // started.
        XuHeApplication.token = null;
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("登录过期，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void networkDown() throws Exception {
        open();
        ChangeNameActivity a = row(R.id.layout_name, ChangeNameActivity.class);
        type(a, R.id.et_nickname, "小荷");
        // Requests go through the proxy named in system properties, so changing its port makes
        // this request fail to connect.
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        a.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> "网络异常".equals(toast()));
    }
}
