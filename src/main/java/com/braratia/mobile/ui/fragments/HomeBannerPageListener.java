/*
 * Keeps the home banner's indicator in step with the pager by passing each newly selected page
 * position to the fragment; scroll offsets and scroll state changes are ignored.
 */
package com.braratia.mobile.ui.fragments;

import android.support.v4.view.ViewPager;

class HomeBannerPageListener implements ViewPager.OnPageChangeListener {
    final ViewPagerMainHomePageFragment fragment;

    HomeBannerPageListener(ViewPagerMainHomePageFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        this.fragment.updatePointIndicator(position);
    }
}
