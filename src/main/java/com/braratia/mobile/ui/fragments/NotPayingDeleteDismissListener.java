/*
 * Closes the delete confirmation dialog held in the fragment's deleteDialog field when its
 * negative button is pressed; no request is sent for the order.
 */
package com.braratia.mobile.ui.fragments;

import android.content.DialogInterface;

class NotPayingDeleteDismissListener implements DialogInterface.OnClickListener {
    NotPayingDeleteDismissListener(NotPayingActionChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        choiceListener.parent.fragment.deleteDialog.dismiss();
    }

    final NotPayingActionChoiceListener choiceListener;
}
