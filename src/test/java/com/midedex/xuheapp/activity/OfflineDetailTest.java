/*
 * Tests the offline activity and course detail screens: the shown details, the signed-up people
 * grid and its load-more, taps made before the details have loaded, free sign-up, and paid sign-up
 * through an order. open starts a screen with an activ_id extra and waits until the sign-up count
 * reads as expected, which marks that the details have arrived. Later tests reshape backend
 * replies through edit, or pay orders through direct backend calls before handing a result back to
 * the screen.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.utils.DateUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineDetailTest extends HomeTest {

    private <T extends Activity> T open(Class<T> screen, String id, int persons, String count) throws Exception {
        T a = start(screen, new Intent().putExtra("activ_id", id));
        // The count text is the readiness signal; the other fields are asserted only after it
        // matches.
        waitFor(() -> count.equals(text(a, persons)));
        return a;
    }

    @Test
    public void showsTheActivityAndMorePeople() throws Exception {
        Activity a = open(OfflineActDetailActivity.class, "101", R.id.tv_activityDetail_signPerson, "已报名9人");
        assertEquals("读书会", text(a, R.id.tv_activityDetail_title_content));
        assertEquals("免费", text(a, R.id.tv_activityDetail_price));
        // The expected time is formatted by DateUtil.transTime from the same seconds value, not
        // written as a fixed string.
        assertEquals(DateUtil.transTime("1700000000"), text(a, R.id.tv_activityDetail_time));
        assertEquals("西湖区文三路1号", text(a, R.id.tv_activityDetail_location));
        GridView people = (GridView) a.findViewById(R.id.gv_activityDetail_signPerson);
        // The grid shows 8 of the 9 sign-ups at first, and the load-more pull brings the ninth.
        assertEquals(8, people.getAdapter().getCount());
        pull((MaterialRefreshLayout) a.findViewById(R.id.offline_act_refresh), true);
        waitFor(() -> people.getAdapter().getCount() == 9);
    }

    @Test
    public void showsItemsWithoutAPicture() throws Exception {
        for (JSONObject o : backend.table("offline")) {
            o.put("pic", "");
        }
        Activity a = open(OfflineActDetailActivity.class, "101", R.id.tv_activityDetail_signPerson, "已报名9人");
        assertEquals("读书会", text(a, R.id.tv_activityDetail_title_content));
        // Course 103 also loads with its picture blanked.
        a = open(OfflineCourseDetailActivity.class, "103", R.id.tv_courseDetail_signPerson, "已报名0人");
        assertEquals("李老师", text(a, R.id.tv_courseDetail_teacher_name));
    }

    @Test
    public void showsTheCourseAndItsTeacher() throws Exception {
        Activity a = open(OfflineCourseDetailActivity.class, "103", R.id.tv_courseDetail_signPerson, "已报名0人");
        assertEquals("￥199", text(a, R.id.tv_courseDetail_price));
        assertEquals("李老师", text(a, R.id.tv_courseDetail_teacher_name));
        click(a.findViewById(R.id.rl_teacher_detail));
        Intent next = next();
        assertEquals(TutorInforActivity.class.getName(), next.getComponent().getClassName());
        // The teacher's tid comes from course 103's details.
        assertEquals("2", next.getStringExtra("tid"));
        // Without an activ_id extra the course screen toasts 页面异常请重试.
        start(OfflineCourseDetailActivity.class, new Intent());
        assertEquals("页面异常请重试", toast());
    }

    @Test
    public void tapsBeforeTheDetailsDoNothing() throws Exception {
        loginAs("13900000003");
        // Each row pairs a screen's share button with its sign-up button.
        int[][] buttons = {{R.id.btn_offlineactdetail_share, R.id.btn_to_signUp},
                {R.id.btn_offlinecoursedetail_share, R.id.btn_courseDetail_signUp}};
        Class<?>[] screens = {OfflineActDetailActivity.class, OfflineCourseDetailActivity.class};
        for (int i = 0; i < 2; i++) {
            // An empty intent carries no activ_id, so no details ever load.
            Activity a = start(screens[i].asSubclass(Activity.class), new Intent());
            click(a.findViewById(buttons[i][0]));
            click(a.findViewById(buttons[i][1]));
            assertEquals("页面异常请重试", toast());
            // Neither button may start another screen.
            assertNull(next());
        }
    }

    @Test
    public void morePeopleAfterAFirstPageWithoutData() throws Exception {
        // The first page of members comes back with empty data, while later pages are left as they
        // are.
        edit("/home/zm/get_activity_member", (r, o) -> {
            if ("1".equals(r.get("page"))) {
                o.put("data", "");
            }
            return o;
        });
        int[][] ids = {{R.id.tv_activityDetail_signPerson, R.id.offline_act_refresh, R.id.gv_activityDetail_signPerson},
                {R.id.tv_courseDetail_signPerson, R.id.offline_course_refresh, R.id.gv_courseDetail_signPerson}};
        Class<?>[] screens = {OfflineActDetailActivity.class, OfflineCourseDetailActivity.class};
        for (int i = 0; i < 2; i++) {
            Activity a = open(screens[i].asSubclass(Activity.class), "101", ids[i][0], "已报名9人");
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list's scroll back to the top
            // With page 1 emptied, the load-more fetches the next page.
            pull(a.findViewById(ids[i][1]), true);
            GridView people = (GridView) a.findViewById(ids[i][2]);
            // Of the 9 sign-ups the emptied first page held 8, so only the remaining 1 arrives and
            // the grid ends with one person.
            waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        }
    }

    @Test
    public void signsUpFree() throws Exception {
        Activity out = open(OfflineActDetailActivity.class, "101", R.id.tv_activityDetail_signPerson, "已报名9人");
        // Signing up while logged out opens the login screen instead.
        click(out.findViewById(R.id.btn_to_signUp));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        loginAs("13900000001");
        Activity a = open(OfflineActDetailActivity.class, "101", R.id.tv_activityDetail_signPerson, "已报名9人");
        click(a.findViewById(R.id.btn_to_signUp));
        // The count rises from 9 to 10 once the sign-up is saved.
        waitFor(() -> "已报名10人".equals(text(a, R.id.tv_activityDetail_signPerson)));
        assertEquals("报名成功", toast());
        assertEquals("已报名", text(a, R.id.btn_to_signUp));
        // The sign-up button is disabled after success, so it cannot be pressed a second time.
        assertFalse(a.findViewById(R.id.btn_to_signUp).isEnabled());
        // Index 9 is the tenth apply row, after the nine members already signed up.
        assertEquals("13900000001", backend.table("offline_apply").get(9).getString("username"));
    }

    private void signsUpPaid(Class<? extends Activity> screen, String id, int button, int type) throws Exception {
        loginAs("13900000002");
        // The sign-up button decides which count field belongs to the screen.
        int persons = button == R.id.btn_to_signUp ? R.id.tv_activityDetail_signPerson : R.id.tv_courseDetail_signPerson;
        Activity a = open(screen, id, persons, "已报名0人");
        click(a.findViewById(button));
        // A paid item goes to SubmitOrderActivity for a result instead of signing up directly.
        ShadowActivity.IntentForResult order = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SubmitOrderActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals(2, order.intent.getIntExtra("sType", 0));
        assertEquals(type, order.intent.getIntExtra("type", -1));
        assertEquals(id, order.intent.getStringExtra("id"));
        // Either 99 or 199 is accepted, covering both items this helper runs with.
        assertTrue(order.intent.getStringExtra("money").matches("99|199"));
        assertTrue(order.intent.hasExtra("title") && order.intent.hasExtra("info"));
        user("13900000002").put("total_amt", "500");  // paid by balance, as PayActivity does
        user("13900000002").put("pay_pass", "p");
        JSONObject f = new JSONObject();
        f.put("token", user("13900000002").getString("token"));
        f.put("type", String.valueOf(type));
        f.put("id", id);
        // The order is created through the backend, and its order_sn is reused for the payment.
        f.put("order_sn", ((JSONObject) backend.call("/home/wap/add_order.html", f)).getJSONObject("data").getString("order_sn"));
        // The pay call reuses the token, type and id from the order call, adding paytype 0 and the
        // password set above.
        f.put("paytype", "0");
        f.put("pay_pass", "p");
        backend.call("/home/wap/order_pay.html", f);
        // Result code 101 from the order screen makes the detail screen reload, which now shows
        // one paid sign-up.
        shadowOf(a).receiveResult(order.intent, 101, null);
        waitFor(() -> "已报名".equals(text(a, button)) && "已报名1人".equals(text(a, persons)));
    }

    @Test
    public void paidSignUpGoesToTheOrder() throws Exception {
        // Type 0 goes with activity 102, and type 1 with course 103.
        signsUpPaid(OfflineActDetailActivity.class, "102", R.id.btn_to_signUp, 0);
        signsUpPaid(OfflineCourseDetailActivity.class, "103", R.id.btn_courseDetail_signUp, 1);
    }
}
