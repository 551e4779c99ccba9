/*
 * Counts down on a code-request button: it disables the view and shows the seconds left, then
 * re-enables it with a retry label.
 */
package com.android.benshijy.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Description:   获取验证码按钮的倒计时
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView textView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division truncates the seconds, so 59500 ms remaining shows "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setEnabled(true);
    }
}
