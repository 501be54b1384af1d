/*
 * Steps through the home page's guide images on each tap, using the fragment's guideStep counter
 * as the index into its guideImages array. After the last image has been shown, the next tap
 * removes the guide image and guide layer from the container and marks the guide as shown under
 * GUIDE_SHOWN_KEY.
 */
package com.braratia.mobile.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.mobile.DZMRApplication;

class HomeGuideNextClickListener implements View.OnClickListener {
    final ViewPagerMainHomePageFragment fragment;
    private final ImageView guideImage;
    private final FrameLayout container;
    private final TextView guideLayer;

    HomeGuideNextClickListener(ViewPagerMainHomePageFragment fragment,
                               ImageView guideImage,
                               FrameLayout container,
                               TextView guideLayer) {
        this.fragment = fragment;
        this.guideImage = guideImage;
        this.container = container;
        this.guideLayer = guideLayer;
    }

    public void onClick(View view) {
        // With three images, taps one to three show indices 0, 1 and 2 and raise guideStep to 3;
        // the fourth tap takes the else branch.
        if (this.fragment.guideStep < this.fragment.guideImages.length) {
            this.guideImage.setImageResource(this.fragment.guideImages[this.fragment.guideStep]);
            this.fragment.guideStep += 1;
        } else {
            this.container.removeView(this.guideImage);
            this.container.removeView(this.guideLayer);
            DZMRApplication.instance.markGuideShown(ViewPagerMainHomePageFragment.GUIDE_SHOWN_KEY);
        }
    }
}
