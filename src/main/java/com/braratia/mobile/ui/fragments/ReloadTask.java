/*
 * Runs after the refresh delay: reloads the web view from the fragment's show-info URL, then
 * clears the refreshing indicator.
 */
package com.braratia.mobile.ui.fragments;

class ReloadTask implements Runnable {
    final PullRefreshListener refreshListener;

    ReloadTask(PullRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void run() {
        this.refreshListener.fragment.webView.loadUrl(this.refreshListener.fragment.getShowInfoUrl());
        this.refreshListener.fragment.refreshLayout.setRefreshing(false);
    }
}
