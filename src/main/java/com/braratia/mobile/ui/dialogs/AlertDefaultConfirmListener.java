/*
 * Passes a click on the default OK button to onConfirm, just as AlertConfirmListener does. Hosts
 * therefore cannot tell a custom confirm label from the default one.
 */
package com.braratia.mobile.ui.dialogs;

import android.content.DialogInterface;

class AlertDefaultConfirmListener implements DialogInterface.OnClickListener {
	final AlertDialogFragment fragment;
	
	AlertDefaultConfirmListener(AlertDialogFragment dialog) {
		fragment = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onConfirm(fragment);
        }
    }
}
