/*
 * Tests the screen that lists the logged-in member's own answers: the empty view, opening an
 * answer's detail, reloading when that detail returns a result, and keeping the row count steady
 * when load-more and reload requests overlap while the backend is held.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.midedex.xuheapp.InteractionBase;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.AnswerQuestionAndCommentBean;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyAnswerActivityTest extends InteractionBase {

    @Test
    public void listsOwnAnswersAndReloads() throws Exception {
        // The question comes from another account, so the list depends only on the answers t
        // writes.
        String q = ask(as("13800000017", false), "问");
        String t = as("13800000018", false);
        // This first screen checks the empty view before any answer exists; a second start follows
        // because this one has already loaded empty.
        MyAnswerActivity none = start(MyAnswerActivity.class, null);
        waitFor(() -> none.findViewById(R.id.ll_myquestion_no_result).getVisibility() == View.VISIBLE);
        String id = answer(t, q, "答1", null);
        MyAnswerActivity a = start(MyAnswerActivity.class, null);
        ListView lv = a.findViewById(R.id.lv_myquestion);
        waitFor(() -> rows(lv) == 1);
        lv.performItemClick(null, 0, 0);
        Intent detail = next();
        // The detail receives the whole answer as a serialized bean, and its id must match the one
        // answer returned.
        assertEquals(id, ((AnswerQuestionAndCommentBean) detail.getSerializableExtra("AnswerBean")).id);
        answer(t, q, "答2", null);
        // Returning from the detail with result code 122 makes the screen load again, which picks
        // up the second answer.
        shadowOf(a).receiveResult(detail, 122, null);
        waitFor(() -> rows(lv) == 2);
    }

    /** Load-more before the first page, and a scroll while a reload is pending, keep to the list's rows. */
    @Test
    public void keepsToItsRowsWhileLoading() throws Exception {
        String t = as("13800000018", false);
        String q = ask(t, "问");
        for (int i = 0; i < 8; i++) {
            answer(t, q, "答" + i, null);
        }
        MyAnswerActivity a;
        // The screen starts and load-more fires while the test holds backend's monitor, before the
        // first page has shown.
        synchronized (backend) {
            a = start(MyAnswerActivity.class, null);
            pull(a.findViewById(R.id.mrl_myquestion_refresh), true);
        }
        ListView lv = a.findViewById(R.id.lv_myquestion);
        waitFor(() -> rows(lv) == 8 && lv.getChildCount() > 0);
        lv.performItemClick(null, 0, 0);
        Intent detail = next();
        synchronized (backend) {
            shadowOf(a).receiveResult(detail, 123, null);
            shadowOf(getMainLooper()).idle();
            // The scroll happens while the reload after result 123 is held, and the final wait
            // checks that the list still has exactly its eight rows.
            lv.scrollListBy(300);
        }
        waitFor(() -> rows(lv) == 8);
    }
}
