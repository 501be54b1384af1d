/*
 * Dialog button handler that only closes the dialog; the held activity reference is not used.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;

class ShopDetailDismissDialogListener implements DialogInterface.OnClickListener {
    final ShopDetailActivity activity;

    ShopDetailDismissDialogListener(ShopDetailActivity shopDetailActivity) {
        activity = shopDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
