/*
 * Tests the ranking screen: three members with set scores, the logged-in member's rank and score
 * above the list, rows ordered by score, and the toast that a load-more gives once all rows are
 * shown.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.widget.ListView;

import com.midedex.xuheapp.MineTest;
import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyRankingActivityTest extends MineTest {

    @Test
    public void showsMyRankAndUsersByScore() throws Exception {
        login(member("13800000001", "小李", null));
        member("13800000002", "老王", null);
        member("13800000003", "小张", null);
        // Scores of 30, 10 and 5 order the rows as 老王, 小李, 小张, so 小李 ranks 2 and row 2 shows rank
        // 3 with 5分.
        user("13800000001").put("score", 10);
        user("13800000002").put("score", 30);
        user("13800000003").put("score", 5);
        Activity a = start(MyRankingActivity.class, null);
        ListView lv = (ListView) a.findViewById(R.id.lv_ranking);
        waitFor(() -> lv.getChildCount() == 3);
        // The rank and score text is read from the decor view, outside the list.
        assertEquals("我的排名：2", text(a.getWindow().getDecorView(), R.id.tv_my_rank));
        assertEquals("积分：10", text(a.getWindow().getDecorView(), R.id.tv_my_score));
        assertEquals("老王", text(lv.getChildAt(0), R.id.tv_nickname));
        assertEquals("3", text(lv.getChildAt(2), R.id.tv_rank));
        assertEquals("5分", text(lv.getChildAt(2), R.id.tv_score));
        // All three members are already listed, so the load-more has nothing to add.
        pull(a.findViewById(R.id.refresh_ranking), true);
        waitFor(() -> "已加载全部数据".equals(toast()));
    }
}
