/*
 * A title-less dialog on a transparent background that shows only a spinning ProgressBar.
 */
package com.midedex.xuheapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// Must run before setContentView, since window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(new ProgressBar(context));
		// Only touches outside are ignored, and the back key can still cancel the dialog.
		setCanceledOnTouchOutside(false);
	}
}
