/*
 * A pull to refresh schedules a ReloadTask two seconds later on a Handler bound to the calling
 * thread's looper.
 */
package com.braratia.mobile.ui.fragments;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ViewPageEvent1Fragment fragment;

    PullRefreshListener(ViewPageEvent1Fragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        new Handler().postDelayed(new ReloadTask(this), 2000L);
    }
}
