/*
 * Dialog click action that dismisses the letter box activity's stored alertDialog, not the dialog
 * passed in.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{
	final LetterBoxActivity activity;
	DialogDismissListener(LetterBoxActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.alertDialog.dismiss();
	}
}
