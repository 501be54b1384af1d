/*
 * A MSG_SCROLL message makes the pager turn one page through scrollOnce and is reported as
 * handled; any other message returns false and is left to the handler.
 */
package com.braratia.mobile.ui.views;

import android.os.Handler;
import android.os.Message;

/**
 * 到点翻页：收到 MSG_SCROLL 就让轮播翻一页。
 */
class AutoScrollHandler implements Handler.Callback {
	final AutoScrollViewPager pager;

	AutoScrollHandler(AutoScrollViewPager pager) {
		this.pager = pager;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == AutoScrollViewPager.MSG_SCROLL) {
			pager.scrollOnce();
			return true;
		}
		return false;
	}
}
