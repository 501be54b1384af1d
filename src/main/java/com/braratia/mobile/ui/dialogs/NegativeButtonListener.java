/*
 * Forwards a click on the view it is attached to into the builder's negative listener, reported as
 * a BUTTON_NEGATIVE press on the given ExitDialog.
 */
package com.braratia.mobile.ui.dialogs;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
    private final ExitDialog dialog;
    final ExitDialog.Builder builder;

    NegativeButtonListener(ExitDialog.Builder builder, ExitDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

    }
}
