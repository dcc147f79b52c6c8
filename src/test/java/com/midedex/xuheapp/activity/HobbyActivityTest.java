/*
 * Opens the hobby row from the profile and submits a hobby. Checks the success toast, the value
 * shown on return to the profile, and the fancy field of the backend user record.
 */
package com.midedex.xuheapp.activity;

import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HobbyActivityTest extends ProfileBase {

    @Test
    public void setsAndShowsOnReturn() throws Exception {
        open();
        HobbyActivity a = row(R.id.layout_hobby, HobbyActivity.class);
        type(a, R.id.et_hobby, "读书");
        a.findViewById(R.id.btn_commit).performClick();
        waitFor(a::isFinishing);
        assertEquals("设置成功", toast());
        backShows(a, R.id.tv_hobby, "读书");
        assertEquals("读书", user(PHONE).getString("fancy"));
    }
}
