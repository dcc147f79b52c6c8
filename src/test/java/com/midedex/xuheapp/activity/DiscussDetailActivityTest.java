/*
 * Tests the answer detail screen: commenting on and liking an answer, buying then playing a voice
 * answer, keeping replies after a login broadcast, and a voice that fails to load. Users,
 * questions, answers and payments are set up through the InteractionBase helpers. The screen is
 * opened either with an answer bean or with a DiscussId extra. After each change, the test checks
 * the result code the screen sets.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.midedex.xuheapp.InteractionBase;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.AnswerQuestionAndCommentBean;
import com.midedex.xuheapp.utils.MediaManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DiscussDetailActivityTest extends InteractionBase {


    @Test
    public void commentsAndLikes() throws Exception {
        String t = as("13800000013", false);
        AnswerQuestionAndCommentBean bean = new AnswerQuestionAndCommentBean();
        // Only the id is set on the bean; the screen loads the rest from the backend, which is why
        // the test waits before reading the answer text.
        bean.id = answer(t, ask(t, "问"), "答", null);
        DiscussDetailActivity a = start(DiscussDetailActivity.class, new Intent().putExtra("AnswerBean", bean));
        waitFor(() -> a.findViewById(R.id.ll_no_comment).getVisibility() == View.VISIBLE);
        // Looks the view up under the activity's content root, because the text helper here takes
        // a view.
        assertEquals("答", text(a.findViewById(android.R.id.content), R.id.tv_answer_discuss_content));
        a.findViewById(R.id.et_discuss_content).performClick();
        // Publishing with the field still empty gives the "please enter text" toast without any
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_publish).performClick();
        assertEquals("请输入文字", toast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment)).setText("好");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_publish).performClick();
        ListView lv = a.findViewById(R.id.lv_discuss);
        waitFor(() -> lv.getChildCount() == 1);
        assertEquals("评论成功", toast());
        // After a comment the result code is 122; after the like below it becomes 123.
        assertEquals(122, shadowOf(a).getResultCode());
        a.findViewById(R.id.tv_answer_discuss_praiseCount).performClick();
        waitFor(() -> "1".equals(text(a.findViewById(android.R.id.content), R.id.tv_answer_discuss_praiseCount)));
        assertEquals(123, shadowOf(a).getResultCode());
        lv.getChildAt(0).findViewById(R.id.tv_discuss_praiseCount).performClick();
        waitFor(() -> "1".equals(text(lv.getChildAt(0), R.id.tv_discuss_praiseCount)));
        assertEquals("点赞成功", toast());
    }

    @Test
    public void buysThenPlaysTheVoice() throws Exception {
        String id = voice(ask(as("13800000013", false), "问"));
        as("13800000014", false);
        DiscussDetailActivity a = start(DiscussDetailActivity.class, new Intent().putExtra("DiscussId", id));
        View price = a.findViewById(R.id.tv_answer_discuss_voicePrice);
        waitFor(() -> price.getVisibility() == View.VISIBLE);
        a.findViewById(R.id.ll_answer_discuss_recoder).performClick();
        Intent order = next();
        // Tapping a voice not yet bought opens an order with type 3 and this answer's id, instead
        // of playing.
        assertEquals(3, order.getIntExtra("type", 0));
        assertEquals(id, order.getStringExtra("id"));
        assertEquals("购买u0006的语音播放权限", order.getStringExtra("info"));
        // The purchase is recorded on the backend first, so the screen sees the voice as paid when
        // it reloads on result 101.
        pay("13800000014", id);
        shadowOf(a).receiveResult(order, 101, null);
        waitFor(() -> "1".equals(text(a.findViewById(android.R.id.content), R.id.tv_answer_discuss_playCount)));
        assertEquals(View.GONE, price.getVisibility());
        // After the purchase the price label is gone and the result code is 121.
        assertEquals(121, shadowOf(a).getResultCode());
        a.findViewById(R.id.ll_answer_discuss_recoder).performClick();
        // The next tap starts playback through MediaManager's shared player; a further tap stops
        // it, which is checked at once.
        waitFor(() -> MediaManager.mMediaPlayer != null && MediaManager.mMediaPlayer.isPlaying());
        a.findViewById(R.id.ll_answer_discuss_recoder).performClick();
        assertFalse(MediaManager.mMediaPlayer.isPlaying());
    }

    @Test
    public void reloadsRepliesOnALoginAfterABuy() throws Exception {
        String q = ask(as("13800000013", false), "问");
        String id = voice(q);
        // The second user replies under the voice answer (its id is the pid), so the list has one
        // row before the purchase.
        call("/home/wap/add_ask_comment.html", "token", as("13800000014", false), "ask_id", q, "pid", id, "content", "好");
        DiscussDetailActivity a = start(DiscussDetailActivity.class, new Intent().putExtra("DiscussId", id));
        ListView lv = a.findViewById(R.id.lv_discuss);
        waitFor(() -> rows(lv) == 1);
        a.findViewById(R.id.ll_answer_discuss_recoder).performClick();
        pay("13800000014", id);
        shadowOf(a).receiveResult(next(), 101, null);
        waitFor(() -> "1".equals(text(a.findViewById(android.R.id.content), R.id.tv_answer_discuss_playCount)));
        // The login broadcast is delivered when the main looper idles; afterwards the list holds
        // one reply and one child view, not a duplicate.
        a.sendBroadcast(new Intent("com.midedex.xuheapp.login"));
        shadowOf(getMainLooper()).idle();
        waitFor(() -> rows(lv) == 1 && lv.getChildCount() == 1);
    }

    @Test
    public void aVoiceThatFailsToLoadIsNotLeftLoading() throws Exception {
        String t = as("13800000013", true);
        String id = answer(t, ask(t, "问"), "", "bad.amr");
        // ShadowMediaPlayer throws IOException for this URL. After the tap, no loading dialog may
        // stay showing.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://oss.backend.example/audio/bad.amr"), new IOException("unreachable"));
        DiscussDetailActivity a = start(DiscussDetailActivity.class, new Intent().putExtra("DiscussId", id));
        waitFor(() -> a.findViewById(R.id.ll_no_comment).getVisibility() == View.VISIBLE);
        click(a, R.id.ll_answer_discuss_recoder);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
