/*
 * Turns a Button into a countdown display: each tick disables it and shows the whole seconds left,
 * and onFinish restores the given text and makes it clickable again.
 */
package com.braratia.mobile.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 计时器
 * 
 *
 */
public class ButtonCountDownTimer extends CountDownTimer {
	Button button;
	String finishText;

	public ButtonCountDownTimer(long millisInFuture, long countDownInterval, Button button, String finishText) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.finishText = finishText;
	}

	@Override
	public void onFinish() {
		button.setText(finishText);
		button.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		// Integer division truncates, so 59,500 ms left shows as 59秒.
		button.setText(millisUntilFinished / 1000 + "秒");
	}
}
