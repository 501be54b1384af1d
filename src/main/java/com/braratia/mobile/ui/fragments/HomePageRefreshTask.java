/*
 * Runnable that blocks the running thread for five seconds, then sends a REQUEST_PRODUCTS message
 * to the home page fragment's handler.
 */
package com.braratia.mobile.ui.fragments;

import android.os.Message;

/**
 * 延迟5秒后向首页发送刷新消息。
 * 
 */
class HomePageRefreshTask implements Runnable {

	final ViewPagerMainHomePageFragment fragment;

	HomePageRefreshTask(ViewPagerMainHomePageFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		try {
			Thread.sleep(5000);
			Message msg = new Message();
			msg.what = ViewPagerMainHomePageFragment.REQUEST_PRODUCTS;
			fragment.handler.sendMessage(msg);
		} catch (InterruptedException e) {
			// An interrupt during the wait means no message is sent.
			e.printStackTrace();
		}
	}
}
