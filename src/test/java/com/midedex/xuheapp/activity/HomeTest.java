package com.midedex.xuheapp.activity;

import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.AppTest;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.server.Backend;
import com.midedex.xuheapp.server.Req;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the home/course/playback screens' tests. Robolectric decodes no media: the stand-in's
 * media files get a MediaInfo (60 s, ready at once).
 */
public abstract class HomeTest extends AppTest {
    @Before
    public void media() {
        java.util.Set<DataSource> served = new java.util.HashSet<>();
        for (String f : new java.io.File("stubs/server/media").list()) {
            served.add(DataSource.toDataSource(Backend.FILES + "/media/" + f));
        }
        // A new player holds no media yet (duration 0); an unknown URL has none at all.
        DataSource none = DataSource.toDataSource("none");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> ds.equals(none) ? new ShadowMediaPlayer.MediaInfo(0, 0)
                : served.contains(ds) ? new ShadowMediaPlayer.MediaInfo(60000, 0) : null);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(none));
    }

    @After
    public void logout() {
        XuHeApplication.token = null;
        XuHeApplication.mUser = null;
        edited.forEach(backend::on);
    }

    private final java.util.Map<String, Backend.Handler> edited = new java.util.HashMap<>();

    /** Until the test ends, the endpoint answers what edit makes of the stand-in's own answer. */
    protected void edit(String path, java.util.function.BiFunction<Req, JSONObject, JSONObject> edit) {
        Backend.Handler own = backend.route(path);
        edited.putIfAbsent(path, own);
        backend.on(path, r -> edit.apply(r, (JSONObject) own.handle(r)));
    }

    protected void loginAs(String phone) throws Exception {
        login(newUser(phone, "123456"));
    }

    /** The lifecycle of the screen that player started last. */
    protected org.robolectric.android.controller.ActivityController<? extends AudioPlayActivity> controller;

    /** The player as its callers start it, once the course and its comments have loaded. */
    protected <T extends AudioPlayActivity> T player(Class<T> screen, String gid, String playtype) throws Exception {
        controller = org.robolectric.Robolectric.buildActivity(screen, new android.content.Intent().putExtra("gid", gid)
                .putExtra("course_name", "课" + gid).putExtra("playtype", playtype)).setup();
        T a = screen.cast(controller.get());
        waitFor(() -> text(a, com.midedex.xuheapp.R.id.tv_comment_sum).startsWith("评论("));
        return a;
    }

    /** Taps row/cell i of a list or grid. */
    protected static void tap(AdapterView<?> list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(getMainLooper()).idle();
    }

}
