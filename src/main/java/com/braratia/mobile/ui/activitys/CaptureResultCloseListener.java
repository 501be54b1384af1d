/*
 * Closes the capture result screen when the attached view is clicked, by finishing the activity
 * given to the constructor.
 */
package com.braratia.mobile.ui.activitys;

import android.view.View;

class CaptureResultCloseListener implements View.OnClickListener {

	final CaptureResultActivity activity;
	
	CaptureResultCloseListener(CaptureResultActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
