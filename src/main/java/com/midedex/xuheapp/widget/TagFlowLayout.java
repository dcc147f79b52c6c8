/*
 * Fills the flow layout from a TagAdapter and reports taps along with the tag's position.
 * setAdapter links the adapter back to this layout, so a later notifyDataChanged rebuilds all tags
 * through changeAdapter.
 */
package com.midedex.xuheapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局：由 TagAdapter 填充，点击标签回调 OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout {
	private TagAdapter mTagAdapter;
	private OnTagClickListener mOnTagClickListener;

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		mOnTagClickListener = onTagClickListener;
	}

	public void setAdapter(TagAdapter adapter) {
		mTagAdapter = adapter;
		adapter.setFlowLayout(this);
		changeAdapter();
	}

	@SuppressWarnings("unchecked")
	void changeAdapter() {
		// All old tags are dropped before the adapter's views are added again in order.
		removeAllViews();
		for (int i = 0; i < mTagAdapter.getCount(); i++) {
			// Copied into a final local so each tag's listener keeps its own position.
			final int position = i;
			View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it may be set before or after the
					// adapter; the boolean it returns is not used here.
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
					}
				}
			});
			addView(tag);
		}
	}
}
