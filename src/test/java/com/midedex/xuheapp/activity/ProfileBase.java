package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Intent;

import com.midedex.xuheapp.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile screens' tests: PersonalDataActivity opened as Mine opens it, its rows and results. */
abstract class ProfileBase extends AppTest {
    static final String PHONE = "13800000001";
    PersonalDataActivity personal;
    private Intent asked;

    /** A logged-in user with these stored fields (key, value, ...); PersonalData shown and filled. */
    PersonalDataActivity open(String... fields) throws Exception {
        String token = newUser(PHONE, "123456");
        for (int i = 0; i < fields.length; i += 2) {
            user(PHONE).put(fields[i], fields[i + 1]);
        }
        login(token);
        personal = start(PersonalDataActivity.class, new Intent());
        waitFor(() -> PHONE.equals(text(personal, com.midedex.xuheapp.R.id.tv_tel)));
        return personal;
    }

    /** Taps a row of PersonalData and starts the screen it asks for, as the system would. */
    <T extends Activity> T row(int id, Class<T> screen) {
        personal.findViewById(id).performClick();
        asked = next();
        assertEquals(screen.getName(), asked.getComponent().getClassName());
        return start(screen, asked);
    }

    /** Hands the screen's result back to PersonalData, which reloads my_zone. */
    void back(Activity screen) {
        shadowOf(personal).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Hands the result back and waits until the row shows the expected text. */
    void backShows(Activity screen, int id, String expected) throws Exception {
        back(screen);
        waitFor(() -> expected.equals(text(personal, id)));
    }

}
