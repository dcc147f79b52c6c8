/*
 * Tests comments on the audio player and on the reply screen: paging with pull-to-refresh,
 * publishing through the comment dialog, liking, and emptying the reply list. Comments are added
 * straight through the backend with the current token, so each test logs in as its own phone
 * number first. comments() returns a list once its adapter holds exactly the expected count.
 * write() types into the dialog that a view opens and publishes the text.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class CommentActivityTest extends HomeTest {

    /**
     * Adds a top-level comment (pid "0") on course gid "1" as the logged-in user;
     * XuHeApplication.token must already be set by loginAs.
     */
    private void comment(String content) throws Exception {
        JSONObject f = new JSONObject();
        f.put("token", XuHeApplication.token);
        f.put("gid", "1");
        f.put("pid", "0");
        f.put("content", content);
        backend.call("/home/zm/add_comment", f);
    }

    private AdapterView<?> comments(Activity a, int list, int n) throws Exception {
        AdapterView<?> lv = (AdapterView<?>) a.findViewById(list);
        // Polls until the adapter exists and holds exactly n rows, because comments load
        // asynchronously after the screen starts.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        return lv;
    }

    /** Writes in the comment dialog that the view opens and publishes it. */
    private void write(android.view.View opener, String text) {
        click(opener);
        // Takes the latest dialog, so the click on the opener must have shown the dialog before
        // this line runs.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_comment)).setText(text);
        click(d.findViewById(R.id.tv_comment_publish));
    }

    @Test
    public void listsMoreAndLikes() throws Exception {
        loginAs("13600000001");
        // Eleven comments: the first page shows 10, one pull for more brings the 11th, and a
        // second pull finds nothing more.
        for (int i = 1; i <= 11; i++) {
            comment("第" + i + "条");
        }
        AudioPlayActivity a = player(AudioPlayActivity.class, "1", "audio");
        assertEquals("评论(11)", text(a, R.id.tv_comment_sum));
        AdapterView<?> lv = comments(a, R.id.comment_listview, 10);
        // Passing true here fetches the next page, as the count rising from 10 to 11 shows.
        pull((MaterialRefreshLayout) a.findViewById(R.id.refresh_comment), true);
        comments(a, R.id.comment_listview, 11);
        pull((MaterialRefreshLayout) a.findViewById(R.id.refresh_comment), true);
        // The second fetch returns nothing, and the screen reports this with the "all data
        // fetched" toast.
        waitFor(() -> "已获取所有数据".equals(toast()));
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        // The newest comment, the 11th added, is shown in row 0.
        assertEquals("第11条", text(row, R.id.tv_comment_infor));
        click(row.findViewById(R.id.ll_like));
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals("1", text(row, R.id.tv_like_sum));
        // Table index 10 is the eleventh comment added, the same one shown at the top, so the like
        // reached the right record.
        assertEquals("1", backend.table("comments").get(10).getString("like"));
    }

    @Test
    public void publishesAComment() throws Exception {
        loginAs("13600000002");
        AudioPlayActivity a = player(AudioPlayActivity.class, "1", "audio");
        // A comment of only a space is rejected like an empty one.
        write(a.findViewById(R.id.tv_comment), " ");
        assertEquals("请输入文字", toast());
        // new char[201] holds 201 '\0' characters; replacing them gives 201 characters, one over
        // the 200 limit.
        write(a.findViewById(R.id.tv_comment), new String(new char[201]).replace('\0', '字'));
        assertEquals("字数超出限制，请控制在200字以内", toast());
        write(a.findViewById(R.id.tv_comment), "讲得好");
        waitFor(() -> "评论(1)".equals(text(a, R.id.tv_comment_sum)));
        assertEquals("发表评论成功", toast());
        AdapterView<?> lv = comments(a, R.id.comment_listview, 1);
        assertEquals("讲得好", text(lv.getAdapter().getView(0, null, lv), R.id.tv_comment_infor));
    }

    @Test
    public void refreshTellsTheListsItEmpties() throws Exception {
        loginAs("13600000004");
        comment("有收获");
        AudioPlayActivity p = player(AudioPlayActivity.class, "1", "audio");
        AdapterView<?> rows = comments(p, R.id.comment_listview, 1);
        // Right after a refresh starts, the adapter's count and the list's own count must match,
        // so the list has been told about any rows the refresh cleared.
        pull(p.findViewById(R.id.refresh_comment), false);
        assertEquals(rows.getAdapter().getCount(), rows.getCount());
        comments(p, R.id.comment_listview, 1);
        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_comment));
        // Opens the reply screen from the intent that the row tap started.
        Activity a = start(CommentActivity.class, next());
        write(a.findViewById(R.id.et_comment), "同感");
        AdapterView<?> replies = comments(a, R.id.lv_comment_list, 1);
        // Removes every reply (pid other than "0") while keeping top-level comments, so the next
        // refresh of the reply screen finds nothing.
        backend.table("comments").removeIf(c -> !"0".equals(c.getString("pid")));
        pull(a.findViewById(R.id.refresh_comment_list), false);
        waitFor(() -> "暂无评论".equals(text(a, R.id.tv_comment_sum)));
        // The reply list is empty and the summary shows the "no comments" label.
        assertEquals(0, replies.getCount());
    }

    @Test
    public void repliesToAComment() throws Exception {
        loginAs("13600000003");
        // The nickname is set on the backend record before commenting, so the reply screen header
        // shows it next to the comment text.
        user("13600000003").put("nickname", "小明");
        comment("有收获");
        AudioPlayActivity p = player(AudioPlayActivity.class, "1", "audio");
        AdapterView<?> rows = comments(p, R.id.comment_listview, 1);
        click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_comment));
        Intent i = next();
        // Class name and gid are joined into one string, so a failure shows both values.
        assertEquals(CommentActivity.class.getName() + " 1", i.getComponent().getClassName() + " " + i.getStringExtra("gid"));
        Activity a = start(CommentActivity.class, i);
        waitFor(() -> "暂无评论".equals(text(a, R.id.tv_comment_sum)));
        assertEquals("小明 有收获", text(a, R.id.tv_comment_name) + " " + text(a, R.id.tv_comment_infor));
        write(a.findViewById(R.id.et_comment), "同感");
        AdapterView<?> lv = comments(a, R.id.lv_comment_list, 1);
        // Once a reply exists, the summary label switches from "no comments" to the all-comments
        // heading.
        assertEquals("全部评论", text(a, R.id.tv_comment_sum));
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("同感", text(row, R.id.tv_comment_infor));
        click(row.findViewById(R.id.ll_like));
        waitFor(() -> "点赞成功".equals(toast()));
        assertEquals("1", text(row, R.id.tv_like_sum));
    }
}
