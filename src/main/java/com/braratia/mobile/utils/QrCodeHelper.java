/*
 * Renders text as a QR bitmap with ZXing. Sizes in dp become pixels; the code fills the inner
 * square with no quiet zone of its own and is copied into a white canvas, offset by the margin.
 */
package com.braratia.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片。
 */
public final class QrCodeHelper {
	private QrCodeHelper() {
	}

	/**
	 * 把 text 生成二维码位图：边长 size dp，四周留白 margin dp（都按屏幕密度换成像素）。
	 * text 为空或生成失败时返回 null。
	 */
	public static Bitmap createQrCode(Context context, int size, int margin, String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		float density = context.getResources().getDisplayMetrics().density;
		int sizePx = (int) (size * density);
		int marginPx = (int) (margin * density);
		// For example, size 200 and margin 10 at density 2 give a 400 px canvas, a 20 px margin
		// and a 360 px code. A margin of half the size or more leaves no room, and null is
		// returned.
		int codeSize = sizePx - 2 * marginPx;
		if (codeSize <= 0) {
			return null;
		}

		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// 留白由 margin 决定，码本身不再加空白
		hints.put(EncodeHintType.MARGIN, 0);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, codeSize, codeSize, hints);
		} catch (WriterException e) {
			DebugLog.error(e.toString());
			return null;
		}

		// Each canvas pixel maps back to matrix coordinates; anything in the margin or beyond the
		// matrix stays white.
		int[] pixels = new int[sizePx * sizePx];
		for (int y = 0; y < sizePx; y++) {
			for (int x = 0; x < sizePx; x++) {
				int codeX = x - marginPx;
				int codeY = y - marginPx;
				boolean black = codeX >= 0 && codeY >= 0 && codeX < matrix.getWidth() && codeY < matrix.getHeight()
						&& matrix.get(codeX, codeY);
				pixels[y * sizePx + x] = black ? Color.BLACK : Color.WHITE;
			}
		}
		// The stride equals sizePx because the rows in pixels are packed with no padding.
		return Bitmap.createBitmap(pixels, 0, sizePx, sizePx, sizePx, Bitmap.Config.ARGB_8888);
	}
}
