/*
 * Checks the experience-sharing tab of InteractionFragment. It covers the empty state, a feed
 * paged ten at a time whose pictures open by URL, liking and deleting one's own posts, scrolling
 * while a reload is pending, and the default avatar in a reused row. feed switches to the tab and
 * requests the data; callers then wait on the returned list.
 */
package com.midedex.xuheapp.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midedex.xuheapp.InteractionBase;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.activity.PublishedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class ShareExperienceFramentTest extends InteractionBase {

    /**
     * Clicks the share tab, then calls refreshHaert to request the feed. The list is returned
     * before any rows arrive.
     */
    private ListView feed(InteractionFragment f) {
        f.getView().findViewById(R.id.tv_tab_share).performClick();
        f.refreshHaert();
        return f.getView().findViewById(R.id.lv_share);
    }

    @Test
    public void showsPagesAndPublishes() throws Exception {
        InteractionFragment f = InteractionFragmentTest.tab();
        View empty = f.getView().findViewById(R.id.layout_share);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        String t = as("13800000009", false);
        // Eleven posts make one full page of ten, plus one left for the load-more pull.
        for (int i = 1; i <= 11; i++) {
            post(t, "心得" + i);
        }
        // Row 10 is the eleventh and newest post, which the feed shows first. Giving it one image
        // lets the test tap that picture in row 0.
        backend.table("feelings").get(10).put("img", "[\"http://files.backend.example/pic/1.png\"]");
        ListView lv = feed(f);
        waitFor(() -> rows(lv) == 10 && lv.getChildCount() > 0);
        GridView g = lv.getChildAt(0).findViewById(R.id.gv_share);
        waitFor(() -> g.getChildCount() == 1);
        g.getChildAt(0).performClick();
        assertEquals("http://files.backend.example/pic/1.png", next().getStringExtra("url"));
        pull(f.getView().findViewById(R.id.mrl_experience), true);
        waitFor(() -> rows(lv) == 11);
        // A second pull finds nothing more to load and is expected to end in a toast.
        pull(f.getView().findViewById(R.id.mrl_experience), true);
        waitFor(() -> "已加载完全部数据".equals(toast()));
        f.getView().findViewById(R.id.btn_publish).performClick();
        assertEquals(PublishedActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void likesAndDeletesOwnPosts() throws Exception {
        // Another user's post is added first, so this user's post is the newest and sits in row 0.
        // The other user's row 1 keeps its delete button invisible.
        post(as("13800000010", false), "别人的");
        String t = as("13800000009", false);
        post(t, "我的");
        InteractionFragment f = InteractionFragmentTest.tab();
        ListView lv = feed(f);
        waitFor(() -> lv.getChildCount() == 2);
        assertEquals(View.INVISIBLE, lv.getChildAt(1).findViewById(R.id.img_delete).getVisibility());
        lv.getChildAt(0).findViewById(R.id.img_like).performClick();
        waitFor(() -> "1".equals(((TextView) lv.getChildAt(0).findViewById(R.id.tv_like)).getText().toString()));
        assertEquals("点赞成功", toast());
        lv.getChildAt(0).findViewById(R.id.img_delete).performClick();
        // Deleting asks for confirmation in a dialog. Afterwards the table keeps only the other
        // user's post.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_positive).performClick();
        waitFor(() -> rows(lv) == 1);
        assertEquals("删除成功", toast());
        assertEquals("别人的", backend.table("feelings").get(0).getString("content"));
    }

    /** A logged-out user comes back to the feed and scrolls it while the reload is pending. */
    @Test
    public void scrollsTheFeedWhileItReloads() throws Exception {
        String t = as("13800000009", false);
        for (int i = 1; i <= 6; i++) {
            post(t, "心得" + i);
        }
        // Clearing the token makes the feed load as a logged-out user. The activity is built here
        // instead of through tab() so that the test keeps its controller.
        XuHeApplication.token = null;
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        InteractionFragment f = new InteractionFragment();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        c.get().getSupportFragmentManager().executePendingTransactions();
        ListView lv = feed(f);
        waitFor(() -> rows(lv) == 6 && lv.getChildCount() > 0);
        // Pause and resume start a reload. The scroll happens while this thread holds the backend
        // object's monitor, and the list must still settle at six rows.
        synchronized (backend) {
            c.pause().resume();
            lv.scrollListBy(300);
        }
        waitFor(() -> rows(lv) == 6);
    }

    @Test
    public void aRecycledRowWithoutAvatarShowsTheDefault() throws Exception {
        post(as("13800000010", false), "有头像");
        String t = as("13800000009", false);
        // This user's avatar is emptied before posting, so their post, the newest, should show the
        // default head image.
        user("13800000009").put("avatar", "");
        post(t, "无头像");
        ListView lv = feed(InteractionFragmentTest.tab());
        // Row 1 is the other user's post. The test waits until its avatar has loaded and is not
        // the default.
        waitFor(() -> lv.getChildCount() == 2 && avatar(lv.getChildAt(1)) != R.mipmap.default_head_img);
        View row = lv.getChildAt(1);
        // Rebinding that row to position 0, the post without an avatar, must replace the loaded
        // picture with the default.
        lv.getAdapter().getView(0, row, lv);
        assertEquals(R.mipmap.default_head_img, avatar(row));
    }

    /**
     * Reads, through the drawable's Robolectric shadow, which resource the row's avatar drawable
     * was created from.
     */
    private static int avatar(View row) {
        return ((ShadowDrawable) Shadow.extract(((ImageView) row.findViewById(R.id.img_head)).getDrawable())).getCreatedFromResId();
    }
}
