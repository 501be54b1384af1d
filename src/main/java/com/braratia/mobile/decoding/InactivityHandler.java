/*
 * Finishes the given activity when the timer's MSG_FINISH message arrives. Any other message code
 * is left unhandled by returning false.
 */
package com.braratia.mobile.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * 计时到点，关闭扫码界面。
 */
final class InactivityHandler implements Handler.Callback {
	final Activity activity;

	InactivityHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == InactivityTimer.MSG_FINISH) {
			activity.finish();
			return true;
		}
		return false;
	}
}
