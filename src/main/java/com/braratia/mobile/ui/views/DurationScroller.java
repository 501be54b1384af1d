/*
 * A Scroller that multiplies each requested animation duration by factor, which
 * AutoScrollViewPager sets before automatic and manual page turns.
 */
package com.braratia.mobile.ui.views;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 可以按倍数拉长动画时间的 Scroller，给 AutoScrollViewPager 用。
 */
class DurationScroller extends Scroller {
	private double factor = 1.0;

	DurationScroller(Context context) {
		super(context, new DecelerateInterpolator());
	}

	void setFactor(double factor) {
		this.factor = factor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// For example, 400 ms with factor 3.0 becomes 1200 ms; the cast drops any fraction.
		super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
	}
}
