/*
 * Passes a click on a positive button with custom text to the fragment's listener as onConfirm.
 * When the host activity does not implement the listener, the listener is null and the click is
 * ignored.
 */
package com.braratia.mobile.ui.dialogs;

import android.content.DialogInterface;

class AlertConfirmListener implements DialogInterface.OnClickListener {
	final AlertDialogFragment fragment;
	
	AlertConfirmListener(AlertDialogFragment dialog) {
		fragment = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onConfirm(fragment);
        }
    }
}
