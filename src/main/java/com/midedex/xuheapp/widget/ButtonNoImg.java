/*
 * A toggle button built in code from a 4-pixel bar along the bottom and a centred label, set up
 * from the tvButton styled attributes. The normal and checked bar backgrounds and text colours sit
 * in two-element arrays, index 0 for normal and 1 for checked. upDateImg applies the pair that
 * matches checked. A click flips checked, reapplies it and reports the button's id and new state
 * to the listener, while setChecked applies a state without notifying.
 */
package com.midedex.xuheapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midedex.xuheapp.R;

public class ButtonNoImg extends RelativeLayout {
	private TextView tvContent;
	private View view;
	private boolean checked = false;
	private int[] tvCheck=new int[2];
	private int[] viewCheck=new int[2];
	/**
	 * Fixed id for the inner label, used only inside this layout.
	 */
	private static final int TV_ID = 1;
	private int id;
	private TypedArray ta;
	private OnTVButtonCheckedChangedListener onTVButtonCheckedChangedListener;
	
	public void setOnTVButtonCheckedChangedListener(
			OnTVButtonCheckedChangedListener onTVButtonCheckedChangedListener) {
		this.onTVButtonCheckedChangedListener = onTVButtonCheckedChangedListener;
	}
	
	public ButtonNoImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = new View(context);
		tvContent = new TextView(context);
		tvContent.setId(TV_ID);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 4);
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, 0);
		view.setLayoutParams(params);
		this.addView(view);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(CENTER_IN_PARENT);
		tvContent.setLayoutParams(params2);
		this.addView(tvContent);
		ta = context.obtainStyledAttributes(attrs,
				R.styleable.tvButton);
		view.setBackgroundColor(ta.getColor(R.styleable.tvButton_normalBg, 0));
		// The text attribute can be a string resource (id > 0) or literal text.
		int textId=ta.getResourceId(R.styleable.tvButton_text, 0);
		if(textId>0){
			tvContent.setText(ta.getResources().getString(textId));
		}else{
			tvContent.setText(ta.getString(R.styleable.tvButton_text));
		}
		
		// Read as a float and passed in the default text unit, sp, with 12 when the attribute is
		// absent.
		tvContent.setTextSize(ta.getFloat(R.styleable.tvButton_textSize, 12));
		// When given, btnId becomes this view's id and is the id the listener receives; otherwise
		// -1 is passed.
		id = ta.getResourceId(R.styleable.tvButton_btnId, -1);
		if (id != -1) {
			setId(id);
		}
		checked = ta.getBoolean(R.styleable.tvButton_checked, false);
		viewCheck[0]=ta.getResourceId(R.styleable.tvButton_normalBg, 0);//0状态图片资源id
		viewCheck[1]=ta.getResourceId(R.styleable.tvButton_checkedBg, 0);//1状态图片资源id
		tvCheck[0]=ta.getColor(R.styleable.tvButton_textNormalColor, 0);//0状态文字颜色
		tvCheck[1]=ta.getColor(R.styleable.tvButton_textCheckedColor, 0);//1状态文字颜色
		upDateImg();
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checked = !checked;
				upDateImg();
				if (onTVButtonCheckedChangedListener != null) {
					onTVButtonCheckedChangedListener.onCheckedChaged(
							ButtonNoImg.this.id, ButtonNoImg.this.checked);
				}
			}
		});
		// Every attribute is read before this point; the click listener uses only the copied
		// fields, not ta.
		ta.recycle();
	}

	@SuppressWarnings("deprecation")
	private void upDateImg() {
		if (checked) {
			view.setBackgroundResource(viewCheck[1]);
            tvContent.setTextColor(tvCheck[1]);
		} else {
			
			view.setBackgroundResource(viewCheck[0]);
			tvContent.setTextColor(tvCheck[0]);
		}

	}
	
	/**
	 * Changes the look without calling the listener.
	 */
	public void setChecked(boolean checked){
		ButtonNoImg.this.checked=checked;
		upDateImg();
	}

	public interface OnTVButtonCheckedChangedListener {
		public void onCheckedChaged(int id, boolean isChecked);
	}
}
