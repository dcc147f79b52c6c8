package com.midedex.xuheapp.activity;

import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Tapping the third income option finishes the screen at once. The profile then shows the range
 * 5000-10000元 while the backend stores only the option number "3".
 */
public class IncomeActivityTest extends ProfileBase {

    @Test
    public void aRowShowsItsRange() throws Exception {
        open();
        IncomeActivity a = row(R.id.layout_income, IncomeActivity.class);
        a.findViewById(R.id.layout_income3).performClick();
        waitFor(a::isFinishing);
        assertEquals("设置成功", toast());
        backShows(a, R.id.tv_income, "5000-10000元");
        assertEquals("3", user(PHONE).getString("income"));
    }
}
