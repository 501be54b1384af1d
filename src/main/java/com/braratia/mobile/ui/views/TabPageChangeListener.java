/*
 * Passes ViewPager events to PagerSlidingTabStrip: each scroll frame moves the indicator, and
 * reaching the idle state resyncs the strip to the settled page.
 */
package com.braratia.mobile.ui.views;

import android.support.v4.view.ViewPager;

/**
 * ViewPager 翻页时通知标签条移动指示条。
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final PagerSlidingTabStrip tabStrip;

	TabPageChangeListener(PagerSlidingTabStrip tabStrip) {
		this.tabStrip = tabStrip;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		tabStrip.onPagerScrolled(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			tabStrip.onPagerIdle();
		}
	}
}
