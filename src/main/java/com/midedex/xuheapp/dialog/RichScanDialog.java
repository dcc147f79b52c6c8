/*
 * Builds a dialog from the dialog_richscan layout with the Dialog theme, where the whole
 * layout_scan area acts as the positive button. The Builder collects a click listener and an
 * optional content view. create inflates the layout and wires the listener to layout_scan, so it
 * gets the dialog and BUTTON_POSITIVE. When a content view was set, it replaces that area's
 * children.
 */
package com.midedex.xuheapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.midedex.xuheapp.R;

/**
 * 富媒体扫描对话框
 */
public class RichScanDialog extends Dialog {

	public RichScanDialog(Context context, int theme) {
		super(context, theme);
	}

	public RichScanDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private Context context;
		/**
		 * When left null, layout_scan gets no click listener.
		 */
		private OnClickListener positiveButtonClickListener; // 进入富媒体 按钮 监听
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button listener; the text resource is not used.
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Does the same as the two-argument form, without the unused text argument.
		 */
		public Builder setPositiveButton(OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call makes a new dialog and layout from the stored settings, so the same builder
		 * can create several dialogs.
		 */
		public RichScanDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final RichScanDialog dialog = new RichScanDialog(context,R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_richscan, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// set the confirm button
			
			if (positiveButtonClickListener != null) {
				((RelativeLayout) layout.findViewById(R.id.layout_scan))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								positiveButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
							}
						});

			}

			// set the content view
			if (contentView != null) {
				((RelativeLayout) layout.findViewById(R.id.layout_scan))
						.removeAllViews();
				((RelativeLayout) layout.findViewById(R.id.layout_scan))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
			
			// The listener set earlier stays on layout_scan itself, because removeAllViews drops
			// only its children; a clickable content view can still take taps before they reach
			// that container.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
