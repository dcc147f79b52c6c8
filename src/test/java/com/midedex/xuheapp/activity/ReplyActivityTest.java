/*
 * Drives the reply screen of a posted feeling against the test backend. The test logs in, posts
 * text with one image URL, adds eleven comments through the API, then opens ReplyActivity by the
 * post's msid. It checks that the first page shows ten replies and a pull-up load brings the
 * eleventh. It also checks that liking updates the count and shows a toast, and that a reply sent
 * from the comment dialog reloads the list.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midedex.xuheapp.InteractionBase;
import com.midedex.xuheapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class ReplyActivityTest extends InteractionBase {

    @Test
    public void showsRepliesLikesAndReplies() throws Exception {
        String t = as("13800000008", false);
        String msid = post(t, "我的心得");
        // The image field is stored as a JSON array string; one URL here is what makes layout_img
        // hold exactly one child below.
        backend.table("feelings").get(0).put("img", "[\"http://files.backend.example/pic/1.png\"]");
        // Eleven comments is one more than the ten rows the first page shows, so the load-more
        // pull has exactly one row to add.
        for (int i = 1; i <= 11; i++) {
            call("/home/zm/add_feelings_comment", "token", t, "msid", msid, "comment_content", "回复" + i);
        }
        ReplyActivity a = start(ReplyActivity.class, new Intent().putExtra("msid", msid));
        ListView lv = a.findViewById(R.id.lv_reply);
        waitFor(() -> rows(lv) == 10);
        assertEquals("我的心得", ((TextView) a.findViewById(R.id.tv_text)).getText().toString());
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.layout_img)).getChildCount());
        pull(a.findViewById(R.id.mrl_experience), true);
        waitFor(() -> rows(lv) == 11);
        a.findViewById(R.id.img_like).performClick();
        waitFor(() -> "1".equals(((TextView) a.findViewById(R.id.tv_like)).getText().toString()));
        assertEquals("点赞成功", toast());
        a.findViewById(R.id.layout_comment).performClick();
        EditText et = ShadowDialog.getLatestDialog().findViewById(R.id.et_comment);
        et.setText("新回复");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_publish).performClick();
        waitFor(() -> "评论成功".equals(toast()));
        // After publishing, the list is back to ten rows with the new reply at position 0, so the
        // screen reloads from the first page rather than appending.
        waitFor(() -> rows(lv) == 10 && "新回复".equals(
                ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_reply_content)).getText().toString()));
    }
}
