/*
 * Click listener whose onClick does nothing, so a view given it reacts to taps without any effect.
 */
package com.braratia.mobile.ui.fragments;

import android.view.View;

class RewardWarrantNoOpClickListener implements View.OnClickListener {
    RewardWarrantNoOpClickListener(ViewPagerMainRewardWarrantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }

    final ViewPagerMainRewardWarrantFragment fragment;
}
