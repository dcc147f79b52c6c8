/*
 * Exercises the audio and video players opened through player for courses 1, 2 and 3, reading
 * playback through the activity's mediaPlayer and the play button's drawable. It covers the VIP
 * and login gates, the mobile-data consent dialog, collecting, the tutor and share links, release
 * on destroy, a single prepare when play is tapped while preparing, and the study seconds uploaded
 * to play_log on leaving. Preparation is held or made to fail by swapping ShadowMediaPlayer's
 * media info provider, which blocks on a CompletableFuture until the test completes it. Listening
 * time is advanced with idleFor on the main looper, so the counted seconds follow looper time.
 */
package com.midedex.xuheapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.server.Backend;
import com.midedex.xuheapp.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AudioPlayActivityTest extends HomeTest {

    /**
     * Polls, because playback changes only after preparation and posted work have run, not right
     * after a click.
     */
    private void waitPlaying(AudioPlayActivity a, boolean playing) throws Exception {
        waitFor(() -> a.mediaPlayer.isPlaying() == playing);
    }

    @Test
    public void playsTheAudio() throws Exception {
        AudioPlayActivity a = player(AudioPlayActivity.class, "1", "audio");
        // Title, play count, intro, tutor and comment count are joined into one string, so a
        // mismatch shows all five together.
        assertEquals("课1 30 认识自己 王老师 评论(0)", text(a, R.id.topbar_tv_title) + " " + text(a, R.id.tv_play_count) + " "
                + text(a, R.id.tv_course_intro) + " " + text(a, R.id.tv_tutor_name) + " " + text(a, R.id.tv_comment_sum));
        waitPlaying(a, true);
        // play_iv toggles: the first click pauses and the second resumes.
        click(a.findViewById(R.id.play_iv));
        waitPlaying(a, false);
        click(a.findViewById(R.id.play_iv));
        waitPlaying(a, true);
    }

    @Test
    public void playsTheVideo() throws Exception {
        VideoPlayingActivity a = player(VideoPlayingActivity.class, "2", "video");
        waitPlaying(a, true);
        // The video background hides once the video is playing.
        waitFor(() -> a.findViewById(R.id.iv_video_bg).getVisibility() == View.GONE);
        click(a.findViewById(R.id.play_iv));
        waitPlaying(a, false);
    }

    @Test
    public void vipCourseAsksForVip() throws Exception {
        AudioPlayActivity out = player(AudioPlayActivity.class, "3", "audio");
        // Logged out, the VIP course shows the plan name and price. Tapping play asks for login
        // and starts LoginActivity.
        assertEquals("季度VIP: 90.00/年", text(out, R.id.video_vip_tv) + text(out, R.id.video_money_tv));
        click(out.findViewById(R.id.play_iv));
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        loginAs("13700000001");
        AudioPlayActivity a = player(AudioPlayActivity.class, "3", "audio");
        // Logged in without VIP, play asks for membership. The open button leads to
        // SubmitOrderActivity with type 2, plan id 1, price 90.00 and the plan title.
        click(a.findViewById(R.id.ll_video_play_pause));
        assertEquals("请开通会员", toast());
        click(a.findViewById(R.id.video_open_tv));
        Intent i = next();
        assertEquals(SubmitOrderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2 1 90.00 季度VIP", i.getIntExtra("type", 0) + " " + i.getStringExtra("id") + " "
                + i.getStringExtra("money") + " " + i.getStringExtra("title"));
        assertTrue(i.getStringExtra("info").contains("VIP"));
        // Marking the stored user as VIP is enough for a freshly opened player to play the same
        // course.
        user("13700000001").put("vip", "1");
        user("13700000001").put("vip_end_time", "0");
        waitPlaying(player(AudioPlayActivity.class, "3", "audio"), true);
    }

    @Test
    public void mobileDataNeedsConsent() throws Exception {
        // With mobile-data viewing off, opening shows a toast and a consent dialog and holds
        // playback. Confirm starts playback, and cancel on a second player finishes that screen.
        PreferenceUtil.putBoolean("is4GSee", false);
        AudioPlayActivity a = player(AudioPlayActivity.class, "1", "audio");
        assertEquals("请去设置里设置允许2G/3G/4G观看", toast());
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(a.mediaPlayer.isPlaying());
        click(d.findViewById(R.id.tv_confirm));
        waitPlaying(a, true);
        AudioPlayActivity b = player(AudioPlayActivity.class, "1", "audio");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle));
        assertTrue(b.isFinishing());
    }

    @Test
    public void collectsAndUncollects() throws Exception {
        AudioPlayActivity out = player(AudioPlayActivity.class, "1", "audio");
        // Logged out, collecting leads to LoginActivity instead.
        click(out.findViewById(R.id.iv_video_collect));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        loginAs("13700000002");
        AudioPlayActivity a = player(AudioPlayActivity.class, "1", "audio");
        click(a.findViewById(R.id.iv_video_collect));
        // The button text flips to the uncollect label and the collects table gains a row with gid
        // 1. The second click flips it back and empties the table.
        waitFor(() -> "取消收藏".equals(text(a, R.id.iv_video_collect)));
        assertEquals("收藏成功", toast());
        assertEquals("1", backend.table("collects").get(0).getString("gid"));
        click(a.findViewById(R.id.iv_video_collect));
        waitFor(() -> "收藏".equals(text(a, R.id.iv_video_collect)));
        assertEquals("收藏取消", toast());
        assertTrue(backend.table("collects").isEmpty());
    }

    @Test
    public void opensTheTutorAndShares() throws Exception {
        AudioPlayActivity a = player(AudioPlayActivity.class, "1", "audio");
        click(a.findViewById(R.id.ll_tutor));
        Intent i = next();
        assertEquals(TutorInforActivity.class.getName() + " 1", i.getComponent().getClassName() + " " + i.getStringExtra("tid"));
        click(a.findViewById(R.id.iv_video_share));
        // The share attempt ends with the cancelled-share toast, polled because it arrives later.
        waitFor(() -> "分享取消".equals(toast()));
    }

    /**
     * Builds the data source a player uses for a file under Backend.FILES/media, to compare with
     * the provider's argument or the player's source.
     */
    private static DataSource media(String name) {
        return DataSource.toDataSource(Backend.FILES + "/media/" + name);
    }

    /**
     * Checks the play button's drawable by the resource it was created from. The tests expect this
     * resource while paused or after a failure, and not while the timer is counting.
     */
    private static boolean showsPlay(AudioPlayActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.play_iv)).getDrawable()).getCreatedFromResId() == R.mipmap.video_player_playing;
    }

    /** Leaves the player and returns the study seconds that it uploaded. */
    private String leave() throws Exception {
        // The row count before leaving lets the wait catch the row this exit adds, which is then
        // read by that index.
        int logs = backend.table("play_log").size();
        // Pause, stop and destroy run the full exit lifecycle that makes the player upload its
        // seconds.
        controller.pause().stop().destroy();
        waitFor(() -> backend.table("play_log").size() > logs);
        return backend.table("play_log").get(logs).getString("seconds");
    }

    @Test
    public void leavingReleasesThePlayer() throws Exception {
        AudioPlayActivity a = player(AudioPlayActivity.class, "1", "audio");
        waitPlaying(a, true);
        MediaPlayer p = a.mediaPlayer;
        // After destroy the MediaPlayer must be in END and no message 1 may remain on the UI
        // handler, so nothing keeps ticking after the screen is gone.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
        assertFalse(a.mUIHandler.hasMessages(1));
    }

    @Test
    public void tapWhilePreparingPreparesOnce() throws Exception {
        AtomicInteger sets = new AtomicInteger();
        CompletableFuture<Void> go = new CompletableFuture<>();
        // For audio.mp3 the provider counts each call and blocks for up to 5 s until go completes,
        // holding the player in preparation. Other sources get 60 s of media.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            if (ds.equals(media("audio.mp3"))) {
                sets.incrementAndGet();
                try {
                    go.get(5, TimeUnit.SECONDS); // preparing
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        AudioPlayActivity a = player(AudioPlayActivity.class, "1", "audio");
        waitFor(() -> sets.get() == 1);
        // Clicking play during that block and waiting 200 ms must not start another prepare: after
        // go completes, sets is still 1.
        click(a.findViewById(R.id.play_iv));
        Thread.sleep(200);
        go.complete(null);
        assertEquals(1, sets.get());
        waitPlaying(a, true);
    }

    @Test
    public void noPlayTypePlaysTheVideo() throws Exception {
        // With a video URL on course 1 and no play type, the video player opens and plays
        // video.mp4.
        backend.table("courses").get(0).put("video", Backend.FILES + "/media/video.mp4");
        VideoPlayingActivity a = player(VideoPlayingActivity.class, "1", null);
        waitPlaying(a, true);
        assertEquals(media("video.mp4"), shadowOf(a.mediaPlayer).getDataSource());
    }

    @Test
    public void uploadsTheTimeReallyListened() throws Exception {
        loginAs("13700000003");
        // An hour of media keeps playback from ending during the 20 minutes advanced below.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        AudioPlayActivity a = player(AudioPlayActivity.class, "1", "audio");
        waitPlaying(a, true);
        // 18 minutes, then pause and resume, then 1 minute, then a turn to landscape, then 1
        // minute adds up to 20. The uploaded seconds divided by 60 and rounded must give 20, so
        // neither the pause and resume nor the configuration change loses or adds time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(18));
        controller.pause().resume(); // e.g. a call
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        Configuration turned = new Configuration(a.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(20, Math.round(Integer.parseInt(leave()) / 60f)); // minutes
        CompletableFuture<Void> shown = new CompletableFuture<>();
        // This provider blocks preparation of audio.mp3 until shown completes and then returns
        // null, so the source fails only after the counter has visibly started.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            if (ds.equals(media("audio.mp3"))) {
                try {
                    shown.get(5, TimeUnit.SECONDS); // preparing
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return null; // then the source can't be read
            }
            return new ShadowMediaPlayer.MediaInfo(0, 0);
        });
        AudioPlayActivity b = player(AudioPlayActivity.class, "1", "audio");
        waitFor(() -> !showsPlay(b)); // the timer has started and counted its first second
        shown.complete(null);
        // After the failure the button returns to the play drawable. Ten more looper seconds must
        // add nothing, so the upload is exactly the 1 second counted before it.
        waitFor(() -> showsPlay(b));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("1", leave());
    }

    @Test
    public void pausedStaysPausedOffScreenAndBack() throws Exception {
        AudioPlayActivity a = player(AudioPlayActivity.class, "1", "audio");
        waitPlaying(a, true);
        click(a.findViewById(R.id.play_iv));
        // Screen off, screen on and user-present broadcasts, plus a pause and resume, must leave a
        // paused player paused with the play drawable shown.
        for (String screen : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT}) {
            a.sendBroadcast(new Intent(screen));
        }
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertFalse(a.mediaPlayer.isPlaying());
        assertTrue(showsPlay(a));
    }
}
