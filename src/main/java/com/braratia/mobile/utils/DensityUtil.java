/*
 * Converts dp to pixels by multiplying by the screen density and truncating after adding 0.5,
 * which rounds half up: 10 dp at density 1.5 gives 15 px.
 */
package com.braratia.mobile.utils;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public class DensityUtil {

	/**
	 * dp 转为 px
	 */
	public static int dipToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
