/*
 * Tests registration in RegActivity and the area picker SelectAdressActivity. reg taps the
 * register button and waits for the given toast, so registersFromLogin reads the app's own
 * validation messages one by one. The area choice is kept in XuHeApplication's static fields
 * area_id, province and area, which the tests set or read directly. Results go back to the opener
 * with receiveResult, so LoginActivity and RegActivity react to them.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.dialog.InviteDialog;
import com.midedex.xuheapp.utils.UrlUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegActivityTest extends AccountTest {

    private void reg(Activity a, String toast) throws Exception {
        click(a, R.id.btn_reg);
        waitFor(() -> toast.equals(toast()));
    }

    @Test
    public void registersFromLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.btn_quick_reg);
        Intent intent = next();
        RegActivity a = start(RegActivity.class, intent);
        Button code = a.findViewById(R.id.btn_check_code);
        // The code button starts disabled; after fillReg it stays disabled while it counts down in
        // seconds.
        assertFalse(code.isEnabled());
        fillReg(a, "13800000002");
        assertFalse(code.isEnabled());
        assertTrue(code.getText().toString().endsWith("秒"));
        type(a, R.id.et_again_user_pwd, "1234567");
        reg(a, "两次密码输入的不一致");
        // 12345 also differs from the repeated 1234567, yet the length message shows, so the
        // length check comes before the match check.
        type(a, R.id.et_user_pwd, "12345");
        reg(a, "密码的长度不能小于6位");
        type(a, R.id.et_user_pwd, "1234567");
        ((CheckBox) a.findViewById(R.id.cb_xieyi)).setChecked(false);
        reg(a, "请同意协议");
        // Clearing area_id makes the area check fail; it is set back to 21 before the code check.
        XuHeApplication.area_id = null;
        reg(a, "请选择地址");
        XuHeApplication.area_id = "21";
        ((CheckBox) a.findViewById(R.id.cb_xieyi)).setChecked(true);
        String sms = sms("13800000002");
        type(a, R.id.et_smscode, "x");
        reg(a, "验证码错误");
        type(a, R.id.et_smscode, sms);
        reg(a, "注册成功");
        // With result code 5 the new user's token is in XuHeApplication.token, and LoginActivity
        // finishes on receiving 5.
        assertEquals(5, shadowOf(a).getResultCode());
        assertEquals(user("13800000002").getString("token"), XuHeApplication.token);
        assertEquals("21", user("13800000002").getString("area"));
        shadowOf(login).receiveResult(intent, 5, shadowOf(a).getResultIntent());
        assertTrue(login.isFinishing());
    }

    /** The InviteDialog shown (loading dialogs may show after it). */
    private static InviteDialog invite() {
        // Searches every shown dialog, since a loading dialog may be the latest one; returns null
        // while no InviteDialog has shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof InviteDialog) {
                return (InviteDialog) d;
            }
        }
        return null;
    }

    @Test
    public void takesTheInvitation() throws Exception {
        RegActivity a = start(RegActivity.class, null);
        // This phone has an inviter in the backend data, whose nickname the dialog shows;
        // confirming fills the invite field with the inviter's phone, which is stored on the new
        // user.
        fillReg(a, "13900000009");
        waitFor(() -> invite() != null);
        InviteDialog d = invite();
        assertEquals("荷友", ((TextView) d.findViewById(R.id.tv_invite_nickname)).getText().toString());
        d.findViewById(R.id.btn_invite_ok).performClick();
        assertEquals("13800000009", text(a, R.id.et_invite));
        reg(a, "注册成功");
        assertEquals("13800000009", user("13900000009").getString("invite"));
    }

    @Test
    public void networkDown() throws Exception {
        RegActivity a = start(RegActivity.class, null);
        fillReg(a, "13900000009");
        waitFor(() -> invite() != null); // no request left on the way
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        reg(a, "网络异常");
    }

    private void waitRows(ListView lv, String first) throws Exception {
        // More than one row, with the expected first row, means the list for that level has
        // loaded.
        waitFor(() -> lv.getChildCount() > 1 && first.equals(((TextView) lv.getChildAt(0)).getText().toString()));
    }

    @Test
    public void picksTheArea() throws Exception {
        RegActivity reg = start(RegActivity.class, null);
        click(reg, R.id.layout_selectadress);
        Intent intent = next();
        SelectAdressActivity a = start(SelectAdressActivity.class, intent);
        ListView lv = a.findViewById(R.id.lv_selectadress);
        waitRows(lv, "广东省");
        // Row 1 of the provinces is not open and only toasts; row 0, 广东省, loads its cities, and
        // the back key returns to the provinces.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertEquals("该地区暂未开放", toast());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        waitRows(lv, "广州市");
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitRows(lv, "广东省");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        waitRows(lv, "广州市");
        // Picking the second city finishes the picker with area_id 22 and province 2, and the
        // result fills RegActivity's area as province plus city.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertTrue(a.isFinishing());
        assertEquals("22", XuHeApplication.area_id);
        assertEquals("2", XuHeApplication.province);
        shadowOf(reg).receiveResult(intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals("广东省深圳市", text(reg, R.id.tv_area));
    }

    @Test
    public void cityListWithoutItsFields() throws Exception {
        // Without the status field in that area row, the city list fails with 网络异常; once it is
        // restored, the list loads and the first city sets area to 广东省广州市.
        backend.table("areas").get(2).remove("status");
        SelectAdressActivity a = start(SelectAdressActivity.class, null);
        ListView lv = a.findViewById(R.id.lv_selectadress);
        waitRows(lv, "广东省");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        waitFor(() -> "网络异常".equals(toast()));
        backend.table("areas").get(2).put("status", "1");
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        waitRows(lv, "广州市");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("广东省广州市", XuHeApplication.area);
    }

    @Test
    public void opensTheAgreement() {
        click(start(RegActivity.class, null), R.id.tv_xieyi);
        WebViewActivity a = start(WebViewActivity.class, next());
        // The agreement link opens WebViewActivity on the agreement url.
        assertEquals(UrlUtils.xieyi(), shadowOf(a.webView).getLastLoadedUrl());
    }
}
