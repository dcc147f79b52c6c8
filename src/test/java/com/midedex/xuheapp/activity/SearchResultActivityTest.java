/*
 * Covers the course result list, opened either with a search word and isShowSearch or with sort,
 * title and flag extras for a ranking. It checks matching and empty searches, and paging of ten
 * results followed by a load-more. It also checks type filters, re-sorting from the sort menu,
 * which screen a tapped row opens, and a new search typed into the title field.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class SearchResultActivityTest extends HomeTest {

    /**
     * Waits until the adapter exists and holds n items. The count comes from the adapter rather
     * than from visible children, so rows off screen are counted too.
     */
    private ListView results(Activity a, int n) throws Exception {
        ListView lv = (ListView) a.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        return lv;
    }

    private Activity search(String word) {
        return start(SearchResultActivity.class, new Intent().putExtra("isShowSearch", true).putExtra("word", word));
    }

    @Test
    public void findsMatchesOrNothingAndLoadsMore() throws Exception {
        ListView lv = results(search("情绪"), 2);
        assertEquals("情绪管理", text(lv.getAdapter().getView(0, null, lv), R.id.tv_course_name));
        Activity none = search("天文");
        results(none, 0);
        // With no match the list is empty and the no-result panel is shown with its message.
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_no_result).getVisibility());
        assertEquals("暂无搜索结果", text(none, R.id.tv_no_result));
        // Copies of the first course with ids 6 to 12 add seven rows, twelve in all. The empty
        // word matches every course, so the first page holds ten and load-more adds the last two.
        for (int i = 6; i <= 12; i++) {
            JSONObject c = backend.table("courses").get(0).clone();
            c.put("id", String.valueOf(i));
            backend.table("courses").add(c);
        }
        Activity all = search("");
        results(all, 10);
        pull((MaterialRefreshLayout) all.findViewById(R.id.refresh), true);
        results(all, 12);
    }

    @Test
    public void filtersSortsSearchesAndOpens() throws Exception {
        Activity a = start(SearchResultActivity.class, new Intent().putExtra("sort", "playnum").putExtra("title", "播放排行").putExtra("flag", true));
        ListView lv = results(a, 5);
        assertEquals("情绪与压力", text(lv.getAdapter().getView(0, null, lv), R.id.tv_course_name));
        // The audio filter narrows the five ranked courses to two.
        click(a.findViewById(R.id.tv_mp3));
        results(a, 2);
        click(a.findViewById(R.id.tv_all));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // 全部's answer, before the sorted one is asked
        click(a.findViewById(R.id.ll_sort));
        // Picking the like sort from the menu changes both the row order and the top-bar title.
        click(a.findViewById(R.id.tv_like));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()
                && "心理学入门".equals(text(lv.getAdapter().getView(0, null, lv), R.id.tv_course_name)));
        assertEquals("点赞排行", text(a, R.id.topbar_tv_title));
        tap(lv, 0);
        Intent i = next();
        // Row 0 is an audio course and opens the player with playtype audio; row 1 opens
        // WebViewActivity with the course's info text.
        assertEquals(VideoPlayingActivity.class.getName() + " audio", i.getComponent().getClassName() + " " + i.getStringExtra("playtype"));
        tap(lv, 1);
        i = next();
        assertEquals(WebViewActivity.class.getName() + " 倾听孩子", i.getComponent().getClassName() + " " + i.getStringExtra("info"));
        Activity s = search("情绪");
        results(s, 2);
        ((EditText) s.findViewById(R.id.tv_title)).setText("沟通");
        click(s.findViewById(R.id.btn_right));
        results(s, 1);
    }
}
