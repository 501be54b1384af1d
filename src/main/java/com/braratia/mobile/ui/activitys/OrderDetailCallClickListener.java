/*
 * Dialog button handler that phones the shop of the order shown in OrderDetailActivity, reading
 * its shopPhone field; when that field is null or empty it shows a toast saying the shop has no
 * phone, and the dialog is dismissed either way.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class OrderDetailCallClickListener implements DialogInterface.OnClickListener {

    final OrderDetailActivity orderDetailActivity;

    OrderDetailCallClickListener(OrderDetailActivity activity) {
        this.orderDetailActivity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (orderDetailActivity.shopPhone != null && !orderDetailActivity.shopPhone.equals("")) {
            // ACTION_CALL starts the call at once rather than opening the dialer.
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + orderDetailActivity.shopPhone));
            orderDetailActivity.startActivity(intent);
            dialog.dismiss();
        } else {
            Toast.makeText(orderDetailActivity, "该商店没有电话！",
                    Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }
    }
}
