/*
 * Reports a tap on the event image to the host's listener as onImageClick. It does nothing when
 * the host does not implement EventDialogListener.
 */
package com.braratia.mobile.ui.dialogs;

import android.view.View;

class EventImageClickListener implements View.OnClickListener {
	final EventDialogFragment fragment;
	
	EventImageClickListener(EventDialogFragment dialog) {
		fragment = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.listener != null) {
            fragment.listener.onImageClick(fragment);
        }		
	}
}
