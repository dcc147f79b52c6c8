/*
 * Builds a themed delete-confirmation dialog whose two text buttons forward clicks to the caller's
 * listeners. Callers set labels and listeners on the Builder, then call create(). create()
 * inflates the layout, applies the labels and wires the clicks before setting the content view.
 * Neither button dismisses the dialog; each listener receives the dialog and can close it.
 */
package com.midedex.xuheapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.midedex.xuheapp.R;

/**
 * 确认删除对话框
 */
public class DeleteDialog extends Dialog {

	public DeleteDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;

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

		public DeleteDialog create() {
			final DeleteDialog dialog = new DeleteDialog(context, R.style.mydialogstyle);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
			TextView positive = (TextView) layout.findViewById(R.id.tv_delete_positive);
			TextView negative = (TextView) layout.findViewById(R.id.tv_delete_negative);
			// A label left unset stays null, and TextView shows null text as an empty button.
			positive.setText(positiveButtonText);
			negative.setText(negativeButtonText);
			// Both listeners are called without a null check, so each button needs a listener set
			// before create() is used.
			positive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
