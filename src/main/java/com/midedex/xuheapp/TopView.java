/*
 * Wires the shared top bar. The back view finishes whichever activity hosts it. The right view is
 * shown and sent to the host activity's click handler when that activity is a click listener.
 */
package com.midedex.xuheapp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * 顶部栏：返回键关闭界面，右边按钮交给界面的 onClick
 */
public class TopView {

	/**
	 * The title view is accepted but not touched; titles are set through BaseActivity.setTopTitle.
	 */
	public TopView(View back, View title) {
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Activity activity = getActivity(v.getContext());
					if (activity != null) {
						activity.finish();
					}
				}
			});
		}
	}

	public TopView(View back, View title, View right) {
		this(back, title);
		// The right view is made visible only when the host activity implements OnClickListener;
		// otherwise its visibility stays as the layout set it.
		if (right != null) {
			Activity activity = getActivity(right.getContext());
			if (activity instanceof View.OnClickListener) {
				right.setVisibility(View.VISIBLE);
				right.setOnClickListener((View.OnClickListener) activity);
			}
		}
	}

	/**
	 * Unwraps ContextWrapper layers, such as a theme wrapper around an activity, until it reaches
	 * an Activity. It returns null if the chain ends without one.
	 */
	private static Activity getActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
