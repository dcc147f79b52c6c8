/*
 * Runs a verification-code button from a CountDownTimer. Each tick disables the button and shows
 * the seconds left. At the end it restores the label and enables the button only when the phone
 * field holds exactly 11 characters.
 */
package com.midedex.xuheapp.widget;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

import com.midedex.xuheapp.R;

/**
 * 获取验证码倒计时：计时中按钮不可点，显示剩余秒数；结束后恢复，手机号为11位时可点
 */
public class Countdown extends CountDownTimer {

	private Button mButton;
	private EditText mPhone;

	public Countdown(Button button, EditText phone, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		mButton = button;
		mPhone = phone;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setEnabled(false);
		// Integer division drops the remainder: 59999 ms left shows 59.
		mButton.setText(millisUntilFinished / 1000 + "秒");
		mButton.setBackgroundResource(R.drawable.bg_button_check_code_style2);
	}

	@Override
	public void onFinish() {
		mButton.setText("获取验证码");
		// Only the length is checked, so any 11 characters enable the button.
		boolean enabled = mPhone.getText().length() == 11;
		mButton.setEnabled(enabled);
		mButton.setBackgroundResource(enabled ? R.drawable.bg_button_check_code_style
				: R.drawable.bg_button_check_code_style2);
	}
}
