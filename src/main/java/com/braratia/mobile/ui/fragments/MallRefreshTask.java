/*
 * Runnable that blocks the running thread for five seconds, then sends a REQUEST_PRODUCTS message
 * to the mall fragment's handler; an interrupt during the wait drops the message.
 */
package com.braratia.mobile.ui.fragments;

import android.os.Message;

/**
 * 延迟5秒后向商城页面发送刷新消息。
 * 
 */
class MallRefreshTask implements Runnable {

	final ViewPagerMainMallFragment fragment;

	MallRefreshTask(ViewPagerMainMallFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		try {
			Thread.sleep(5000);
			Message msg = new Message();
			msg.what = ViewPagerMainMallFragment.REQUEST_PRODUCTS;
			fragment.handler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
