package com.braratia.mobile.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.mobile.DZMRApplication;

class HomeGuideDismissClickListener implements View.OnClickListener {
    final ViewPagerMainHomePageFragment fragment;
    private final ImageView guideImage;
    private final FrameLayout guideLayer;
    private final TextView guideSkipText;

    HomeGuideDismissClickListener(ViewPagerMainHomePageFragment paramViewPagerMainHomePageFragment,
                                  ImageView paramImageView,
                                  FrameLayout paramFrameLayout,
                                  TextView paramTextView) {
        this.fragment = paramViewPagerMainHomePageFragment;
        this.guideImage = paramImageView;
        this.guideLayer = paramFrameLayout;
        this.guideSkipText = paramTextView;
    }

    public void onClick(View paramView) {
        if (this.fragment.pageIndex < this.fragment.guideImages.length) {
            this.guideImage.setImageResource(this.fragment.guideImages[this.fragment.pageIndex]);
            this.fragment.pageIndex += 1;
        } else {
            this.guideLayer.removeView(this.guideImage);
            this.guideLayer.removeView(this.guideSkipText);
            DZMRApplication.instance.markGuideShown("VPMHPCF");
        }
    }
}
