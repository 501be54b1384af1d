/*
 * On click, records that the first launch is over, opens MainActivity and finishes the hosting
 * activity, which removes the guide from the back stack.
 */
package com.braratia.mobile.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.ui.activitys.MainActivity;

class GuideEnterClickListener implements View.OnClickListener {
    final ViewPagerGuidePageFragment fragment;

    GuideEnterClickListener(ViewPagerGuidePageFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        DZMRApplication.instance.setFirstLaunch(false);
        Intent mainIntent = new Intent(this.fragment.getActivity(), MainActivity.class);
        this.fragment.startActivity(mainIntent);
        this.fragment.getActivity().finish();
    }
}
