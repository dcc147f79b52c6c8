package com.midedex.xuheapp;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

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
                // loopj posts a request's end (the refresh layout's finish) just after its answer
                Thread.sleep(30);
                shadowOf(getMainLooper()).idle();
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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Clicks and runs what the click posted. */
    protected static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The code sendsms.html keeps for the phone (no SMS gateway). */
    protected static String sms(String phone) {
        for (JSONObject row : backend.table("sms")) {
            if (phone.equals(row.getString("phone"))) {
                return row.getString("code");
            }
        }
        return null;
    }

    /** Pulls a refresh layout as a finger would: up = at the end of its content (load more), else down at the top. */
    protected static void pull(View layout, boolean up) {
        View child = ((ViewGroup) layout).getChildAt(0);
        if (child instanceof AbsListView) {
            ((AbsListView) child).setSelection(up ? ((AbsListView) child).getCount() - 1 : 0);
        } else {
            child.scrollTo(0, up ? 1 << 20 : 0);
        }
        shadowOf(getMainLooper()).idle();
        float y = 200, to = up ? 50 : 350;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, (y + to) / 2, to, to};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(getMainLooper()).idle();
    }
}
