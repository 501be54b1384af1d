/*
 * Forwards one preview frame to the handler set by CameraManager.requestPreviewFrame. The bytes go
 * in obj and the preview width and height in arg1 and arg2. The handler is then dropped, so later
 * frames are ignored until the next request.
 */
package com.braratia.mobile.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 收到一帧预览图，交给请求它的 handler（只交一次）。
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {
	private final CameraManager cameraManager;
	private Handler handler;
	private int what;

	PreviewFrameCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	void setHandler(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point resolution = cameraManager.previewResolution;
		// A frame is dropped when no request is pending or when the camera has not yet reported
		// its preview size.
		if (handler != null && resolution != null) {
			Message message = handler.obtainMessage(what, resolution.x, resolution.y, data);
			message.sendToTarget();
			handler = null;
		}
	}
}
