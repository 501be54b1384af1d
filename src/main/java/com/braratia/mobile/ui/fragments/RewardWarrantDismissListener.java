package com.braratia.mobile.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.mobile.DZMRApplication;

/**
 * Same action as the close listener: it removes the reward-warrant overlay and marks it as shown,
 * for a second clickable view.
 */
class RewardWarrantDismissListener implements View.OnClickListener {
    RewardWarrantDismissListener(
            ViewPagerMainRewardWarrantFragment fragment,
            FrameLayout layout, ImageView imageView, TextView textView) {
        this.fragment = fragment;
        this.layout = layout;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        layout.removeView(imageView);
        layout.removeView(textView);
        DZMRApplication.instance.markGuideShown(ViewPagerMainRewardWarrantFragment.GUIDE_SHOWN_KEY);
    }

    final ViewPagerMainRewardWarrantFragment fragment;
    private final FrameLayout layout;
    private final ImageView imageView;
    private final TextView textView;
}
