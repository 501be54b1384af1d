package com.braratia.mobile.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.ui.activitys.MainActivity;

class GuideEnterClickListener implements View.OnClickListener {
    final ViewPagerGuidePageFragment fragment;

    GuideEnterClickListener(ViewPagerGuidePageFragment paramViewPagerGuidePageFragment) {
        this.fragment = paramViewPagerGuidePageFragment;
    }

    public void onClick(View paramView) {
        DZMRApplication.instance.setFirstLaunch(false);
        Intent localIntent = new Intent(this.fragment.getActivity(), MainActivity.class);
        this.fragment.startActivity(localIntent);
        this.fragment.getActivity().finish();
    }
}
