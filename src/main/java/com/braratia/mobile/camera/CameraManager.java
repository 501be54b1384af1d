/*
 * Wraps the camera opened by Camera.open() for barcode scanning; there is one shared instance. The
 * calls go in this order: init once with a Context, openDriver with a surface, startPreview, then
 * repeated requestPreviewFrame and requestAutoFocus, and finally stopPreview and closeDriver. The
 * frame and focus callbacks are created once and reused. Each request only points them at a
 * handler, and they deliver a single message per request. The previewing flag keeps start and stop
 * from running twice and ignores requests made while not previewing.
 */
package com.braratia.mobile.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 管理扫码用的系统相机：打开/关闭、开始/停止预览、取一帧预览图、对焦。
 * 全局一个，先 init() 再 get()。
 */
public final class CameraManager {
	private static CameraManager cameraManager;

	private final boolean portrait;
	private final PreviewFrameCallback previewCallback;
	private final FocusCallback focusCallback;
	private Camera camera;
	// 预览帧的宽高（相机坐标）
	Point previewResolution;
	private boolean previewing;

	/**
	 * Later calls are ignored, so the orientation taken from the first Context is kept for the
	 * life of the process.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Decided once from the screen size, e.g. 1080x1920 counts as portrait and 1920x1080 does
		// not.
		portrait = dm.heightPixels > dm.widthPixels;
		previewCallback = new PreviewFrameCallback(this);
		focusCallback = new FocusCallback();
	}

	/**
	 * 打开相机，预览画到 holder 上。打不开时抛 IOException（或相机服务的 RuntimeException）。
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// Calling this again while the camera is open does nothing.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("没有可用的相机");
			}
			camera.setPreviewDisplay(holder);
			Camera.Size size = camera.getParameters().getPreviewSize();
			// PreviewFrameCallback reads this to tell the decoder the frame size. It stays in
			// camera coordinates even when the display is rotated.
			previewResolution = new Point(size.width, size.height);
			// 相机图像是横的，竖屏时转 90 度显示
			if (portrait) {
				camera.setDisplayOrientation(90);
			}
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the callback and both handlers before stopping keeps a late frame or focus
			// result from reaching a handler that is shutting down.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			focusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * 取下一帧预览图：送到 handler 的消息 what，obj 为 YUV 数据，arg1、arg2 为宽、高。
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, what);
			// A one-shot callback delivers only the next frame, so the caller must request again
			// for each further frame.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * 对焦一次，完成后（稍等片刻）发消息 what 给 handler。
	 */
	public void requestAutoFocus(Handler handler, int what) {
		if (camera != null && previewing) {
			focusCallback.setHandler(handler, what);
			try {
				camera.autoFocus(focusCallback);
			} catch (RuntimeException e) {
				// 不支持自动对焦的相机照样扫码
				focusCallback.setHandler(null, 0);
			}
		}
	}
}
