/*
 * Checks the real-name screen opened from the profile: a typed name is committed, the screen
 * finishes with a toast, and both the profile row and the stored user record then hold that name.
 */
package com.midedex.xuheapp.activity;

import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TruenameActivityTest extends ProfileBase {

    @Test
    public void setsAndShowsOnReturn() throws Exception {
        open();
        TruenameActivity a = row(R.id.layout_truename, TruenameActivity.class);
        type(a, R.id.et_truename, "李雷");
        a.findViewById(R.id.btn_commit).performClick();
        waitFor(a::isFinishing);
        assertEquals("设置成功", toast());
        backShows(a, R.id.tv_truename, "李雷");
        assertEquals("李雷", user(PHONE).getString("truename"));
    }
}
