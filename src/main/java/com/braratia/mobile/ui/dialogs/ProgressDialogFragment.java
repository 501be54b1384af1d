/*
 * Wraps a platform ProgressDialog in a DialogFragment whose title, message and indeterminate flag
 * come from arguments set by newInstance. onAttach keeps the host as the listener when it
 * implements ProgressDialogListener and otherwise logs the cast failure and sets the listener to
 * null. onCreateDialog builds the dialog from the arguments.
 */
package com.braratia.mobile.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ProgressBar;

import com.braratia.mobile.utils.DebugLog;

public class ProgressDialogFragment extends DialogFragment {
    public interface ProgressDialogListener {
        public void onAccepted(DialogFragment dialog);
        public void onRejected(DialogFragment dialog);
    }
    
    ProgressDialogListener listener;
    ProgressBar progressBar;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ProgressDialogListener) activity;
        }
        catch(ClassCastException e) {
        	DebugLog.error(e.toString());
            listener = null;
        }
    }
    
    /**
     * Defaults to determinate, which onCreateDialog shows as a horizontal bar.
     */
    public static ProgressDialogFragment newInstance(String title, String message) {
    	return newInstance(title, message, false);
    }
    
    public static ProgressDialogFragment newInstance(String title, String message, boolean indeterminate) {
    	ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putBoolean("indeterminate", indeterminate);
        fragment.setArguments(args);
        return fragment;
    }
    
    public ProgressDialog getProgressDialog() {
    	// The cast holds because onCreateDialog only ever returns a ProgressDialog. Before the
    	// dialog is created, getDialog returns null.
    	return (ProgressDialog) getDialog();
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	ProgressDialog progressDialog = new ProgressDialog(getActivity());
    	
    	// Arguments are required; a fragment created without newInstance has none, and reading
    	// them fails.
    	Bundle args = getArguments();
	    String title, msg;
	    Boolean indeterminate;
	    title = args.getString("title");
	    msg = args.getString("message");
	    indeterminate = args.getBoolean("indeterminate");
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(indeterminate);
        
        // Only determinate dialogs switch to the horizontal bar; indeterminate ones keep the
        // default spinner style.
        if (!indeterminate) {
        	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        
        return progressDialog;
    }
}
