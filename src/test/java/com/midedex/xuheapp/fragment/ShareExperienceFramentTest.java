package com.midedex.xuheapp.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.midedex.xuheapp.InteractionBase;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.activity.PublishedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class ShareExperienceFramentTest extends InteractionBase {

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
        for (int i = 1; i <= 11; i++) {
            post(t, "心得" + i);
        }
        backend.table("feelings").get(10).put("img", "[\"http://files.backend.example/pic/1.png\"]");
        ListView lv = feed(f);
        waitFor(() -> rows(lv) == 10 && lv.getChildCount() > 0);
        GridView g = lv.getChildAt(0).findViewById(R.id.gv_share);
        waitFor(() -> g.getChildCount() == 1);
        g.getChildAt(0).performClick();
        assertEquals("http://files.backend.example/pic/1.png", next().getStringExtra("url"));
        pull(f.getView().findViewById(R.id.mrl_experience), true);
        waitFor(() -> rows(lv) == 11);
        pull(f.getView().findViewById(R.id.mrl_experience), true);
        waitFor(() -> "已加载完全部数据".equals(toast()));
        f.getView().findViewById(R.id.btn_publish).performClick();
        assertEquals(PublishedActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void likesAndDeletesOwnPosts() throws Exception {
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
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_positive).performClick();
        waitFor(() -> rows(lv) == 1);
        assertEquals("删除成功", toast());
        assertEquals("别人的", backend.table("feelings").get(0).getString("content"));
    }
}
