/*
 * Draws the image clipped to a circle, with an optional border ring on top. onDraw gets a bitmap
 * for the current drawable through toBitmap. It rebuilds the BitmapShader in updateShader only
 * when the bitmap or the content size changes, then fills a circle with that shader. The shader
 * fields are shared by these three methods so that unchanged frames reuse the existing shader.
 */
package com.braratia.mobile.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.braratia.mobile.R;

/**
 * 圆形头像：图片按居中裁剪画在圆里，外圈可加边框（border_width、border_color）。
 */
public class CircleImageView extends ImageView {
	/**
	 * Read from XML and defaults to 0, in which case no ring is drawn.
	 */
	private final int borderWidth;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	// 当前着色器所用的图片和区域大小，变了才重建
	private Drawable shaderDrawable;
	private Bitmap shaderBitmap;
	private int shaderWidth;
	private int shaderHeight;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		int borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// With no drawable or an empty content area, nothing is drawn, not even the border.
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, width, height);
		if (bitmap == null) {
			return;
		}
		if (bitmap != shaderBitmap || width != shaderWidth || height != shaderHeight) {
			updateShader(bitmap, width, height);
		}
		// Remembered so that toBitmap can hand back the cached bitmap for a drawable that is not a
		// BitmapDrawable.
		shaderDrawable = drawable;

		float centerX = getPaddingLeft() + width / 2f;
		float centerY = getPaddingTop() + height / 2f;
		// The radius is half the shorter side, so a 200 by 120 content area gives 60.
		float radius = Math.min(width, height) / 2f;
		// The image circle shrinks by the full border width, leaving the outer band for the ring.
		canvas.drawCircle(centerX, centerY, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so with radius 60 and border 4 the ring is centred
			// at 58 and covers 56 to 60.
			canvas.drawCircle(centerX, centerY, radius - borderWidth / 2f, borderPaint);
		}
	}

	// 取图片的位图；不是位图的图片画成位图（同一张图片只画一次）
	private Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Reusing the bitmap rendered for the same drawable avoids making a new bitmap each frame,
		// which would also force a shader rebuild.
		if (drawable == shaderDrawable && shaderBitmap != null) {
			return shaderBitmap;
		}
		// When the intrinsic size is not positive (for example a plain color drawable), the bitmap
		// takes the content size instead.
		int bitmapWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int bitmapHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
		drawable.draw(canvas);
		return bitmap;
	}

	// 按居中裁剪把位图铺满内容区
	private void updateShader(Bitmap bitmap, int width, int height) {
		// The larger ratio makes the bitmap cover both sides. A 100 by 50 bitmap in an 80 by 80
		// area gets scale 1.6 and becomes 160 by 80, and dx of -40 crops 40 px on each side.
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		float dx = (width - bitmap.getWidth() * scale) / 2f + getPaddingLeft();
		float dy = (height - bitmap.getHeight() * scale) / 2f + getPaddingTop();
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(dx, dy);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		shaderBitmap = bitmap;
		shaderWidth = width;
		shaderHeight = height;
	}
}
