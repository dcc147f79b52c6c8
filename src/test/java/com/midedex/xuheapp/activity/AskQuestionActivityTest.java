/*
 * Posts a question through the ask screen, checking each refusal in turn: empty title, empty
 * content, then missing category. The category dialog's grid fills asynchronously, so the tests
 * reopen and dismiss it until its adapter has items before picking one. A successful post finishes
 * the screen with result code 121 and adds a row to the backend's ask table, whose cid and
 * hide_user reflect the picked cell and the anonymous box. A second test clears the title and
 * content limits held on XuHeApplication.limit and shows that posting still works.
 */
package com.midedex.xuheapp.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;

import com.midedex.xuheapp.InteractionBase;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AskQuestionActivityTest extends InteractionBase {

    @Test
    public void postsAQuestion() throws Exception {
        as("13800000001", false);
        AskQuestionActivity a = start(AskQuestionActivity.class, null);
        EditText title = a.findViewById(R.id.ed_question_title);
        title.setText("");
        a.findViewById(R.id.tv_submit_question).performClick();
        assertEquals("问题标题不能为空", toast());
        // This title is 31 characters (three runs of ten plus one), and the field keeps 30, so the
        // title input is capped at 30 with the limits in force here.
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        assertEquals(30, title.length());
        title.setText("怎么学英语");
        a.findViewById(R.id.tv_submit_question).performClick();
        assertEquals("问题内容不能为空", toast());
        ((EditText) a.findViewById(R.id.ed_question_content)).setText("每天背单词够吗");
        a.findViewById(R.id.tv_submit_question).performClick();
        assertEquals("请选择问题分类", toast());
        // Each poll opens the category dialog, reads its grid, dismisses it, and succeeds only
        // once the adapter holds 3 categories. Picking earlier could hit an empty grid.
        waitFor(() -> {
            a.findViewById(R.id.tv_question_sort).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            GridView g = d.findViewById(R.id.gv_answer_sort);
            d.dismiss();
            return g.getAdapter().getCount() == 3;
        });
        a.findViewById(R.id.tv_question_sort).performClick();
        GridView g = ShadowDialog.getLatestDialog().findViewById(R.id.gv_answer_sort);
        // getView(1) builds the second category cell, and its click stores that choice, later seen
        // as cid 2.
        g.getAdapter().getView(1, null, g).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Ticking the anonymous box shows up in the stored row as hide_user 1.
        a.findViewById(R.id.cb_niMing).performClick();
        a.findViewById(R.id.tv_submit_question).performClick();
        waitFor(a::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals(121, shadowOf(a).getResultCode());
        assertEquals("2", backend.table("ask").get(0).getString("cid"));
        assertEquals("1", backend.table("ask").get(0).getString("hide_user"));
    }

    @Test
    public void postsWithoutLimits() throws Exception {
        as("13800000001", false);
        // An empty title limit and a null content limit must both be tolerated: the same form
        // still posts.
        XuHeApplication.limit.ask_title_limit = "";
        XuHeApplication.limit.ask_content_limit = null;
        AskQuestionActivity a = start(AskQuestionActivity.class, null);
        type(a, R.id.ed_question_title, "怎么学英语");
        type(a, R.id.ed_question_content, "每天背单词够吗");
        a.findViewById(R.id.tv_submit_question).performClick();
        assertEquals("请选择问题分类", toast());
        waitFor(() -> {
            a.findViewById(R.id.tv_question_sort).performClick();
            GridView g = ShadowDialog.getLatestDialog().findViewById(R.id.gv_answer_sort);
            ShadowDialog.getLatestDialog().dismiss();
            // Here any category will do, so more than zero items is enough.
            return g.getAdapter().getCount() > 0;
        });
        a.findViewById(R.id.tv_question_sort).performClick();
        GridView g = ShadowDialog.getLatestDialog().findViewById(R.id.gv_answer_sort);
        g.getAdapter().getView(0, null, g).performClick();
        shadowOf(getMainLooper()).idle();
        a.findViewById(R.id.tv_submit_question).performClick();
        waitFor(a::isFinishing);
        assertEquals("怎么学英语", backend.table("ask").get(0).getString("title"));
    }
}
