/*
 * Draws the 26 letters in equal-height cells down the view and maps a finger's vertical position
 * to a letter. While touching, each change of letter moves the highlight, notifies the listener
 * and shows the letter in the optional hint TextView. Lifting or cancelling clears the highlight
 * and hides the hint. The field choose is shared by drawing and touch handling.
 */
package com.midedex.xuheapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母条 A-Z：触摸时回调所触字母并在提示框中显示，松开后隐藏提示框
 */
public class CitySlideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	private TextView mTextView;
	private Paint paint = new Paint();
	/**
	 * Index of the highlighted letter, -1 for none; onDraw colors only the cell whose index equals
	 * it.
	 */
	private int choose = -1;

	public CitySlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Text is 70% of a cell, with its baseline at 0.8 of the cell. Example: a 520 px bar gives
		// 20 px cells, 14 px text, and letter A's baseline at 16.
		float cell = getHeight() / (float) LETTERS.length;
		paint.setTextSize(cell * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#2E8BEF") : Color.GRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextView != null) {
				mTextView.setVisibility(View.GONE);
			}
		} else {
			// Example: y 130 on a 520 px bar gives 130 / 520 * 26 = 6.5, cast to 6, letter G; y at
			// the bottom edge gives 26, which the next check rejects.
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			// Staying within the same letter fires nothing, so the listener hears each letter
			// change once.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (mTextView != null) {
					mTextView.setText(LETTERS[index]);
					mTextView.setVisibility(View.VISIBLE);
				}
			}
		}
		invalidate();
		// Returning true claims the gesture so move and up events keep arriving.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
