/*
 * Negative-button handler for the logout confirmation; it only dismisses the dialog it was pressed
 * in and leaves the login state unchanged.
 */
package com.braratia.mobile.ui.fragments;

import android.content.DialogInterface;

class PersonalCenterLogoutCancelListener implements DialogInterface.OnClickListener {
    PersonalCenterLogoutCancelListener(PersonalCenterMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final PersonalCenterMenuClickListener menuListener;
}
