package com.braratia.mobile.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.utils.DensityUtil;

/**
 * Same behaviour as the advance listener: each click shows the next guide image, then once all are
 * shown it removes the overlay and records it as seen.
 */
class PersonalCenterBannerCloseListener implements View.OnClickListener {
    PersonalCenterBannerCloseListener(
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
        // guideStep is shared with the advance listener, so clicks on either view advance the same
        // sequence.
        if (fragment.guideStep<fragment.guideImages.length) {
            params.topMargin = DensityUtil.dipToPx(fragment.getActivity(), 200f);
            imageView.setLayoutParams(params);
            imageView.setImageResource(fragment.guideImages[fragment.guideStep]);
            fragment.guideStep++;
        }else {
            layout.removeView(imageView);
            layout.removeView(textView);
            // Uses the same key as the advance listener so either path marks the one guide as
            // done.
            DZMRApplication.instance.markGuideShown(ViewPagerMainPersonalCenterFragment.GUIDE_SHOWN_KEY);
        }
    }

    final ViewPagerMainPersonalCenterFragment fragment;
    private final FrameLayout.LayoutParams params;
    private final ImageView imageView;
    private final FrameLayout layout;
    private final TextView textView;
}
