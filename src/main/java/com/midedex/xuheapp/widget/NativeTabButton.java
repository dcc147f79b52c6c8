/*
 * Builds a vertical tab with an icon above a small label. When clicked, it asks the hosting
 * MainActivity to show the page at its index. The owner supplies the index, title and both icons,
 * and setSelectedButton swaps the icon and text color and sets the view's selected state. Setting
 * the unselected icon also displays it at once, while the selected icon appears only on a later
 * setSelectedButton(true).
 */
package com.midedex.xuheapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.activity.MainActivity;

/**
 * 底部导航按钮：图标在上、文字在下；点击时让 MainActivity 切换到自己的页面
 */
public class NativeTabButton extends LinearLayout {
	private ImageView mImage;
	private TextView mTitle;
	private Drawable mSelectedImage;
	private Drawable mUnselectedImage;
	/**
	 * Stays 0 until setIndex is called.
	 */
	private int mIndex;

	public NativeTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mImage = new ImageView(context);
		addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mTitle = new TextView(context);
		// A plain number here is in scaled pixels.
		mTitle.setTextSize(12);
		addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The click casts the view's context to MainActivity, so the button must be inflated in
		// that activity.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getContext()).setFragmentShow(mIndex);
			}
		});
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public void setSelectedImage(Drawable drawable) {
		mSelectedImage = drawable;
	}

	public void setUnselectedImage(Drawable drawable) {
		mUnselectedImage = drawable;
		mImage.setImageDrawable(drawable);
	}

	// 选中：选中图标、主色文字；否则灰色
	public void setSelectedButton(boolean selected) {
		setSelected(selected);
		mImage.setImageDrawable(selected ? mSelectedImage : mUnselectedImage);
		mTitle.setTextColor(getResources().getColor(selected ? R.color.colorPrimary : R.color.gray_80));
	}
}
