/*
 * Dialog button handler that dials the shop. When the activity holds a non-empty phoneNumber it
 * starts an ACTION_CALL intent for a tel: URI; otherwise it toasts that the shop has no phone. The
 * dialog is dismissed either way.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class ShopDetailCallDialogListener implements DialogInterface.OnClickListener {
    final ShopDetailActivity activity;

    ShopDetailCallDialogListener(ShopDetailActivity shopDetailActivity) {
        activity = shopDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.phoneNumber != null && !activity.phoneNumber.equals("")) {
            // ACTION_CALL places the call directly, which needs the CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + activity.phoneNumber));
            activity.startActivity(intent);
            dialog.dismiss();
        } else {
            Toast.makeText(activity, "该商店没有电话！", Toast.LENGTH_LONG)
                    .show();
            dialog.dismiss();
        }
    }
}
