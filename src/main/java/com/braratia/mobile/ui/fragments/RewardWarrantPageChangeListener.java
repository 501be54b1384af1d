/*
 * Keeps the banner's dot indicator in step with the pager: selecting a page passes its position to
 * the fragment's selectPoint, while scroll progress and scroll state changes are ignored.
 */
package com.braratia.mobile.ui.fragments;

import android.support.v4.view.ViewPager;

class RewardWarrantPageChangeListener implements ViewPager.OnPageChangeListener {
    RewardWarrantPageChangeListener(ViewPagerMainRewardWarrantFragment fragment) {
        this.fragment = fragment;
    }

    // 在选中正在广告下面标记白点
    @Override
    public void onPageSelected(int position) {
        fragment.selectPoint(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    final ViewPagerMainRewardWarrantFragment fragment;
}
