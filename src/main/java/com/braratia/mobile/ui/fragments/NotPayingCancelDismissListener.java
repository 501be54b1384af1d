/*
 * Closes the cancel confirmation dialog that NotPayingActionChoiceListener stored on the fragment
 * when its negative button is pressed, and leaves the order untouched.
 */
package com.braratia.mobile.ui.fragments;

import android.content.DialogInterface;

class NotPayingCancelDismissListener implements DialogInterface.OnClickListener {
    NotPayingCancelDismissListener(NotPayingActionChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        choiceListener.parent.fragment.cancelDialog.dismiss();
    }

    final NotPayingActionChoiceListener choiceListener;
}
