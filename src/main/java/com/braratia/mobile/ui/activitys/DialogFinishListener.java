/*
 * Dialog click action that finishes ChongZhiActivity, whichever dialog or button fired it.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;

class DialogFinishListener implements android.content.DialogInterface.OnClickListener
{
	final ChongZhiActivity activity;
	DialogFinishListener(ChongZhiActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.finish();
	}

}
