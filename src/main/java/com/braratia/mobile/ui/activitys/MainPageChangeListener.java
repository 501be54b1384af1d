/*
 * Keeps the main page's tabs in step with its ViewPager: each newly selected page index is passed
 * to MainActivity.switchTab, and the two scroll callbacks are left empty.
 */
package com.braratia.mobile.ui.activitys;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

	// 所属Activity
	final MainActivity mainActivity;

	/**
	 * 构造方法
	 */
	MainPageChangeListener(MainActivity mainActivity) {

		this.mainActivity = mainActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

		mainActivity.switchTab(position);
	}
}
