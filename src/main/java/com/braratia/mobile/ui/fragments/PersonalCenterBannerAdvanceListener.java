/*
 * Steps through a tap-through guide overlay on the personal center screen. Each click shows the
 * next image from the fragment's guideImages. A click after the last image removes the overlay
 * views and calls markGuideShown with GUIDE_SHOWN_KEY.
 */
package com.braratia.mobile.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.utils.DensityUtil;

class PersonalCenterBannerAdvanceListener implements View.OnClickListener {
    PersonalCenterBannerAdvanceListener(
            ViewPagerMainPersonalCenterFragment fragment,
            FrameLayout.LayoutParams params, ImageView imageView,
            FrameLayout layout, TextView textView) {
        this.fragment = fragment;
        this.params = params;
        this.imageView = imageView;
        this.layout = layout;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // guideStep indexes the next image to show; for example, with guideStep at 0 and three
        // images, clicks one to three show indexes 0, 1 and 2, and the fourth click takes the else
        // branch.
        if (fragment.guideStep<fragment.guideImages.length) {
            params.topMargin = DensityUtil.dipToPx(fragment.getActivity(), 200f);
            imageView.setLayoutParams(params);
            imageView.setImageResource(fragment.guideImages[fragment.guideStep]);
            fragment.guideStep++;
        }else {
            layout.removeView(imageView);
            layout.removeView(textView);
            DZMRApplication.instance.markGuideShown(ViewPagerMainPersonalCenterFragment.GUIDE_SHOWN_KEY);
        }
    }

    final ViewPagerMainPersonalCenterFragment fragment;
    private final FrameLayout.LayoutParams params;
    private final ImageView imageView;
    private final FrameLayout layout;
    private final TextView textView;
}
