/*
 * Dismisses the reward warrant guide overlay on click by removing its image and text views from
 * the layout, then calls markGuideShown with this fragment's GUIDE_SHOWN_KEY.
 */
package com.braratia.mobile.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.mobile.DZMRApplication;

class RewardWarrantCloseListener implements View.OnClickListener {
    RewardWarrantCloseListener(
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

    /**
     * Stored but not read by onClick.
     */
    final ViewPagerMainRewardWarrantFragment fragment;
    private final FrameLayout layout;
    private final ImageView imageView;
    private final TextView textView;
}
