/*
 * Checks the Mine tab shown inside MainActivity through LauncherTest's helpers. mine(...) is
 * called with alternating field names and values for the user and returns the tab's view. The
 * tests cover how the level, earnings, balance, VIP expiry and avatar are shown, signing in, the
 * screen each row opens, the profile reload after a returned result, and the path from logout back
 * to the home tab.
 */
package com.midedex.xuheapp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midedex.xuheapp.LauncherTest;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The Mine tab as MainActivity shows it (tab 3, logged in): Mine's jobs 1-3, Launcher's jobs 4-6. */
public class MineFragmentTest extends LauncherTest {
    @Test
    public void showsTheProfile() throws Exception {
        // Serves the image bytes from the stub backend under /avatar/mine.png, so the avatar URL
        // given below points at a real picture.
        backend.files.put("/avatar/mine.png", Files.readAllBytes(Paths.get("stubs/server/media/pic.png")));
        // The assertions pin these mappings: an empty total_amt shows as "￥0.00", and vip 1 with
        // vip_end_time "0" shows a permanent expiry.
        View v = mine("vip", "1", "vip_end_time", "0", "vip_level", "黄金会员", "income_amt", "12.50", "total_amt", "",
                "avatar", backend.url("/avatar/mine.png"));
        assertEquals("等级：黄金会员", text(v, R.id.tv_userlevel));
        assertEquals("￥12.50", text(v, R.id.tv_earnings));
        assertEquals("￥0.00", text(v, R.id.tv_balance));
        assertEquals("到期时间: 永久", text(v, R.id.tv_viptime));
        assertEquals("立刻签到", text(v, R.id.btn_sign));
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso's batch delay
            return ((ImageView) v.findViewById(R.id.img_headimg)).getDrawable() != null;
        });
        // VIP is turned off in the stored user, then the test switches to tab 0 and back to tab 3.
        // The tab is expected to load the profile again, and the expiry text becomes empty.
        user(PHONE).put("vip", "0");
        MainActivity main = (MainActivity) v.getContext();
        tap(main, 0);
        tap(main, 3);
        waitFor(() -> text(v, R.id.tv_viptime).isEmpty());
    }

    @Test
    public void signsIn() throws Exception {
        // After a successful sign-in the button is disabled, the sign label shows "+5", and the
        // stored score is 5.
        View v = mine();
        v.findViewById(R.id.btn_sign).performClick();
        waitFor(() -> "已签到".equals(text(v, R.id.btn_sign)));
        assertFalse(v.findViewById(R.id.btn_sign).isEnabled());
        assertEquals("+5", text(v, R.id.tv_sign));
        assertEquals(5, user(PHONE).getIntValue("score"));
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        View v = mine();
        // Pairs of view id and expected activity class, read two at a time below. Some ids lead to
        // the same screen.
        Object[] rows = {R.id.img_setting, SettingActivity.class, R.id.img_headimg, PersonalDataActivity.class,
                R.id.layout_name, PersonalDataActivity.class, R.id.layout_scan, RichscanActivity.class,
                R.id.ll_pre_incoming, MyBalanceActivity.class, R.id.ll_my_wallet, MyBalanceActivity.class,
                R.id.layout_Promote_code, ShareQrcodeActivity.class, R.id.layout_offline_activity, OfflineActivity.class,
                R.id.layout_offline_course, OfflineCourseActivity.class, R.id.layout_myteam, MyteamActivity.class,
                R.id.layout_openvip, BuyVIPActivity.class, R.id.layout_mypoints, MyRankingActivity.class,
                R.id.layout_myactivity, MyActivityActivity.class, R.id.layout_mycourse, MyCourseActivity.class,
                R.id.layout_myfavorite, MyCollectActivity.class, R.id.layout_ordermanagement, OrderActivity.class,
                R.id.layout_palysetting, PlayActivity.class, R.id.layout_myqustion_myanswer, MyAnswerOrQuestionActivity.class,
                R.id.layout_myquestion, MyQuestionActivity.class, R.id.layout_myanswer, MyAnswerActivity.class};
        // Drains every intent started so far, so that each next() below returns the intent of the
        // click just made.
        while (next() != null) {
        }
        for (int i = 0; i < rows.length; i += 2) {
            v.findViewById((Integer) rows[i]).performClick();
            assertEquals(((Class<?>) rows[i + 1]).getName(), next().getComponent().getClassName());
        }
    }

    /** Launcher job 5: any result on 我的 reloads the profile. */
    @Test
    public void resultReloadsTheProfile() throws Exception {
        View v = mine();
        v.findViewById(R.id.layout_name).performClick();
        // The request intent is kept so that the result can later be delivered against that same
        // request.
        Intent asked = next();
        PersonalDataActivity personal = start(PersonalDataActivity.class, asked);
        personal.findViewById(R.id.layout_name).performClick();
        ChangeNameActivity change = start(ChangeNameActivity.class, next());
        ((TextView) change.findViewById(R.id.et_nickname)).setText("小荷");
        change.findViewById(R.id.btn_commit).performClick();
        waitFor(change::isFinishing);
        personal.findViewById(R.id.topbar_iv_back).performClick();
        // The activities run under separate controllers, so PersonalDataActivity's result code is
        // handed to MainActivity here, together with the original request.
        shadowOf((MainActivity) v.getContext()).receiveResult(asked, shadowOf(personal).getResultCode(), null);
        waitFor(() -> "小荷".equals(text(v, R.id.tv_username)));
    }

    /** Launcher job 6: settings → logout → back on MainActivity, Home shows. */
    @Test
    public void logoutBringsBackHome() throws Exception {
        View v = mine();
        MainActivity main = (MainActivity) v.getContext();
        v.findViewById(R.id.img_setting).performClick();
        // MainActivity is paused and stopped as if the settings screen covered it. It is restarted
        // after logout so that its resume can bring back tab 0.
        controller.pause().stop();
        SettingActivity setting = start(SettingActivity.class, next());
        setting.findViewById(R.id.btn_exit).performClick();
        // Confirms the logout dialog; idling the main looper lets the settings screen finish
        // before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(setting.isFinishing());
        controller.restart().resume();
        shadowOf(getMainLooper()).idle();
        assertTab(main, 0);
    }
}
