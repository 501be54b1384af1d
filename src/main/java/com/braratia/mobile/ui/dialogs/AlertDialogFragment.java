/*
 * Shows a two-button alert built from argument strings and reports the button clicks to the host
 * activity. onAttach keeps the activity as the listener, and onCreateDialog reads the confirmText,
 * title and message arguments into an AlertDialog.Builder. The three click listener classes then
 * call back through the shared listener field.
 */
package com.braratia.mobile.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AlertDialogFragment extends DialogFragment {
	public static interface AlertDialogListener {
		public void onConfirm(DialogFragment dialog);
		public void onCancel(DialogFragment dialog);
	}
	/**
	 * Package-private so the click listener classes can read it. It is null when the host activity
	 * does not implement AlertDialogListener.
	 */
	AlertDialogListener listener;
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (AlertDialogListener) activity;
        }
        catch(ClassCastException e) {
        	listener = null;
        }
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstances) {	
		// Arguments must be set before the dialog is created, because getString is called on the
		// bundle without a null check. A missing key comes back null and that part of the dialog
		// is left out.
		Bundle args = getArguments();	
		String confirmText = args.getString("confirmText");
		String title = args.getString("title");
		String msg = args.getString("message");
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    
        if (confirmText != null) {
        	builder.setPositiveButton(confirmText, new AlertConfirmListener(this));
        }
        else {
        	builder.setPositiveButton(android.R.string.ok, new AlertDefaultConfirmListener(this));
        }
	    
	    // The cancel button is always added, whatever arguments are given.
	    builder.setNegativeButton(android.R.string.cancel, new AlertCancelListener(this));
	    
	    if (title != null) {	        
	    	builder.setTitle(title);
	    }
	    
	    if (msg != null) {
	    	builder.setMessage(msg);
	    }
	    
	    return builder.create();
    }
}
