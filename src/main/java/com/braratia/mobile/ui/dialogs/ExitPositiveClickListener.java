/*
 * Routes a click on the ExitDialog positive button to the builder's positive listener, passing the
 * dialog and BUTTON_POSITIVE. create installs this handler only when that listener is non-null,
 * and the handler does not dismiss the dialog itself.
 */
package com.braratia.mobile.ui.dialogs;

import android.content.DialogInterface;
import android.view.View;

class ExitPositiveClickListener implements View.OnClickListener {
	final ExitDialog.Builder builder;
	final private ExitDialog dialog;
	
  ExitPositiveClickListener(ExitDialog.Builder b, ExitDialog d) {
    builder = b;
    dialog = d;
  }

  @Override
  public void onClick(View v) {
    builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
  }
}
