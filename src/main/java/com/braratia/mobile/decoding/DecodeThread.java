/*
 * A background thread with its own Looper, on which DecodeHandler runs. The constructor builds the
 * zxing hints and falls back to QR codes only when no formats are given. run() creates the handler
 * and then releases a latch, so getHandler, called from the main thread, waits until the handler
 * exists.
 */
package com.braratia.mobile.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：自带 Looper，预览帧在这里识别，不占主线程。
 */
final class DecodeThread extends Thread {
	private final CaptureHandler captureHandler;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	/**
	 * Counted down once in run(), after handler is assigned. Awaiting it also makes the assigned
	 * handler visible to the waiting thread.
	 */
	private final CountDownLatch handlerReady = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(CaptureHandler captureHandler, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.captureHandler = captureHandler;
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			// 默认只识别二维码
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
	}

	/**
	 * 解码线程的 Handler；线程刚启动时等它建好。
	 */
	Handler getHandler() {
		try {
			handlerReady.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// If the waiting thread is interrupted, its interrupt flag is restored and the handler
		// returned may still be null.
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new Handler(Looper.myLooper(), new DecodeHandler(captureHandler, hints));
		handlerReady.countDown();
		Looper.loop();
	}
}
