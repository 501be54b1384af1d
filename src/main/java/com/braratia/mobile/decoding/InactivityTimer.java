/*
 * Posts MSG_FINISH to a main-thread handler 300000 ms (5 x 60 x 1000) ahead. Removing the pending
 * message before each reschedule keeps only one countdown alive, and the countdown starts as soon
 * as the timer is constructed.
 */
package com.braratia.mobile.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面无操作 5 分钟后自动关闭。onActivity() 重新计时，shutdown() 取消。
 */
public final class InactivityTimer {
	static final int MSG_FINISH = 0;
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler;

	public InactivityTimer(Activity activity) {
		handler = new Handler(Looper.getMainLooper(), new InactivityHandler(activity));
		onActivity();
	}

	public void onActivity() {
		handler.removeMessages(MSG_FINISH);
		handler.sendEmptyMessageDelayed(MSG_FINISH, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeMessages(MSG_FINISH);
	}
}
