/*
 * Forwards each click on the attached view to startLoading on the GetMoreAdapter given at
 * construction.
 */
package com.braratia.mobile.ui.adapters;

import android.view.View;

class GetMoreClickListener implements View.OnClickListener {
	final GetMoreAdapter adapter;

	GetMoreClickListener(GetMoreAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		this.adapter.startLoading();
	}
}
