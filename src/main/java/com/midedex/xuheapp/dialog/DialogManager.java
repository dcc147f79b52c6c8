/*
 * Drives the pop-up shown while audio is recorded. showRecordingDialog() creates and shows it, and
 * dimissDialog() closes it. recording(), tooShort(), updateVoiceLevel() and setRecordTime() change
 * its icon and label. Every update method first checks that the dialog exists and is showing, so
 * calls made before it is shown or after it is dismissed do nothing.
 */
package com.midedex.xuheapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midedex.xuheapp.R;

/**
 * 录音时的提示框
 */
public class DialogManager {

	private Context mContext;
	private Dialog mDialog;
	private ImageView mIcon;
	private TextView mLable;

	public DialogManager(Context context) {
		mContext = context;
	}

	public void showRecordingDialog() {
		mDialog = new Dialog(mContext, R.style.mydialogstyle);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recorder, null);
		mDialog.setContentView(view);
		mIcon = (ImageView) view.findViewById(R.id.iv_recorder_icon);
		mLable = (TextView) view.findViewById(R.id.tv_recorder_label);
		mDialog.show();
	}

	public void recording() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setImageResource(R.drawable.icon_record_02);
			mLable.setText("正在录音");
		}
	}

	public void tooShort() {
		if (mDialog != null && mDialog.isShowing()) {
			mIcon.setImageResource(R.drawable.icon_record_01);
			mLable.setText("录音时间过短");
		}
	}

	public void dimissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			// Clearing the reference makes later updates no-ops until showRecordingDialog() builds
			// a new dialog.
			mDialog = null;
		}
	}

	public void updateVoiceLevel(int level) {
		if (mDialog != null && mDialog.isShowing()) {
			// The level is passed unchanged to the icon's current drawable, and nothing here
			// bounds it.
			mIcon.setImageLevel(level);
		}
	}

	public void setRecordTime(float time) {
		if (mDialog != null && mDialog.isShowing()) {
			// Appends two apostrophes to the float, so 3.5 shows as 3.5''.
			mLable.setText(time + "''");
		}
	}
}
