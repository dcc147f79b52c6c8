/*
 * Checks the course tab fragment, hosted through HomeFragmentTest.host. Its grids gv_splendid,
 * gv_level, gv_sort and gv_tutor each open a search or tutor screen with the tapped item's extras,
 * and the two "more" links open the full course and tutor screens. Another test edits the backend
 * so that a fifth ranking exists and the vip list is empty, then recreates the fragment's view and
 * checks the grid counts on the new view.
 */
package com.midedex.xuheapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.activity.CourseMoreActivity;
import com.midedex.xuheapp.activity.HomeTest;
import com.midedex.xuheapp.activity.TutorMoreActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CourseFragmentTest extends HomeTest {

    /**
     * Taps item i and describes the next intent as the last segment of its short class name,
     * followed by each extra named in keys, in order. An extra that is absent is appended as
     * "null".
     */
    private String opened(AdapterView<?> grid, int i, String... keys) {
        tap(grid, i);
        Intent in = next();
        StringBuilder s = new StringBuilder(in.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        for (String k : keys) {
            s.append(' ').append(in.getExtras().get(k));
        }
        return s.toString();
    }

    @Test
    public void gridsOpenTheirLists() throws Exception {
        View root = HomeFragmentTest.host(new CourseFragment(), R.id.gv_sort);
        assertEquals("SearchResultActivity 2 职场", opened((AdapterView<?>) root.findViewById(R.id.gv_splendid), 1, "cate", "title"));
        assertEquals("SearchResultActivity 3 高级会员", opened((AdapterView<?>) root.findViewById(R.id.gv_level), 3, "vip", "title"));
        // The rankings grid is expected to send a "flag" extra of true along with sort and title.
        assertEquals("SearchResultActivity collect 收藏排行 true", opened((AdapterView<?>) root.findViewById(R.id.gv_sort), 2, "sort", "title", "flag"));
        assertEquals("TutorInforActivity 5", opened((AdapterView<?>) root.findViewById(R.id.gv_tutor), 4, "tid"));
        click(root.findViewById(R.id.home_splendid_more));
        assertEquals(CourseMoreActivity.class.getName(), next().getComponent().getClassName());
        click(root.findViewById(R.id.home_tutor_more));
        assertEquals(TutorMoreActivity.class.getName(), next().getComponent().getClassName());
    }

    private static int count(View root, int grid) {
        return ((AdapterView<?>) root.findViewById(grid)).getAdapter().getCount();
    }

    @Test
    public void fiveRankingsAnEmptyLevelListAndARecreatedView() throws Exception {
        JSONObject fifth = new JSONObject();
        fifth.put("id", "comment");
        fifth.put("name", "评论");
        backend.table("rankings").add(fifth);
        // The filter response's vip_list becomes an empty string instead of a list, and the level
        // grid is then expected to hold zero items.
        edit("/home/wap/filter.html", (r, o) -> {
            o.getJSONObject("data").put("vip_list", "");
            return o;
        });
        CourseFragment f = new CourseFragment();
        HomeFragmentTest.host(f, R.id.gv_sort);
        // host does the first load, then recreate detaches and attaches the fragment. The counts
        // "3 0 5 5" are read from the rebuilt view, and the sort grid includes the added fifth
        // ranking.
        View root = HomeFragmentTest.recreate(f, R.id.gv_sort);
        assertEquals("3 0 5 5", count(root, R.id.gv_splendid) + " " + count(root, R.id.gv_level) + " "
                + count(root, R.id.gv_tutor) + " " + count(root, R.id.gv_sort));
        // The title is the ranking's name followed by "排行": the added name "评论" becomes "评论排行".
        assertEquals("SearchResultActivity comment 评论排行", opened((AdapterView<?>) root.findViewById(R.id.gv_sort), 4, "sort", "title"));
    }

    @Test
    public void moreListsAllCoursesAndTeachers() throws Exception {
        // Both "more" screens are started directly, without the fragment, and each is expected to
        // list five entries. The fifth tutor opens tid 5, the same as the tutor grid in the first
        // test.
        ListView courses = (ListView) start(CourseMoreActivity.class, null).findViewById(R.id.listview);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 5);
        AdapterView<?> teachers = (AdapterView<?>) start(TutorMoreActivity.class, null).findViewById(R.id.gv_tutor_more);
        waitFor(() -> teachers.getAdapter() != null && teachers.getAdapter().getCount() == 5);
        assertEquals("TutorInforActivity 5", opened(teachers, 4, "tid"));
    }
}
