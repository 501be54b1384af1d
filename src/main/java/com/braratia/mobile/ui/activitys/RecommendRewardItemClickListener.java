/*
 * Routes taps in RecommendRewardCenterActivity's list by position: row 0 opens
 * RecommendListActivity, row 1 opens RebatesQueryListActivity, and any other position does
 * nothing. The routing depends on row order, so reordering the list means updating these cases.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RecommendRewardItemClickListener implements
        AdapterView.OnItemClickListener {

    final RecommendRewardCenterActivity recommendRewardCenterActivity;

    RecommendRewardItemClickListener(RecommendRewardCenterActivity activity) {
        this.recommendRewardCenterActivity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                recommendRewardCenterActivity.startActivity(new Intent(recommendRewardCenterActivity,
                        RecommendListActivity.class));
                break;
            case 1:
                recommendRewardCenterActivity.startActivity(new Intent(recommendRewardCenterActivity,
                        RebatesQueryListActivity.class));
                break;
        }
    }
}
