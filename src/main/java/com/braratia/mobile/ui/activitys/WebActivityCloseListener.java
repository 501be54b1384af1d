/*
 * Closes the web screen when the attached view is clicked, by finishing the activity.
 */
package com.braratia.mobile.ui.activitys;

import android.view.View;

class WebActivityCloseListener implements View.OnClickListener {

	final WebActivity activity;
	
	WebActivityCloseListener(WebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
