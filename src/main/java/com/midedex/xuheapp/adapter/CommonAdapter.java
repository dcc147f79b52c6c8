/*
 * Base list adapter: it counts and indexes the given list directly, gets a new or recycled
 * ViewHolder for each row, and leaves binding to the subclass's convert. The list is held, not
 * copied, so callers change it and then call notifyDataSetChanged.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器，子类在 convert 中给每一行设置数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected int mLayoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		mContext = context;
		mDatas = datas;
		mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder helper = ViewHolder.get(mContext, convertView, parent, mLayoutId);
		convert(helper, getItem(position));
		return helper.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);
}
