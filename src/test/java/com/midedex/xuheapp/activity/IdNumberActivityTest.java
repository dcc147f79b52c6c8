package com.midedex.xuheapp.activity;

import com.midedex.xuheapp.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Opens the ID-number row from the profile and submits an 18-character number. Checks the success
 * toast, the number shown on return to the profile, and the sn field of the backend user record.
 */
public class IdNumberActivityTest extends ProfileBase {

    @Test
    public void setsAndShowsOnReturn() throws Exception {
        open();
        IdNumberActivity a = row(R.id.layout_id_number, IdNumberActivity.class);
        type(a, R.id.et_id_number, "110101199001011234");
        a.findViewById(R.id.btn_commit).performClick();
        waitFor(a::isFinishing);
        assertEquals("设置成功", toast());
        backShows(a, R.id.tv_id_number, "110101199001011234");
        assertEquals("110101199001011234", user(PHONE).getString("sn"));
    }
}
