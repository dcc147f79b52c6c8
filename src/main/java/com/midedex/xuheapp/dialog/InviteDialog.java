/*
 * Builds a themed dialog that shows an inviter's nickname and avatar with OK and cancel buttons.
 * The Builder stores the text, image URL, labels and listeners. create() inflates the layout, sets
 * the nickname and starts a Glide load of the avatar. That load uses a default head image as
 * placeholder and applies GlideCircleTransform. create() then wires both buttons. The builder must
 * be fully set before create(), since later setter calls do not reach a dialog already built.
 */
package com.midedex.xuheapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.utils.GlideCircleTransform;

/**
 * 邀请人对话框：头像、昵称，确定/取消
 */
public class InviteDialog extends Dialog {

	public InviteDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String imgUrl;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/** 邀请人昵称 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** 邀请人头像 */
		public Builder setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
			return this;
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

		public InviteDialog create() {
			final InviteDialog dialog = new InviteDialog(context, R.style.mydialogstyle);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_invite, null);
			((TextView) layout.findViewById(R.id.tv_invite_nickname)).setText(message);
			// Glide loads asynchronously into the image view, and the placeholder shows until the
			// image arrives.
			Glide.with(context).load(imgUrl).placeholder(R.mipmap.default_head_img)
					.transform(new GlideCircleTransform(context))
					.into((ImageView) layout.findViewById(R.id.img_invite_head));
			Button positive = (Button) layout.findViewById(R.id.btn_invite_ok);
			Button negative = (Button) layout.findViewById(R.id.btn_invite_cancel);
			positive.setText(positiveButtonText);
			negative.setText(negativeButtonText);
			// A button without a listener does nothing when clicked. Neither button dismisses the
			// dialog; the listener gets the dialog so it can close it.
			positive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (positiveButtonClickListener != null) {
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (negativeButtonClickListener != null) {
						negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			// The content view is set only after every view is filled and wired, so the dialog is
			// complete when returned.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
