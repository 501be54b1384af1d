/*
 * Turns an autofocus result into a delayed message. The success flag becomes obj, and the message
 * is sent 1500 ms later to the registered handler. The handler is then forgotten, so each request
 * produces at most one message.
 */
package com.braratia.mobile.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 对焦完成后隔一会儿通知 handler，由它决定是否再对焦。
 */
final class FocusCallback implements Camera.AutoFocusCallback {
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
	private Handler handler;
	private int what;

	void setHandler(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (handler != null) {
			Message message = handler.obtainMessage(what, success);
			handler.sendMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
			handler = null;
		}
	}
}
