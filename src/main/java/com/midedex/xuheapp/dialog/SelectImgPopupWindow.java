/*
 * Shows a full-width popup offering take photo, pick from album and cancel.
 */
package com.midedex.xuheapp.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.midedex.xuheapp.R;

/**
 * 选择头像：拍照或从相册选择。
 * Holds its PopupWindow rather than extending it: the caller passes the generic findViewById(..) to
 * showAtLocation, which PopupWindow's View and IBinder overloads would make ambiguous.
 */
public class SelectImgPopupWindow {

	private final PopupWindow popupWindow;

	public SelectImgPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.popup_select_img, null);
		// Focusable, so the popup takes key and touch focus while open.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Setting a transparent background lets the popup close on an outside touch or a back
		// press.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Both choices go to the caller's listener. It tells them apart by view id and must
		// dismiss the popup itself, since only cancel closes it here.
		view.findViewById(R.id.btn_photograph).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pickphoto).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
