/*
 * Draws a camera scan overlay entirely in onDraw. Each pass recomputes a centred square frame,
 * masks everything outside it, draws the border and corners, and moves the scan line down one
 * step. It then asks for another redraw of the frame area after 20 ms, so the view keeps animating
 * itself while it is drawn. drawViewfinder only forces an immediate full redraw.
 */
package com.braratia.mobile.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.braratia.mobile.R;

/**
 * 盖在相机预览上的取景框：框外蒙一层半透明色，框上画边和四角，框内一条扫描线上下移动。
 * 取景框是居中的正方形，边长为视图短边的 5/8。
 */
public final class ViewfinderView extends View {
	private static final long ANIMATION_DELAY_MS = 20L;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	private final int cornerLength;
	private final int cornerWidth;
	private final int laserHeight;
	/**
	 * Pixels the line moves per frame; with the 20 ms delay, that is up to 50 steps a second.
	 */
	private final int laserStep;
	// 扫描线距框顶的距离
	private int laserOffset;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		float density = resources.getDisplayMetrics().density;
		cornerLength = (int) (16 * density);
		cornerWidth = (int) (3 * density);
		// Keeping at least one pixel means the line stays visible and keeps moving even when the
		// density product truncates to 0.
		laserHeight = Math.max(1, (int) (2 * density));
		laserStep = Math.max(1, (int) (3 * density));
	}

	/**
	 * 重画取景框。
	 */
	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// For example, a 720 by 1280 view gives a side of 450, with left 135 and top 415.
		int side = Math.min(width, height) * 5 / 8;
		if (side <= 0) {
			return;
		}
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		frame.set(left, top, left + side, top + side);

		// 框外蒙层
		paint.setColor(maskColor);
		// Four rectangles: full width above and below the frame, and strips only to its left and
		// right, so the frame itself stays clear.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		// 边框（1 像素）和四个角
		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 1, paint);
		canvas.drawRect(frame.left, frame.bottom - 1, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + 1, frame.bottom, paint);
		canvas.drawRect(frame.right - 1, frame.top, frame.right, frame.bottom, paint);
		// The sign arguments point each corner's arms into the frame.
		drawCorner(canvas, frame.left, frame.top, 1, 1);
		drawCorner(canvas, frame.right, frame.top, -1, 1);
		drawCorner(canvas, frame.left, frame.bottom, 1, -1);
		drawCorner(canvas, frame.right, frame.bottom, -1, -1);

		// 扫描线，每次重画往下移一点，到底从头再来
		laserOffset += laserStep;
		// Wraps so the line stays fully inside; with side 450 and a line height of 4, the offset
		// goes up to 446 and then back to 0.
		if (laserOffset > side - laserHeight) {
			laserOffset = 0;
		}
		paint.setColor(laserColor);
		// Inset by the corner width so the line stays clear of the corners' vertical arms.
		canvas.drawRect(frame.left + cornerWidth, frame.top + laserOffset, frame.right - cornerWidth,
				frame.top + laserOffset + laserHeight, paint);

		// 只重画框内，让扫描线动起来
		postInvalidateDelayed(ANIMATION_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
	}

	// 从角点 (x, y) 沿 dx、dy 方向画一个 L 形角
	private void drawCorner(Canvas canvas, int x, int y, int dx, int dy) {
		// The first rectangle is the horizontal arm (cornerLength long, cornerWidth thick) and the
		// second is the vertical arm. min and max put the edges in order when dx or dy is -1.
		canvas.drawRect(Math.min(x, x + dx * cornerLength), Math.min(y, y + dy * cornerWidth),
				Math.max(x, x + dx * cornerLength), Math.max(y, y + dy * cornerWidth), paint);
		canvas.drawRect(Math.min(x, x + dx * cornerWidth), Math.min(y, y + dy * cornerLength),
				Math.max(x, x + dx * cornerWidth), Math.max(y, y + dy * cornerLength), paint);
	}
}
