/*
 * Binds a lecturer cell: tname, info and an avatar loaded by URL, with the default head image
 * while loading or on failure. Cells follow list order, which TutorMoreActivity relies on when it
 * maps a tapped position to teacherList.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.TeacherListBean;

import java.util.List;

/**
 * 讲师格子（首页、全部讲师），位置即列表下标
 */
public class TeacherAdapter extends CommonAdapter<TeacherListBean> {

	public TeacherAdapter(Context context, List<TeacherListBean> list) {
		super(context, list, R.layout.tuor_course_item);
	}

	@Override
	public void convert(ViewHolder helper, TeacherListBean item) {
		helper.setText(R.id.name_tv, item.tname);
		helper.setText(R.id.introduction_tv, item.info);
		helper.setImageByUrl(R.id.iv_course, item.avatar, R.mipmap.default_head_img);
	}
}
