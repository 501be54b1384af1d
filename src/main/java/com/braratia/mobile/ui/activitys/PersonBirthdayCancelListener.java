/*
 * Negative button of the birthday dialog built by PersonDetailItemClickListener; it cancels the
 * dialog without saving anything, and the stored listener reference is not read.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;

class PersonBirthdayCancelListener implements
        DialogInterface.OnClickListener {

    final PersonDetailItemClickListener itemClickListener;

    PersonBirthdayCancelListener(PersonDetailItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
