/*
 * Crops a bitmap to its centred square and scales it. Also holds static state that several screens
 * share: the unread-rebate flag and lists of image URLs, which stay null until assigned.
 */
package com.braratia.mobile.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具类，并保存几个页面共用的图片地址列表和返利红点标记
 */
public class BitmapUtil {

	/** 返利红点标记：有未读返利时为 true */
	public static boolean hasUnreadRebate = false;

	/** 商城页广告图片地址 */
	public static List<String> mallAdvertUrls;

	/** 奖券页广告图片地址 */
	public static List<String> rewardAdvertUrls;

	/** 富文本中图片的地址 */
	public static ArrayList<String> imagePaths;

	/**
	 * 取图片中间的正方形部分，并缩放为 size×size
	 */
	public static Bitmap resizeSquare(Bitmap bitmap, int size) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side = width < height ? width : height;
		// The offsets centre the crop: a 400×300 image gives side 300 and starts at x 50, y 0.
		// Scaling passes filter=true for smoother output.
		Bitmap square = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
		return Bitmap.createScaledBitmap(square, size, size, true);
	}
}
