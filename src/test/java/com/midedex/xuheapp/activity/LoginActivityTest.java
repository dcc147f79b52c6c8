/*
 * Tests the login screen: the password login with its error toasts, the clear button, login
 * through the share-SDK authorization, and that the local user database stores a hashed password.
 * A successful login sets XuHeApplication.token and saves it to preferences. It also sends the
 * com.midedex.xuheapp.login broadcast before the screen finishes.
 */
package com.midedex.xuheapp.activity;

import android.view.View;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.db.UserDB;
import com.midedex.xuheapp.utils.PreferenceUtil;
import com.midedex.xuheapp.utils.StringUtil;

import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AccountTest {

    @Test
    public void logsIn() throws Exception {
        newUser("13800000001", "123456");
        LoginActivity a = start(LoginActivity.class, null);
        click(a, R.id.btn_login);
        // Empty fields are rejected before any request, so the toast is read at once; the
        // wrong-password toast below comes from a reply and needs waitFor.
        assertEquals("用户名和密码不能为空", toast());
        type(a, R.id.et_user_name, "13800000001");
        type(a, R.id.et_user_pwd, "654321");
        click(a, R.id.btn_login);
        waitFor(() -> "用户名或密码错误".equals(toast()));
        type(a, R.id.et_user_pwd, "123456");
        click(a, R.id.btn_login);
        waitFor(a::isFinishing);
        assertEquals("登录成功", toast());
        // The token comes from the backend user record and must match both the app's static token
        // and the copy in preferences.
        assertEquals(user("13800000001").getString("token"), XuHeApplication.token);
        assertEquals(XuHeApplication.token, PreferenceUtil.getString("token"));
        assertEquals("com.midedex.xuheapp.login",
                shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void clearButtonEmptiesBothFields() {
        LoginActivity a = start(LoginActivity.class, null);
        View clear = a.findViewById(R.id.btn_clear);
        // The clear button is invisible while both fields are empty, visible once either holds
        // text, and invisible again after clearing.
        assertEquals(View.INVISIBLE, clear.getVisibility());
        type(a, R.id.et_user_name, "138");
        type(a, R.id.et_user_pwd, "secret");
        assertEquals(View.VISIBLE, clear.getVisibility());
        click(a, R.id.btn_clear);
        assertEquals("", text(a, R.id.et_user_name) + text(a, R.id.et_user_pwd));
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @After
    public void noWeChatAnswer() {
        // authAnswer is static, so it is reset after each test to keep a granted answer from
        // reaching other tests.
        UMShareAPI.authAnswer = null;
    }

    @Test
    public void weChatLogin() throws Exception {
        LoginActivity a = start(LoginActivity.class, null);
        click(a, R.id.img_wechat_login);
        // With no answer set, the authorization ends as cancelled and no login happens.
        waitFor(() -> "授权取消".equals(toast()));
        newUser("13800000001", "123456");
        user("13800000001").put("unionid", "wx-1");
        // The backend user is bound to unionid wx-1 and the authorization returns that id, so the
        // login finds this user.
        UMShareAPI.authAnswer = Collections.singletonMap("unionid", "wx-1");
        click(a, R.id.img_wechat_login);
        waitFor(a::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(user("13800000001").getString("token"), XuHeApplication.token);
        assertEquals("13800000001", XuHeApplication.mUser.getUsername());
    }

    @Test
    public void storedLoginHoldsNoPlainPassword() {
        UserDB db = new UserDB(RuntimeEnvironment.getApplication(), "user.db", null, 1);
        db.updateUser("13800000001", "123456");
        // Reads the user table directly: the stored password is the getPwd hash of "123456", not
        // the plain text.
        android.database.Cursor c = db.getReadableDatabase().rawQuery("select password from user_info", null);
        c.moveToFirst();
        assertEquals(StringUtil.getPwd("123456"), c.getString(0));
        c.close();
    }
}
