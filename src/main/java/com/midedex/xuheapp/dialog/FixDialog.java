/*
 * Shows a centered dialog with a title, an optional description line and an optional single-line
 * input, 80% of screen width and 35% of its height. Touching outside it does not close it. The
 * constructors only store their arguments; onCreate applies them. The OK button passes the input
 * text to OK, which only dismisses unless a subclass overrides it to use the value, and Cancel
 * just dismisses.
 */
package com.midedex.xuheapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midedex.xuheapp.R;

public class FixDialog extends Dialog implements View.OnClickListener {
	/**
	 * The type given to a constructor goes unchanged to EditText.setInputType, so these can be
	 * ORed together, e.g. INPUT_TYPE_TEXT | INPUT_TEXT_PASSWORD = 0x81.
	 */
	public static final int INPUT_TYPE_TEXT = 0x01;
	public static final int INPUT_TYPE_NUMBER = 0x02;
	public static final int INPUT_TYPE_PHONE = 0x03;
	public static final int INPUT_NUMBER_PASSWORD = 0x10;
	public static final int INPUT_TEXT_PASSWORD = 0x80;

	public FixDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public FixDialog(Context context, int type, String title,String desc, boolean showEdit) {
		this(context,R.style.mydialogstyle);
		this.context = context;
		this.inputType = type;
		this.title = title;
		this.desc = desc;
		this.isShowEditText = showEdit;
	}
	/**
	 * Leaves desc null, so onCreate hides the description view.
	 */
	public FixDialog(Context context, int type, String title, boolean showEdit) {
		this(context,R.style.mydialogstyle);
		this.context = context;
		this.inputType = type;
		this.title = title;
		this.isShowEditText = showEdit;
	}
	
	private Context context;
	private int inputType;
	private String title;
	private String desc;
	private boolean isShowEditText;

	EditText edittext;
	Button btnOk;
	Button btnCancel;
	TextView tvTitle;
	TextView tvDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fix);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		edittext = (EditText) findViewById(R.id.edittext);

		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		
		// An empty or null description hides the view with GONE, so it also takes no space in the
		// layout.
		if(!TextUtils.isEmpty(desc)){
			tvDesc.setText(desc);
			tvDesc.setVisibility(View.VISIBLE);
		} else {
			tvDesc.setVisibility(View.GONE);
		}

		if (isShowEditText) {
			edittext.setVisibility(View.VISIBLE);
		} else {
			edittext.setVisibility(View.GONE);
		}

		edittext.setSingleLine();
		edittext.setInputType(inputType);

		tvTitle.setText(title);

		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// Relies on the Activity stored by the four- or five-argument constructor; e.g. 1080x1920
		// gives a window of 864 by 672.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
		Window window = this.getWindow();
		WindowManager.LayoutParams dialogParams = window.getAttributes();// 获取对话框当前的参数值
		dialogParams.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogParams.height = (int) (display.getHeight() * 0.35);
		window.setGravity(Gravity.CENTER); // 让其显示在中间
		setCanceledOnTouchOutside(false);
		window.setAttributes(dialogParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String data = edittext.getText().toString();
			OK(data);
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}

	/**
	 * Gets the input text untrimmed, even when the field is hidden; a subclass overrides this to
	 * act on it.
	 */
	public void OK(String data) {
		dismiss();
	}

}
