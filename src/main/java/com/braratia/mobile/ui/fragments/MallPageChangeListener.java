/*
 * Page-change listener for the mall banner: only page selection is acted on, and the new position
 * is passed to the fragment's updateDots so the dot indicator follows the banner.
 */
package com.braratia.mobile.ui.fragments;

import android.support.v4.view.ViewPager;

/**
 * 商城页面轮播图变更：更新点指示器的选定值。
 * 
 */
class MallPageChangeListener implements ViewPager.OnPageChangeListener {

	final ViewPagerMainMallFragment fragment;

	MallPageChangeListener(ViewPagerMainMallFragment fragment) {
		this.fragment = fragment;
	}

	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 切换轮播图时，更新圆点位置
	 */
	public void onPageSelected(int position) {
		fragment.updateDots(position);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
}
