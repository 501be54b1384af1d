/*
 * Reports a click on the event dialog's close button to the host's listener as onCloseClick. The
 * fragment is not dismissed here, and the click is ignored when no listener is set.
 */
package com.braratia.mobile.ui.dialogs;

import android.view.View;

class EventCloseClickListener implements View.OnClickListener {
	final EventDialogFragment fragment;
	
	EventCloseClickListener(EventDialogFragment dialog) {
		fragment = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.listener != null) {
            fragment.listener.onCloseClick(fragment);
        }
	}
}
