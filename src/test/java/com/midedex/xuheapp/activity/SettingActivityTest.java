/*
 * Tests the settings screen after a logged-in start: the version and cache size labels, cache
 * clearing, and two switches stored in preferences. It also covers the version check with and
 * without a newer build, logout clearing both static and stored login state, and the feedback and
 * about screens reached from its rows.
 */
package com.midedex.xuheapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AccountTest {

    private SettingActivity open() throws Exception {
        login(newUser("13800000001", "123456"));
        // Storing the token in preferences as well lets logsOut check that it is cleared there.
        PreferenceUtil.putString("token", XuHeApplication.token);
        return start(SettingActivity.class, null);
    }

    @Test
    public void showsVersionAndClearsTheCache() throws Exception {
        SettingActivity a = open();
        // Writes a 2048-byte file into the cache dir; 2048 / 1024 gives the 2.00KB expected below.
        Files.write(new File(a.getCacheDir(), "x").toPath(), new byte[2048]);
        // A second start is needed because the first instance was created before the file existed.
        a = start(SettingActivity.class, null);
        assertEquals("1.0", text(a, R.id.tv_vision));
        assertEquals("2.00KB", text(a, R.id.tv_size));
        click(a, R.id.rl_settings_clear);
        assertEquals("缓存已清除", toast());
        assertEquals("0B", text(a, R.id.tv_size));
    }

    @Test
    public void switches() throws Exception {
        SettingActivity a = open();
        // The second switch allows mobile-data viewing and stores is4GSee true. The third turns
        // push off; reading isPush with a default of true still gives false, which proves the
        // value was written.
        click(a, R.id.iv_switch_two);
        assertEquals("允许2G/3G/4G观看", toast());
        assertTrue(PreferenceUtil.getBoolean("is4GSee", false));
        click(a, R.id.iv_switch_three);
        assertEquals("取消推送", toast());
        assertEquals(false, PreferenceUtil.getBoolean("isPush", true));
    }

    @Test
    public void checksTheVersion() throws Exception {
        SettingActivity a = open();
        click(a, R.id.rl_settings_version);
        waitFor(() -> "已是最新版本".equals(toast()));
    }

    @Test
    public void offersANewerVersion() throws Exception {
        SettingActivity a = open();
        // A stored version code of 2 makes the check offer an update dialog instead of the 已是最新版本
        // toast.
        backend.table("version").get(0).put("android_versoncode", "2");
        click(a, R.id.rl_settings_version);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the started
        // intent is read.
        shadowOf(getMainLooper()).idle();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://files.backend.example/apk/xuheapp.apk", view.getDataString());
    }

    @Test
    public void logsOut() throws Exception {
        SettingActivity a = open();
        // Stored user info is set here so the logout can be seen clearing it to an empty string.
        PreferenceUtil.putString("userinfo", "{\"username\":\"13800000001\"}");
        click(a, R.id.btn_exit);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(XuHeApplication.token);
        assertNull(XuHeApplication.mUser);
        assertEquals("", PreferenceUtil.getString("token"));
        assertEquals("", PreferenceUtil.getString("userinfo"));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void sendsFeedback() throws Exception {
        click(open(), R.id.rl_settings_feedback);
        // The row only starts FeedbackActivity; Robolectric does not launch started activities, so
        // the test starts it from that intent.
        FeedbackActivity a = start(FeedbackActivity.class, next());
        click(a, R.id.btn_feedback_commit);
        assertEquals("请输入反馈内容", toast());
        type(a, R.id.et_feedback, "很好用");
        click(a, R.id.btn_feedback_commit);
        waitFor(a::isFinishing);
        assertEquals("感谢您的反馈", toast());
        assertEquals("很好用", backend.table("feedback").get(0).getString("content"));
    }

    @Test
    public void showsAboutUs() throws Exception {
        click(open(), R.id.rl_settings_forus);
        ForusActivity a = start(ForusActivity.class, next());
        // The about screen shows the app name and the version label prefixed with 版本.
        assertEquals("学荷", text(a, R.id.tv_forus_name));
        assertEquals("版本 1.0", text(a, R.id.tv_forus_version));
    }
}
