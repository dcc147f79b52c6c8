/*
 * Fills the course tab of the collection screen. CollectFragment pages GoodListBean rows from the
 * course collection URL into a SearchResultAdapter. A tapped course opens in VideoPlayingActivity
 * when it has video or audio; otherwise it opens in WebViewActivity with its text_url.
 */
package com.midedex.xuheapp.fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.activity.VideoPlayingActivity;
import com.midedex.xuheapp.activity.WebViewActivity;
import com.midedex.xuheapp.adapter.SearchResultAdapter;
import com.midedex.xuheapp.bean.GoodListBean;
import com.midedex.xuheapp.utils.UrlUtils;

/**
 * Describe:我的收藏 - 课程
 */
public class CollectCourseFragment extends CollectFragment<GoodListBean> {

    @Override
    protected String url(String page) {
        // Ten items per page, sent with the static token.
        return UrlUtils.getMycollect(XuHeApplication.token, page, "10");
    }

    @Override
    protected Class<GoodListBean> itemClass() {
        return GoodListBean.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Built over the inherited list, so notifyDataSetChanged in CollectFragment shows new
        // pages.
        return new SearchResultAdapter(getActivity(), list);
    }

    @Override
    protected void open(GoodListBean goodListBean) {
        // For example, a course with video 1 and audio 1 opens as video, and one with both set to
        // 0 opens its text page with type 1.
        Intent intent = new Intent();
        // 同首页课程：先视频，再音频，否则打开文字课程网页
        if (goodListBean.video == 1) {
            intent.setClass(getActivity(), VideoPlayingActivity.class);
            intent.putExtra("gid", goodListBean.id);
            intent.putExtra("course_name", goodListBean.title);
            // The playtype string is the only extra that differs between the two player branches.
            intent.putExtra("playtype", "video");
        } else if (goodListBean.audio == 1) {
            intent.setClass(getActivity(), VideoPlayingActivity.class);
            intent.putExtra("gid", goodListBean.id);
            intent.putExtra("course_name", goodListBean.title);
            intent.putExtra("playtype", "audio");
        } else {
            intent.setClass(getActivity(), WebViewActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("id", goodListBean.id);
            intent.putExtra("info", goodListBean.info);
            intent.putExtra("imageUrl", goodListBean.pic);
            intent.putExtra("url", goodListBean.text_url);
            intent.putExtra("title", goodListBean.title);
        }
        startActivity(intent);
    }
}
