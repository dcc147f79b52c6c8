/*
 * Inherits GoodsAdapter's layout and binding without change.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;

import com.midedex.xuheapp.bean.GoodListBean;

import java.util.List;

/**
 * 搜索结果 / 分类课程列表，行与首页课程相同
 */
public class SearchResultAdapter extends GoodsAdapter {

	public SearchResultAdapter(Context context, List<GoodListBean> list) {
		super(context, list);
	}
}
