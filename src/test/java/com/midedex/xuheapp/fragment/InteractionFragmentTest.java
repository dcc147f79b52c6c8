/*
 * Checks the question list of the interaction tab. It covers the empty-state view before any
 * question exists, pages of twenty, pulls to load more and to refresh, a tapped question opening
 * by its id, and the login requirement for asking. tab() is shared with ShareExperienceFramentTest
 * for hosting the fragment.
 */
package com.midedex.xuheapp.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midedex.xuheapp.InteractionBase;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.activity.AskQuestionActivity;
import com.midedex.xuheapp.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class InteractionFragmentTest extends InteractionBase {

    /** The tab as MainActivity hosts it: InteractionFragment in a FragmentActivity. */
    static InteractionFragment tab() {
        // Hosts the fragment the same way HomeFragmentTest.host does, but keeps no controller and
        // does not wait for data.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InteractionFragment f = new InteractionFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        return f;
    }

    @Test
    public void listsAndPagesQuestions() throws Exception {
        InteractionFragment f = tab();
        View none = f.getView().findViewById(R.id.ll_question_no_result);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        String token = as("13800000004", false);
        // 21 questions make one full page of 20, plus one left for the load-more pull.
        for (int i = 1; i <= 21; i++) {
            ask(token, "问题" + i);
        }
        // refreshData is called directly because the first load found no questions.
        f.refreshData();
        ListView lv = f.getView().findViewById(R.id.lv_question);
        waitFor(() -> rows(lv) == 20);
        assertEquals(View.GONE, none.getVisibility());
        View refresh = f.getView().findViewById(R.id.mrl_question);
        pull(refresh, true);
        waitFor(() -> rows(lv) == 21);
        // After a 22nd question, the refresh pull reloads only the first page. The count falls
        // from 21 to 20, with the newest question first.
        ask(token, "新问题");
        pull(refresh, false);
        waitFor(() -> rows(lv) == 20);
        assertEquals("新问题", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_question_title)).getText());
        lv.performItemClick(null, 0, 0);
        // Row 0 is the newest question, which is the 22nd row of the ask table (index 21). Its id
        // is expected in the quest_id extra.
        assertEquals(backend.table("ask").get(21).getString("id"), next().getStringExtra("quest_id"));
        f.getView().findViewById(R.id.tv_ask_question).performClick();
        assertEquals(AskQuestionActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void asksForALoginFirst() throws Exception {
        // With no one logged in, the ask button shows a toast and opens the login screen instead
        // of the ask screen.
        tab().getView().findViewById(R.id.tv_ask_question).performClick();
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
