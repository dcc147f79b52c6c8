package com.midedex.xuheapp.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.midedex.xuheapp.R;

/**
 * 选择头像：拍照或从相册选择
 */
public class SelectImgPopupWindow extends PopupWindow {

	public SelectImgPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_select_img, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.btn_photograph).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pickphoto).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
