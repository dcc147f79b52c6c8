/*
 * Binds a WeChat login to a new phone account. The WeChat auth answer is preset on
 * UMShareAPI.authAnswer, the login screen starts BindWxActivity for a result, and the registration
 * form is filled and submitted. The backend user then holds the unionid and nickname. Handing
 * result code 5 back to the login screen makes it finish.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;

import com.midedex.xuheapp.R;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindWxActivityTest extends AccountTest {

    /**
     * Clears the preset auth answer after each test, so later tests start with no WeChat user.
     */
    @After
    public void noWeChatAnswer() {
        UMShareAPI.authAnswer = null;
    }

    @Test
    public void bindsAnUnknownWeChatUser() throws Exception {
        Map<String, String> wx = new HashMap<>();
        wx.put("unionid", "wx-2");
        wx.put("nickname", "微信荷友");
        UMShareAPI.authAnswer = wx;
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.img_wechat_login);
        // The bind screen is started only after the auth answer is handled, so the test polls for
        // it.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(BindWxActivity.class.getName(), started.intent.getComponent().getClassName());
        BindWxActivity a = start(BindWxActivity.class, started.intent);
        fillReg(a, "13800000003");
        click(a, R.id.btn_reg);
        waitFor(a::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals(5, shadowOf(a).getResultCode());
        assertEquals("wx-2", user("13800000003").getString("unionid"));
        assertEquals("微信荷友", user("13800000003").getString("wx_nickname"));
        // Passing result 5 back reproduces what the bind screen returned, and the login screen
        // reacts by finishing.
        shadowOf(login).receiveResult(started.intent, 5, new Intent());
        assertTrue(login.isFinishing());
    }

    @Test
    public void sendsTheCodeWithoutAWeChatUser() throws Exception {
        // Even without a WeChat user in the intent, requesting the code must succeed. The wait
        // inside fillReg is the assertion.
        fillReg(start(BindWxActivity.class, new Intent()), "13800000003"); // waits for 发送成功
    }
}
