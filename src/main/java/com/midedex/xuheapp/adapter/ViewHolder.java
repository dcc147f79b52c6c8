/*
 * Inflates a row once, tags the row view with itself, and recovers itself from that tag when the
 * list recycles the view. Views are found by id on first request and kept in a SparseArray, so the
 * text and image setters do not repeat the lookup.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * CommonAdapter 的行，缓存行内的控件
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<>();
	private Context mContext;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mContext = context;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// This tag is what lets get return the same holder for a recycled view.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// A recycled view must come from this class so that its tag is a ViewHolder; any other tag
		// fails this cast.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// For an id missing from the layout, null is stored and looked up again next time, and the
		// caller receives null.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked: asking for the wrong view type fails at the caller's assignment,
		// not here.
		return (T) view;
	}

	public void setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
	}

	public void setTextColor(int viewId, int color) {
		TextView view = getView(viewId);
		view.setTextColor(color);
	}

	public void setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
	}

	public void setVisible(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
	}

	/** 加载网络图片，加载中和失败时显示 defaultResId */
	public void setImageByUrl(int viewId, String url, int defaultResId) {
		ImageView view = getView(viewId);
		Glide.with(mContext).load(url).placeholder(defaultResId).error(defaultResId).into(view);
	}

	public void setImageByUrlDefault(int viewId, String url, int defaultResId) {
		setImageByUrl(viewId, url, defaultResId);
	}
}
