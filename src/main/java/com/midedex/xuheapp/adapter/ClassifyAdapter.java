/*
 * Fills each category cell with its catename and its cateico icon, loaded through
 * ViewHolder.setImageByUrl; the small default icon shows while loading and on failure.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.CateListBean;

import java.util.List;

/**
 * 首页分类格子，位置即列表下标
 */
public class ClassifyAdapter extends CommonAdapter<CateListBean> {

	public ClassifyAdapter(Context context, List<CateListBean> list) {
		super(context, list, R.layout.one_course_item);
	}

	@Override
	public void convert(ViewHolder helper, CateListBean item) {
		helper.setText(R.id.name_tv, item.catename);
		helper.setImageByUrl(R.id.iv_course, item.cateico, R.mipmap.icon_default_small);
	}
}
