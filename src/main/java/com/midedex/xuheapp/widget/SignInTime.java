/*
 * A CountDownTimer that locks a sign-in button for a period. Each tick disables it with the
 * signed-in text and the second background. The finish call re-enables it with the sign-in-now
 * text and the first background. The label never shows the remaining time.
 */
package com.midedex.xuheapp.widget;

import android.os.CountDownTimer;
import android.widget.Button;

import com.midedex.xuheapp.R;

public class SignInTime extends CountDownTimer {

    private Button mButton;

    public SignInTime(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
    }

    @Override
    public void onFinish() {
        //倒计时结束
        //更新按钮文字，设为可点击状态
        setButtonEnable();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //更新按钮文字，设为不可点击状态
        setButtonUnEnable(millisUntilFinished);
    }

    private void setButtonEnable() {
        mButton.setEnabled(true);
        mButton.setText("立刻签到");
        mButton.setBackgroundResource(R.drawable.bg_button_signin_style);
    }

    /**
     * Public, so a caller can lock the button directly as well as through the timer.
     */
    public void setButtonUnEnable(long millisUntilFinished) {
        mButton.setEnabled(false);
        mButton.setText("已签到");
        mButton.setBackgroundResource(R.drawable.bg_button_signin_style2);
    }


}
