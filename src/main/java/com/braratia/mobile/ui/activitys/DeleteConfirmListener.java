/*
 * Dialog click action that sends a GET to the activity's delete URL, whose reply comes back to the
 * activity's handler as REQUEST_DELETE, and shows the progress dialog unless it is already
 * showing.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;

import com.braratia.mobile.utils.HttpRequestQueue;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener
{
	final LetterBoxActivity activity;
	DeleteConfirmListener(LetterBoxActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		HttpRequestQueue.get(activity.buildDeleteUrl(), activity.handler, LetterBoxActivity.REQUEST_DELETE);
		if(activity.progressDialog!=null&&activity.progressDialog.isShowing()==false)
		{
			activity.progressDialog.show();
		}
	}
}
