/*
 * An ImageView with only the constructor that layout inflation uses.
 */
package com.midedex.xuheapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像控件
 */
public class HeadImageView extends ImageView {

	public HeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
