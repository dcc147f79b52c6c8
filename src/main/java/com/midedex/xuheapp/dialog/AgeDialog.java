/*
 * Builds a themed dialog for entering an age, with confirm and cancel text buttons. The Builder
 * collects button labels and listeners, and create() inflates the layout, wires both buttons
 * through one helper and keeps a reference to the age field. getAge() then reads that field, so it
 * only works after create(). A click does not close the dialog; the listener decides.
 */
package com.midedex.xuheapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midedex.xuheapp.R;

/**
 * 输入年龄的对话框
 */
public class AgeDialog extends Dialog {

	public AgeDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String positiveButtonText, negativeButtonText;
		private OnClickListener positiveButtonClickListener, negativeButtonClickListener;
		/**
		 * Null until create() runs, and each create() call replaces it, so getAge() reads the
		 * field of the most recently created dialog.
		 */
		private EditText et_age;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		// 输入的年龄
		public String getAge() {
			// Trimmed text, so an input of " 25 " returns "25", and a blank field returns an empty
			// string rather than null.
			return et_age.getText().toString().trim();
		}

		public AgeDialog create() {
			final AgeDialog dialog = new AgeDialog(context, R.style.mydialogstyle);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_age, null);
			et_age = (EditText) layout.findViewById(R.id.et_age);
			button(dialog, (TextView) layout.findViewById(R.id.tv_age_confirm), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			button(dialog, (TextView) layout.findViewById(R.id.tv_age_cancel), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Shared wiring for both buttons. It sets the label and forwards a click to the listener
		 * with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. A null listener makes the button
		 * do nothing.
		 */
		private void button(final AgeDialog dialog, TextView view, String text, final OnClickListener listener,
				final int which) {
			view.setText(text);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
