/*
 * Handles the negative button of AlertDialogFragment by passing the click to the fragment's
 * listener as onCancel. When the host activity set no listener, the click does nothing.
 */
package com.braratia.mobile.ui.dialogs;

import android.content.DialogInterface;

class AlertCancelListener implements DialogInterface.OnClickListener {
	final AlertDialogFragment fragment;
	
	AlertCancelListener(AlertDialogFragment dialog) {
		fragment = dialog;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onCancel(fragment);
        }
    }
}
