/*
 * Exercises the question detail screen, opened by a quest_id extra, against questions and answers
 * created through the shared test helpers. The tests cover the logged-out view, reloading when an
 * answer result comes back, liking an answer once, playing a free voice answer, and buying a paid
 * one through SubmitOrderActivity. They also cover retrying a question that failed to load and
 * closing the loading dialog when a voice source throws. State is read through the views, the
 * backend tables and MediaManager's static player.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.midedex.xuheapp.InteractionBase;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.utils.MediaManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RequestionDetailActivityTest extends InteractionBase {

    /**
     * Starts the screen and waits until the list shows the expected number of rows. With zero
     * answers it also waits for the no-answer panel to become visible, because an empty list is
     * true before loading ends too.
     */
    private ListView open(String q, int answers) throws Exception {
        RequestionDetailActivity a = start(RequestionDetailActivity.class, new Intent().putExtra("quest_id", q));
        ListView lv = a.findViewById(R.id.lv_question_answer_list);
        waitFor(() -> lv.getChildCount() == answers && (answers > 0 || a.findViewById(R.id.ll_no_answer).getVisibility() == View.VISIBLE));
        return lv;
    }


    @Test
    public void showsTheQuestionLoggedOut() throws Exception {
        String t = as("13800000005", false);
        String q = ask(t, "问题A");
        // Clearing the static token shows the question as a visitor would see it; the question
        // itself was asked while logged in.
        XuHeApplication.token = null;
        RequestionDetailActivity a = (RequestionDetailActivity) open(q, 0).getContext();
        assertEquals("问题A?", text(a.getWindow().getDecorView(), R.id.tv_question_detail_content));
        assertEquals("u0005的提问", text(a.getWindow().getDecorView(), R.id.topbar_tv_title));
        // The answer is added after the first open, and a fresh open then shows it, so each open
        // fetches the answers again.
        answer(t, q, "答案1", null);
        assertEquals("答案1", text(open(q, 1).getChildAt(0), R.id.tv_answer_question_content));
    }

    @Test
    public void reloadsAfterAnswering() throws Exception {
        String t = as("13800000005", false);
        String q = ask(t, "问题B");
        ListView lv = open(q, 0);
        RequestionDetailActivity a = (RequestionDetailActivity) lv.getContext();
        a.findViewById(R.id.to_answer_question).performClick();
        // next() gives the intent the activity started; the answer screen receives the question id
        // under ask_id.
        Intent answering = next();
        assertEquals(q, answering.getStringExtra("ask_id"));
        answer(t, q, "我的回答", null);
        // Delivering result code 120 for that intent makes the screen reload, which shows as the
        // list growing to one row.
        shadowOf(a).receiveResult(answering, 120, null);
        waitFor(() -> lv.getChildCount() == 1);
        assertEquals("我的回答", text(lv.getChildAt(0), R.id.tv_answer_question_content));
    }

    @Test
    public void likesAnAnswerOnce() throws Exception {
        String t = as("13800000005", false);
        String q = ask(t, "问题C");
        String id = answer(t, q, "答案", null);
        ListView lv = open(q, 1);
        View row = lv.getChildAt(0);
        // Tapping the row opens the discussion screen with this answer's id as DiscussId.
        lv.performItemClick(row, 0, 0);
        assertEquals(id, next().getStringExtra("DiscussId"));
        row.findViewById(R.id.tv_answer_question_item_praiseCount).performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals("1", text(row, R.id.tv_answer_question_item_praiseCount));
        // A second tap is refused with a toast, and the stored like count in ask_comment stays at
        // "1".
        row.findViewById(R.id.tv_answer_question_item_praiseCount).performClick();
        waitFor(() -> "您已经点过赞了".equals(toast()));
        assertEquals("1", backend.table("ask_comment").get(0).getString("like"));
    }

    @Test
    public void playsAndPausesAPlayableAnswer() throws Exception {
        String q = ask(as("13800000005", false), "问题D");
        // As the asker, the voice answer plays directly; buysAPaidAnswer switches to another user,
        // who sees a price instead.
        voice(q);
        ListView lv = open(q, 1);
        lv.getChildAt(0).findViewById(R.id.id_recoder).performClick();
        waitFor(() -> "1".equals(text(lv.getChildAt(0), R.id.tv_voice_playCount)));
        assertEquals(true, MediaManager.mMediaPlayer.isPlaying());
        // The same view toggles: the first click starts playback and raises the play count to 1,
        // and the second click pauses.
        lv.getChildAt(0).findViewById(R.id.id_recoder).performClick();
        assertFalse(MediaManager.mMediaPlayer.isPlaying());
    }

    @Test
    public void buysAPaidAnswer() throws Exception {
        String q = ask(as("13800000005", false), "问题E");
        String id = voice(q);
        // Logging in as a different user makes the same answer show as paid, with its price label.
        as("13800000007", false);
        ListView lv = open(q, 1);
        RequestionDetailActivity a = (RequestionDetailActivity) lv.getContext();
        assertEquals("花5元偷听", text(lv.getChildAt(0), R.id.tv_voice_price));
        lv.getChildAt(0).findViewById(R.id.id_recoder).performClick();
        Intent order = next();
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order intent carries type 3 and sType 2 along with the answer id, the price and the
        // title that SubmitOrderActivity shows.
        assertEquals(3, order.getIntExtra("type", 0));
        assertEquals(2, order.getIntExtra("sType", 0));
        assertEquals(id, order.getStringExtra("id"));
        assertEquals("5", order.getStringExtra("money"));
        assertEquals("购买语音", order.getStringExtra("title"));
        // pay records the purchase in the backend before result 101 is delivered, so the reload
        // sees the answer as bought and hides the price.
        pay("13800000007", id);
        shadowOf(a).receiveResult(order, 101, null);
        waitFor(() -> lv.getChildAt(0).findViewById(R.id.tv_voice_price).getVisibility() == View.GONE);
        assertEquals("1", text(lv.getChildAt(0), R.id.tv_voice_playCount));
    }

    @Test
    public void refreshLoadsAQuestionThatFailedToLoad() throws Exception {
        String t = as("13800000005", false);
        // One past the newest question id names a question that does not exist yet, so the first
        // load fails with 问题不存在. Asking again creates that id, and the pull refresh then loads it.
        String q = String.valueOf(Integer.parseInt(ask(t, "问题F")) + 1);
        RequestionDetailActivity a = start(RequestionDetailActivity.class, new Intent().putExtra("quest_id", q));
        waitFor(() -> "问题不存在".equals(toast()));
        ask(t, "问题G");
        // pull with false is the pull-down refresh, as opposed to the load-more pull with true
        // used elsewhere.
        pull(a.findViewById(R.id.mrl_question_answer_refresh), false);
        waitFor(() -> a.findViewById(R.id.ll_no_answer).getVisibility() == View.VISIBLE);
        assertEquals("问题G?", text(a, R.id.tv_question_detail_content));
    }

    @Test
    public void aVoiceThatFailsToLoadIsNotLeftLoading() throws Exception {
        String t = as("13800000005", true);
        String q = ask(t, "问题H");
        // An answer with empty text and an audio file name; the media player shadow is then told
        // to throw IOException for that URL, so preparing fails.
        answer(t, q, "", "bad.amr");
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://oss.backend.example/audio/bad.amr"), new IOException("unreachable"));
        ListView lv = open(q, 1);
        click(lv.getChildAt(0).findViewById(R.id.id_recoder));
        // The loading dialog shown by the click must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
