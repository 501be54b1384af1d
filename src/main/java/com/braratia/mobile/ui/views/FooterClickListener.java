/*
 * Forwards footer clicks to XListView.startLoadMore, which decides whether loading actually
 * starts.
 */
package com.braratia.mobile.ui.views;

import android.view.View;

/**
 * 点击列表底部的“查看更多”，开始加载更多。
 */
class FooterClickListener implements View.OnClickListener {
	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
