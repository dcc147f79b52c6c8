/*
 * Fills the article tab of the collection screen. It gives CollectFragment the article collection
 * URL, TextListBean as the row type and a TextAdapter over the shared list. A tapped article opens
 * in WebViewActivity.
 */
package com.midedex.xuheapp.fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.activity.WebViewActivity;
import com.midedex.xuheapp.adapter.TextAdapter;
import com.midedex.xuheapp.bean.TextListBean;
import com.midedex.xuheapp.utils.UrlUtils;

/**
 * Describe:我的收藏 - 文章
 */
public class CollectAticleFragment extends CollectFragment<TextListBean> {

    @Override
    protected String url(String page) {
        // Requests ten items per page with the static token. The page string comes from
        // CollectFragment's counter.
        return UrlUtils.getMyarticle(XuHeApplication.token, page, "10");
    }

    @Override
    protected Class<TextListBean> itemClass() {
        return TextListBean.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Must wrap the inherited list itself, since CollectFragment only calls
        // notifyDataSetChanged after changing that list.
        return new TextAdapter(getActivity(), list);
    }

    @Override
    protected void open(TextListBean textListBean) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("id", textListBean.id);
        intent.putExtra("info", textListBean.info);
        intent.putExtra("imageUrl", textListBean.pic);
        intent.putExtra("title", textListBean.title);
        intent.putExtra("url", textListBean.url);
        startActivity(intent);
    }
}
