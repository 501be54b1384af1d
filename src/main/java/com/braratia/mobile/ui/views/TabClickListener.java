/*
 * Holds one tab's page index; a click selects that page on the pager, and the strip then follows
 * through its page change listener.
 */
package com.braratia.mobile.ui.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 点击标签条上的标签，翻到对应的页。
 */
class TabClickListener implements View.OnClickListener {
	final ViewPager pager;
	final int position;

	TabClickListener(ViewPager pager, int position) {
		this.pager = pager;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		pager.setCurrentItem(position);
	}
}
