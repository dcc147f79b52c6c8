package com.midedex.xuheapp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.midedex.xuheapp.AppTest;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home/course/playback screens' tests. Robolectric decodes no media: the stand-in's media files get a MediaInfo (60 s, ready at once). */
public abstract class HomeTest extends AppTest {
    @Before
    public void media() {
        for (String f : new String[]{"audio.mp3", "video.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Backend.FILES + "/media/" + f),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @After
    public void logout() {
        XuHeApplication.token = null;
        XuHeApplication.mUser = null;
    }

    protected void loginAs(String phone) throws Exception {
        login(newUser(phone, "123456"));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps row/cell i of a list or grid. */
    protected static void tap(AdapterView<?> list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(getMainLooper()).idle();
    }
}
