/*
 * Opens the recharge screen for the wallet list's first row and the withdrawal screen for the
 * second. Taps on any other position do nothing.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WalletItemClickListener implements AdapterView.OnItemClickListener {

	final WalletActivity activity;
	
	WalletItemClickListener(WalletActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0: {
			Intent intent = new Intent(activity, ChongZhiActivity.class);
			activity.startActivity(intent);
		}
			break;
		case 1: {
			Intent intent = new Intent(activity, TiXianActivity.class);
			activity.startActivity(intent);
		}
			break;
		}
	}
}
