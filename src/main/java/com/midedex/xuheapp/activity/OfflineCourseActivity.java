/*
 * Course variant of the offline list. It changes only the title, list type 1, the detail screen
 * and the row adapter, and keeps the paging and click handling of OfflineActivity.
 */
package com.midedex.xuheapp.activity;

import android.widget.BaseAdapter;

import com.midedex.xuheapp.adapter.OfflineCourseAdapter;

/**
 * 线下课程列表，点击进入课程详情
 */
public class OfflineCourseActivity extends OfflineActivity {

	@Override
	protected void findViewById() {
		// The parent sets the 线下活动 title first, and the course title replaces it here.
		super.findViewById();
		setTopTitle("线下课程");
	}

	@Override
	protected String type() {
		return "1";
	}

	@Override
	protected Class<?> detail() {
		return OfflineCourseDetailActivity.class;
	}

	@Override
	protected BaseAdapter newAdapter() {
		return new OfflineCourseAdapter(context, offlineList);
	}
}
