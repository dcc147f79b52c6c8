package com.midedex.xuheapp;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.bean.UserInfo;
import com.midedex.xuheapp.server.Backend;
import com.midedex.xuheapp.utils.StringUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the screen tests: the backend stand-in (one per JVM), its store and the waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final Backend backend = startBackend();

    private static Backend startBackend() {
        try {
            Backend b = new Backend();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(b.port()));
            return b;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetBackend() {
        backend.reset();
        // A test with another configuration runs in another sandbox, with a backend of its own.
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    /** Stores a user whose login is phone/password and returns a fresh token of theirs. */
    protected String newUser(String phone, String password) {
        backend.addUser(phone, StringUtil.getPwd(password));
        return backend.newToken(phone);
    }

    /** Logs the app in as the token's user, with the profile that my_zone answers. */
    protected void login(String token) throws Exception {
        JSONObject fields = new JSONObject();
        fields.put("token", token);
        JSONObject zone = (JSONObject) backend.call("/home/zm/my_zone", fields);
        XuHeApplication.token = token;
        XuHeApplication.mUser = JSON.parseObject(zone.getString("data"), UserInfo.class);
    }

    /** Stored fields of the user with this phone. */
    protected JSONObject user(String phone) {
        return backend.users.get(phone);
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (answers arrive on it), at most 10 s. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("waited 10 s in vain; last toast: " + toast());
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
