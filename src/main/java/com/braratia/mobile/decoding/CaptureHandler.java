/*
 * Runs on the main thread and drives the scan loop. The constructor starts a DecodeThread, starts
 * the preview, sends the first frame to the decode thread's handler and starts autofocus. The
 * decode thread answers with decode_succeeded or decode_failed. A failure requests another frame
 * while the state is PREVIEW. A success switches to SUCCESS, which stops both the frame loop and
 * the focus loop. quit() moves to DONE, stops the preview, ends the decode thread's looper and
 * purges queued results.
 */
package com.braratia.mobile.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.braratia.mobile.R;
import com.braratia.mobile.camera.CameraManager;
import com.braratia.mobile.ui.activitys.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫码界面的消息处理：开预览、把预览帧交给解码线程，识别成功后回调 CaptureActivity.handleDecode()，
 * 识别失败就取下一帧接着识别。
 */
public final class CaptureHandler extends Handler {
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private State state;

	/**
	 * decodeFormats 为空时识别二维码；characterSet 为空时由 zxing 自己判断编码。
	 */
	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// Using the main looper means handleDecode and drawViewfinder run on the UI thread,
		// whichever thread sent the message.
		super(Looper.getMainLooper());
		this.activity = activity;
		decodeThread = new DecodeThread(this, decodeFormats, characterSet);
		decodeThread.start();

		// 开始预览并取第一帧
		state = State.PREVIEW;
		CameraManager.get().startPreview();
		// getHandler waits until the decode thread has created its handler.
		CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.auto_focus:
			// 预览中一直隔一会儿对焦一次
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
			break;
		case R.id.decode_succeeded:
			// Once in SUCCESS, neither auto_focus nor decode_failed asks the camera for more, so
			// scanning stays paused.
			state = State.SUCCESS;
			Bitmap barcode = message.getData().getParcelable(DecodeHandler.BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
			break;
		case R.id.decode_failed:
			// 这一帧没识别出来，取下一帧
			if (state == State.PREVIEW) {
				CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			}
			break;
		}
	}

	/**
	 * 停止预览并结束解码线程。
	 */
	public void quit() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			// The join waits at most 500 ms, so the decode thread may still be running after it
			// returns.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// 丢掉还没处理的结果
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.auto_focus);
	}
}
