package com.midedex.xuheapp.activity;

import android.widget.ListView;

import com.midedex.xuheapp.InteractionBase;
import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyAnswerOrQuestionActivityTest extends InteractionBase {

    @Test
    public void showsBothTabs() throws Exception {
        String t = as("13800000019", false);
        answer(t, ask(t, "问"), "答", null);
        MyAnswerOrQuestionActivity a = start(MyAnswerOrQuestionActivity.class, null);
        ListView questions = a.getSupportFragmentManager().findFragmentById(R.id.fragment_my_question).getView().findViewById(R.id.lv_myquestion);
        ListView answers = a.getSupportFragmentManager().findFragmentById(R.id.fragment_my_answer).getView().findViewById(R.id.lv_myquestion);
        waitFor(() -> rows(questions) == 1 && rows(answers) == 1);
        assertTrue(questions.isShown());
        assertFalse(answers.isShown());
        a.findViewById(R.id.tv_my_answer).performClick();
        waitFor(answers::isShown);
        assertFalse(questions.isShown());
    }
}
