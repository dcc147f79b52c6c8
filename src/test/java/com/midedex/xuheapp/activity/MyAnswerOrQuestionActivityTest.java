/*
 * Tests the screen that hosts two fragments, my questions and my answers, each with its own
 * lv_myquestion list under one tab. It checks which fragment's list is shown as the tabs switch,
 * that both first pages survive early load-more pulls, and that a voice answer whose audio fails
 * to load leaves no loading state behind.
 */
package com.midedex.xuheapp.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ListView;

import com.midedex.xuheapp.InteractionBase;
import com.midedex.xuheapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyAnswerOrQuestionActivityTest extends InteractionBase {

    @Test
    public void showsBothTabs() throws Exception {
        String t = as("13800000019", false);
        answer(t, ask(t, "问"), "答", null);
        MyAnswerOrQuestionActivity a = start(MyAnswerOrQuestionActivity.class, null);
        // Both fragments use the same list id, so each list is looked up through its own
        // fragment's view rather than through the activity.
        ListView questions = a.getSupportFragmentManager().findFragmentById(R.id.fragment_my_question).getView().findViewById(R.id.lv_myquestion);
        ListView answers = a.getSupportFragmentManager().findFragmentById(R.id.fragment_my_answer).getView().findViewById(R.id.lv_myquestion);
        waitFor(() -> rows(questions) == 1 && rows(answers) == 1);
        // The questions tab is shown on start, while the answers list has already loaded but stays
        // hidden.
        assertTrue(questions.isShown());
        assertFalse(answers.isShown());
        a.findViewById(R.id.tv_my_answer).performClick();
        waitFor(answers::isShown);
        assertFalse(questions.isShown());
    }

    /**
     * Looks the list up afresh on each call, so every wait reads the current fragment view.
     */
    private static ListView list(MyAnswerOrQuestionActivity a, int fragment) {
        return a.getSupportFragmentManager().findFragmentById(fragment).getView().findViewById(R.id.lv_myquestion);
    }

    @Test
    public void firstPagesArriveAfterAnEarlyLoadMore() throws Exception {
        String t = as("13800000019", false);
        answer(t, ask(t, "问"), "答", null);
        MyAnswerOrQuestionActivity a;
        synchronized (backend) {
            a = start(MyAnswerOrQuestionActivity.class, null);
            // Each fragment's list parent gets its load-more pull while backend is held, before
            // either first page has arrived.
            pull((View) list(a, R.id.fragment_my_question).getParent(), true);
            pull((View) list(a, R.id.fragment_my_answer).getParent(), true);
        }
        waitFor(() -> rows(list(a, R.id.fragment_my_question)) == 1 && rows(list(a, R.id.fragment_my_answer)) == 1);
    }

    @Test
    public void aVoiceThatFailsToLoadIsNotLeftLoading() throws Exception {
        String t = as("13800000019", true);
        // The answer has empty text and only a voice file, whose address is made to throw an
        // IOException below when the media player is given it.
        answer(t, ask(t, "问"), "", "bad.amr");
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://oss.backend.example/audio/bad.amr"), new IOException("unreachable"));
        MyAnswerOrQuestionActivity a = start(MyAnswerOrQuestionActivity.class, null);
        a.findViewById(R.id.tv_my_answer).performClick();
        ListView answers = list(a, R.id.fragment_my_answer);
        waitFor(() -> answers.getChildCount() == 1);
        // The click is repeated so that a second attempt, made after the first failure, is checked
        // the same way.
        for (int i = 0; i < 2; i++) {
            click(answers.getChildAt(0).findViewById(R.id.id_recoder));
            // The latest dialog must exist here and must already be closed after the failed load.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The play indicator must not be left with an animation as its background.
            assertFalse(answers.getChildAt(0).findViewById(R.id.id_recoder_anim).getBackground() instanceof AnimationDrawable);
        }
    }
}
