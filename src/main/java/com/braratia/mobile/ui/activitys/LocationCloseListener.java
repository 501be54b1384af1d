/*
 * Click action that finishes the LocationActivity, whatever view was clicked.
 */
package com.braratia.mobile.ui.activitys;

import android.view.View;

class LocationCloseListener implements View.OnClickListener
{
	final LocationActivity activity;
	LocationCloseListener(LocationActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
