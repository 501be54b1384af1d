/*
 * Dialog button handler that only dismisses the dialog; the stored OrderDetailActivity reference
 * is kept but never read in onClick.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;

class OrderDetailDismissClickListener implements
        DialogInterface.OnClickListener {

    final OrderDetailActivity orderDetailActivity;

    OrderDetailDismissClickListener(OrderDetailActivity activity) {
        this.orderDetailActivity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
