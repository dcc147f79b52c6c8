/*
 * Checks the home tab fragment inside a bare support activity. It covers the banner pager, the
 * tutor, category, video and article grids, pull-to-refresh paging of articles, the screens opened
 * by taps, and the action of each banner slide. host and recreate are static helpers that
 * CourseFragmentTest also uses. host stores the hosting controller in a static field, which this
 * class's @After method pauses, stops and destroys, so each test here must call host before that
 * teardown runs. Data counts as loaded once the chosen grid has an adapter; this is polled on the
 * main looper for up to ten seconds.
 */
package com.midedex.xuheapp.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.activity.HomeTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends HomeTest {

    /**
     * Set by every host call and read by destroyHost. It is static because host is static and is
     * called from other test classes.
     */
    private static ActivityController<FragmentActivity> hostController;

    /** Destroys the host, so that the fragment stops its banner timer. */
    @After
    public void destroyHost() {
        hostController.pause().stop().destroy();
    }

    /** The fragment in a bare support FragmentActivity, as MainActivity will hold it; waits for its data. */
    static View host(Fragment fragment, int grid) throws Exception {
        // setup() takes the activity through create, start and resume before the fragment is added
        // to its content view.
        hostController = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity a = hostController.get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit now instead of on a later looper pass, so getView() in loaded already
        // returns the fragment's view.
        a.getSupportFragmentManager().executePendingTransactions();
        return loaded(fragment, grid);
    }

    /**
     * Polls until the grid gets an adapter or ten seconds pass, idling the main looper every 5 ms
     * so that posted callbacks can run. On timeout it still returns the root, and the caller's
     * count calls then meet a null adapter.
     */
    private static View loaded(Fragment fragment, int grid) throws Exception {
        View root = fragment.getView();
        AdapterView<?> g = (AdapterView<?>) root.findViewById(grid);
        // The loop's update step is the sleep; the condition checks both the adapter and the
        // deadline.
        for (long end = System.currentTimeMillis() + 10000; g.getAdapter() == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(getMainLooper()).idle();
        }
        return root;
    }

    /** Detaches and attaches the fragment again, as a pager does: it makes a new view; waits for its data. */
    static View recreate(Fragment fragment, int grid) throws Exception {
        // Each transaction runs at once, so the old view is destroyed before attach makes a new
        // one. loaded then waits on the new view's grid, not the old one.
        FragmentManager fm = fragment.getFragmentManager();
        fm.beginTransaction().detach(fragment).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(fragment).commit();
        fm.executePendingTransactions();
        return loaded(fragment, grid);
    }

    private static int count(View root, int id) {
        return ((AdapterView<?>) root.findViewById(id)).getAdapter().getCount();
    }

    /**
     * Keeps only the text after the last dot, so "….activity.SearchResultActivity" becomes
     * "SearchResultActivity".
     */
    private static String cls(Intent i) {
        return i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void showsTheHomePage() throws Exception {
        View root = host(new HomeFragment(), R.id.gvsv_pic);
        // Seven banner pages; bannerOpensPerCommand taps pages 0 through 6.
        assertEquals(7, ((ViewPager) root.findViewById(R.id.extend_vp_img)).getAdapter().getCount());
        assertEquals(4, count(root, R.id.gvsv_tech));
        assertEquals(3, count(root, R.id.gvsv_classify));
        assertEquals(1, count(root, R.id.gvsv_video));
        assertEquals(5, count(root, R.id.gvsv_pic));
        AdapterView<?> tech = (AdapterView<?>) root.findViewById(R.id.gvsv_tech);
        assertEquals("王老师", text(tech.getAdapter().getView(0, null, tech), R.id.name_tv));
    }

    @Test
    public void recreatedViewShowsTheLists() throws Exception {
        HomeFragment f = new HomeFragment();
        View first = host(f, R.id.gvsv_pic);
        // The first pull loads the next page of articles, taking the list from five to seven. The
        // recreated view starts again at five, and a second pull must again reach seven.
        pull(first.findViewById(R.id.refresh), true);
        waitFor(() -> count(first, R.id.gvsv_pic) == 7);
        View root = recreate(f, R.id.gvsv_pic);
        assertEquals(4, count(root, R.id.gvsv_tech));
        assertEquals(5, count(root, R.id.gvsv_pic));
        pull(root.findViewById(R.id.refresh), true);
        waitFor(() -> count(root, R.id.gvsv_pic) == 7);
    }

    @Test
    public void refreshWithoutSlidesOrCategories() throws Exception {
        View root = host(new HomeFragment(), R.id.gvsv_pic);
        // The edit comes after the first load, so only the refreshing pull (false) sees empty
        // slide and category lists. The category block is then hidden and the pager has no pages,
        // while the tutor grid keeps its four items.
        edit("/home/wap/index.html", (r, o) -> {
            o.getJSONObject("data").put("slide_list", "");
            o.getJSONObject("data").put("cate_list", "");
            return o;
        });
        pull(root.findViewById(R.id.refresh), false);
        waitFor(() -> root.findViewById(R.id.rl_classify).getVisibility() == View.GONE);
        assertEquals(4, count(root, R.id.gvsv_tech));
        assertEquals(0, ((ViewPager) root.findViewById(R.id.extend_vp_img)).getAdapter().getCount());
    }

    @Test
    public void recycledArticleRowDropsTheEarlierPicture() throws Exception {
        // Article 1 loses its picture. Row 2 is built fresh and is waited on until its image is no
        // longer the default.
        backend.table("articles").get(1).put("pic", "");
        AdapterView<?> list = (AdapterView<?>) host(new HomeFragment(), R.id.gvsv_pic).findViewById(R.id.gvsv_pic);
        View row = list.getAdapter().getView(2, null, list);
        ImageView img = (ImageView) row.findViewById(R.id.iv_img2);
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso's batch delay
            return shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.icon_default_img;
        });
        // Rebinding the same row view to position 1 must replace the loaded picture with the
        // default drawable.
        list.getAdapter().getView(1, row, list); // scrolled: the row shows the article without a picture
        assertEquals(R.drawable.icon_default_img, shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loadsMoreArticles() throws Exception {
        View root = host(new HomeFragment(), R.id.gvsv_pic);
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) root.findViewById(R.id.refresh);
        // The first pull goes from five articles to seven. The second pull finds nothing more and
        // is expected to end in a toast.
        pull(refresh, true);
        waitFor(() -> count(root, R.id.gvsv_pic) == 7);
        pull(refresh, true);
        waitFor(() -> "已获取全部数据".equals(toast()));
    }

    @Test
    public void opensWhatIsTapped() throws Exception {
        View root = host(new HomeFragment(), R.id.gvsv_pic);
        tap((AdapterView<?>) root.findViewById(R.id.gvsv_tech), 1);
        assertEquals("2", next().getStringExtra("tid"));
        tap((AdapterView<?>) root.findViewById(R.id.gvsv_classify), 2);
        Intent i = next();
        assertEquals("SearchResultActivity 亲子 3", cls(i) + " " + i.getStringExtra("title") + " " + i.getStringExtra("cate"));
        click(root.findViewById(R.id.tv_video_more));
        // The video "more" link is expected to open a screen with vip "0".
        assertEquals("0", next().getStringExtra("vip"));
        tap((AdapterView<?>) root.findViewById(R.id.gvsv_video), 0);
        i = next();
        assertEquals("VideoPlayingActivity 2 情绪管理 video", cls(i) + " " + i.getStringExtra("gid") + " "
                + i.getStringExtra("course_name") + " " + i.getStringExtra("playtype"));
        tap((AdapterView<?>) root.findViewById(R.id.gvsv_pic), 0);
        i = next();
        // An article tap opens the web screen with type 1 and the article's picture URL from the
        // stub backend.
        assertEquals("WebViewActivity 1 " + backend.url("/media/pic.png"), cls(i) + " " + i.getIntExtra("type", 0) + " " + i.getStringExtra("url"));
        click(root.findViewById(R.id.topbar_iv_right));
        assertEquals("SearchActivity", cls(next()));
        click(root.findViewById(R.id.tv_tech_more));
        assertEquals("TutorMoreActivity", cls(next()));
    }

    /** Brings banner page i to the front and taps its picture; returns the screen it opened, or null. */
    private Intent tapSlide(ViewPager vp, int i) {
        vp.setCurrentItem(i, false);
        shadowOf(getMainLooper()).idle();
        for (int c = 0; c < vp.getChildCount(); c++) {
            if (vp.getChildAt(c).getLeft() == vp.getScrollX()) {
                click(vp.getChildAt(c).findViewById(R.id.home_ad_image));
            }
        }
        return next();
    }

    @Test
    public void bannerOpensPerCommand() throws Exception {
        ViewPager vp = (ViewPager) host(new HomeFragment(), R.id.gvsv_pic).findViewById(R.id.extend_vp_img);
        String[] expected = {"VideoPlayingActivity 1", "WebViewActivity " + backend.url("/media/pic.png"),
                "OfflineCourseDetailActivity 103", "OfflineCourseDetailActivity 101", "TutorInforActivity 2",
                "WebViewActivity " + backend.url("/media/pic.png")};
        for (int i = 0; i < expected.length; i++) {
            Intent in = tapSlide(vp, i);
            // keys[i] names the extra that carries slide i's target and is paired by index with
            // expected[i].
            String[] keys = {"gid", "url", "activ_id", "activ_id", "tid", "url"};
            assertEquals(expected[i], cls(in) + " " + in.getStringExtra(keys[i]));
        }
        // The seventh slide is expected to open nothing.
        assertNull(tapSlide(vp, 6));
    }
}
