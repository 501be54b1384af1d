/*
 * Dialog button handler that calls the number held in ProductDetailActivity.phone, or shows a
 * toast saying the shop has no phone when it is null or empty; the dialog is dismissed in both
 * cases.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 拨打电话
 */
class ProductDetailCallClickListener implements DialogInterface.OnClickListener {

    final ProductDetailActivity productDetailActivity;

    ProductDetailCallClickListener(ProductDetailActivity activity) {
        this.productDetailActivity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (productDetailActivity.phone != null && !productDetailActivity.phone.equals("")) {
            // ACTION_CALL starts the call directly instead of opening the dialer.
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + productDetailActivity.phone));
            productDetailActivity.startActivity(intent);
            dialog.dismiss();
        } else {
            Toast.makeText(productDetailActivity, "该商店没有电话！",
                    Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }
    }
}
