package com.braratia.mobile.ui.fragments;

import android.support.v4.view.ViewPager;

class HomeBannerPageListener implements ViewPager.OnPageChangeListener {
    final ViewPagerMainHomePageFragment fragment;

    HomeBannerPageListener(ViewPagerMainHomePageFragment paramViewPagerMainHomePageFragment) {
        this.fragment = paramViewPagerMainHomePageFragment;
    }

    public void onPageScrollStateChanged(int paramInt) {
    }

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    public void onPageSelected(int paramInt) {
        this.fragment.updatePointIndicator(paramInt);
    }
}
