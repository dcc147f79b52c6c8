/*
 * Holds the tag data and builds one view per item for TagFlowLayout. The layout registers itself
 * here, so notifyDataChanged can rebuild every tag.
 */
package com.midedex.xuheapp.widget;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的适配器：每个数据项一个标签
 */
public abstract class TagAdapter<T> {
	private List<T> mTagDatas;
	private TagFlowLayout mFlowLayout;

	public TagAdapter(List<T> datas) {
		mTagDatas = datas;
	}

	void setFlowLayout(TagFlowLayout flowLayout) {
		mFlowLayout = flowLayout;
	}

	public int getCount() {
		// A null list counts as zero tags, so no views are built.
		return mTagDatas == null ? 0 : mTagDatas.size();
	}

	public T getItem(int position) {
		return mTagDatas.get(position);
	}

	/** 数据变化后重新填充标签 */
	public void notifyDataChanged() {
		if (mFlowLayout != null) {
			mFlowLayout.changeAdapter();
		}
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
