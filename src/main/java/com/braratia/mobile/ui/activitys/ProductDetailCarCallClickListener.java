/*
 * Same call flow for ProductDetailCarActivity, using its shopTel field: a non-empty number is
 * dialled with a tel: URI, while null or empty shows the no-phone toast, and the dialog is
 * dismissed either way.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class ProductDetailCarCallClickListener implements
        DialogInterface.OnClickListener {

    final ProductDetailCarActivity productDetailCarActivity;

    ProductDetailCarCallClickListener(ProductDetailCarActivity activity) {
        this.productDetailCarActivity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (productDetailCarActivity.shopTel != null && !productDetailCarActivity.shopTel.equals("")) {
            // The URI is tel: followed by shopTel exactly as stored, e.g. tel:12345, with no
            // formatting applied here.
            Intent intent = new Intent(
                    Intent.ACTION_CALL,
                    Uri.parse("tel:"
                            + productDetailCarActivity.shopTel));
            productDetailCarActivity.startActivity(intent);
            dialog.dismiss();
        } else {
            Toast.makeText(productDetailCarActivity, "该商店没有电话！",
                    Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }
    }
}
