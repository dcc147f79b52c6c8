/*
 * Tests the screen that lists the logged-in member's own questions: the empty view, one row after
 * asking, the question id a tapped row opens, and the first page arriving after an early
 * load-more.
 */
package com.midedex.xuheapp.activity;

import android.view.View;
import android.widget.ListView;

import com.midedex.xuheapp.InteractionBase;
import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyQuestionActivityTest extends InteractionBase {

    @Test
    public void listsOwnQuestions() throws Exception {
        // A question from another account must not appear in this list.
        ask(as("13800000015", false), "别人的");
        String t = as("13800000016", false);
        MyQuestionActivity none = start(MyQuestionActivity.class, null);
        waitFor(() -> none.findViewById(R.id.ll_myquestion_no_result).getVisibility() == View.VISIBLE);
        String q = ask(t, "我的");
        // A fresh screen is started because the first one loaded before the question existed.
        ListView lv = start(MyQuestionActivity.class, null).findViewById(R.id.lv_myquestion);
        waitFor(() -> rows(lv) == 1);
        lv.performItemClick(null, 0, 0);
        assertEquals(q, next().getStringExtra("quest_id"));
    }

    @Test
    public void firstPageArrivesAfterAnEarlyLoadMore() throws Exception {
        ask(as("13800000016", false), "我的");
        MyQuestionActivity a;
        // The screen starts and load-more fires while backend's monitor is held.
        synchronized (backend) {
            a = start(MyQuestionActivity.class, null);
            pull(a.findViewById(R.id.mrl_myquestion_refresh), true);
        }
        ListView lv = a.findViewById(R.id.lv_myquestion);
        waitFor(() -> rows(lv) == 1);
    }
}
