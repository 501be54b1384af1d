/*
 * Runs on the decode thread's looper. For each decode message it wraps the YUV frame as a
 * luminance source covering the whole frame, binarizes it with HybridBinarizer and runs
 * MultiFormatReader with the hints from DecodeThread. A result goes back to CaptureHandler with a
 * grayscale thumbnail in the message bundle. No result sends decode_failed, which makes
 * CaptureHandler request another frame. A quit message stops this looper, and that ends the
 * thread.
 */
package com.braratia.mobile.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.braratia.mobile.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * 在解码线程里识别一帧预览图（整帧识别），结果发回 CaptureHandler：
 * 成功发 decode_succeeded（obj 为 Result，附条码缩略图），失败发 decode_failed。
 */
final class DecodeHandler implements Handler.Callback {
	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final CaptureHandler captureHandler;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	DecodeHandler(CaptureHandler captureHandler, Map<DecodeHintType, Object> hints) {
		this.captureHandler = captureHandler;
		// The hints are set once, and decodeWithState reuses them for every frame.
		multiFormatReader.setHints(hints);
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			return true;
		case R.id.quit:
			// Quitting makes Looper.loop() in DecodeThread.run return, so the thread ends.
			Looper.myLooper().quit();
			return true;
		}
		return false;
	}

	// data 是 YUV 预览帧，前 width*height 字节为亮度
	private void decode(byte[] data, int width, int height) {
		// The crop is the full frame at offset 0,0 and is not mirrored. For a 640x480 frame, the
		// first 307200 bytes are read as luminance.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		Result rawResult = null;
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// 这一帧里没有可识别的码
		} finally {
			// Resetting in finally clears the reader's state whether or not a code was found, so
			// the next frame starts fresh.
			multiFormatReader.reset();
		}

		if (rawResult != null) {
			Message message = Message.obtain(captureHandler, R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			bundle.putParcelable(BARCODE_BITMAP, toBitmap(source));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
		}
	}

	// 识别区域的灰度缩略图
	private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
		int width = source.getThumbnailWidth();
		int height = source.getThumbnailHeight();
		// The offset is 0 and the stride equals the width because the thumbnail pixels are packed
		// row after row.
		return Bitmap.createBitmap(source.renderThumbnail(), 0, width, width, height, Bitmap.Config.ARGB_8888);
	}
}
