/*
 * Tests the team screen and the member list that one of its levels opens. openTeam builds an
 * invite chain, logs in as the second member of that chain, and waits for the first-level row to
 * show, which marks that the counts have loaded.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.midedex.xuheapp.MineTest;
import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyteamActivityTest extends MineTest {

    /** B invited me (A); I invited C and D; C invited E. */
    private Activity openTeam() throws Exception {
        // The third argument of member is the inviter's phone, so 老王 must exist before 小李 names
        // him.
        member("13800000002", "老王", null);
        login(member("13800000001", "小李", "13800000002"));
        member("13800000003", "小张", "13800000001");
        member("13800000004", "小赵", "13800000001");
        member("13800000005", "小孙", "13800000003");
        Activity a = start(MyteamActivity.class, null);
        waitFor(() -> a.findViewById(R.id.ll_myteam_manager).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void showsInviterAndLevels() throws Exception {
        View v = openTeam().getWindow().getDecorView();
        assertEquals("邀请人：老王", text(v, R.id.tv_invitor));
        assertEquals("一级成员", text(v, R.id.tv_manager));
        // 小张 and 小赵 were invited by 小李, giving 2 first-level members; 小孙, invited by 小张, is the 1
        // second-level member.
        assertEquals("2人", text(v, R.id.tv_pep_one));
        assertEquals("二级成员", text(v, R.id.tv_director));
        assertEquals("1人", text(v, R.id.tv_pep_two));
        // The staff row stays hidden for this chain.
        assertEquals(View.GONE, v.findViewById(R.id.ll_myteam_staff).getVisibility());
    }

    @Test
    public void levelListsItsMembers() throws Exception {
        openTeam().findViewById(R.id.ll_myteam_manager).performClick();
        Intent next = next();
        assertEquals("一级成员", next.getStringExtra("title"));
        // ManagerActivity is started with the intent the team row launched, which carries the
        // title shown in its top bar.
        Activity m = start(ManagerActivity.class, next);
        ListView lv = (ListView) m.findViewById(R.id.lv_manager);
        waitFor(() -> lv.getChildCount() == 2);
        assertEquals("一级成员", text(m.getWindow().getDecorView(), R.id.topbar_tv_title));
        assertEquals("小张", text(lv.getChildAt(0), R.id.tv_nickname));
        // Each row shows a nickname and a phone: row 0 is 小张, and row 1 carries 小赵's phone.
        assertEquals("13800000004", text(lv.getChildAt(1), R.id.tv_username));
        // Both first-level members are already listed, so the load-more reports that all data is
        // loaded.
        pull(m.findViewById(R.id.refresh_manager), true);
        waitFor(() -> "已加载全部数据".equals(toast()));
    }
}
