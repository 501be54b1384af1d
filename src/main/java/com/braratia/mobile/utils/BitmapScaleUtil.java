/*
 * Bitmap helpers for decoding, sizing and encoding images. decodeSampledBitmap reads only an image
 * file's bounds first, passes them to calculateInSampleSize, and then decodes at that reduced
 * sample size, so large files need less memory. scaleBitmap resizes an existing bitmap so it
 * covers a target box, and toJpegBytes encodes at full JPEG quality. addScaledImage sets up an
 * ImageView from the screen metrics and a drawable resource, then adds it to a layout.
 */
package com.braratia.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapScaleUtil {

	/**
	 * Re-encodes as JPEG, lowering quality in steps of 10 from 100 until the encoded size in whole
	 * KB is 30 or less. It then decodes that JPEG into a new Bitmap, so the caller gets a fresh
	 * object rather than the one passed in.
	 */
	private static Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 500, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 30) {
			options -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}
	/**
	 * 根据需求的宽和高以及图片实际的宽和高计算SampleSize
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {

		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Example: a 4000x3000 image with a 1000x1000 request gives heightRatio round(3.0)=3 and
		// widthRatio 4, so inSampleSize is 3. An image no larger than the request in both
		// dimensions keeps 1.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	/**
	 * 按需求的宽和高对图片文件进行采样解码
	 */
	public static Bitmap decodeSampledBitmap(File src, int reqWidth, int reqHeight) {

		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
		// no pixels; calculateInSampleSize needs these values before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getPath(), options);
		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, reqWidth,reqHeight);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(src.getPath(), options);
	}

	public byte[] toJpegBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * @param root  要把图片加进去的layout
	 * @param bgimage   要设置的背景图片ID
	 */
	public static void addScaledImage(Activity  mMainActivity, LinearLayout root,ImageView  imageView,int bgimage){
		Bitmap sourceBitmap = BitmapFactory.decodeResource(mMainActivity.getResources(),bgimage);

		DisplayMetrics dm = new DisplayMetrics();
		mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		float scale = 0;
		// Ratio of screen width to image width; for example, a 1080 px screen and a 540 px image
		// give 2.0.
		scale =  (float)dm.widthPixels / sourceBitmap.getWidth();
		imageView.setScaleType(ImageView.ScaleType.MATRIX); //重要
		Matrix matrix = new Matrix();


		imageView.setAdjustViewBounds(true);

		if(dm.widthPixels<sourceBitmap.getWidth()){
			matrix.postScale(scale, scale);
		}else{
			matrix.postScale(1/scale, 1/scale);
		}
		imageView.setMaxWidth(dm.widthPixels);
		imageView.setMaxWidth(dm.heightPixels>sourceBitmap.getHeight()?dm.heightPixels:sourceBitmap.getHeight());
		root.addView(imageView);

		// Frees the decoded bitmap's pixel memory once the view has been added.
		if (sourceBitmap != null && sourceBitmap.isRecycled() == false) {
			sourceBitmap.recycle();
		}
	}

	public static Bitmap scaleBitmap(Context context, Bitmap sourceBitmap, int width, int height) {
		if (sourceBitmap == null) {
			return null;
		}

		// 按较大的比例缩放，使图片覆盖目标宽高
		float scaleX = ((float) width) / sourceBitmap.getWidth();
		float scaleY = ((float) height) / sourceBitmap.getHeight();
		int w = 0, h = 0;
		// Takes the larger of the two ratios, so both sides reach at least the target. For
		// example, 200x100 scaled into 400x400 gives scaleX 2 and scaleY 4, so the result is
		// 800x400.
		if (scaleX > scaleY) {
			w = (int) (sourceBitmap.getWidth() * scaleX);
			h = (int) (sourceBitmap.getHeight() * scaleX);
		} else if (scaleX <= scaleY) {
			w = (int) (sourceBitmap.getWidth() * scaleY);
			h = (int) (sourceBitmap.getHeight() * scaleY);
		}

		return Bitmap.createScaledBitmap(sourceBitmap, w, h, true);
	}

}
