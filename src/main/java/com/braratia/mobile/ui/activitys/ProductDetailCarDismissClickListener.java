/*
 * Dialog button handler for ProductDetailCarActivity that only dismisses the dialog; the stored
 * activity reference is not used in onClick.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;

class ProductDetailCarDismissClickListener
        implements DialogInterface.OnClickListener {

    final ProductDetailCarActivity productDetailCarActivity;

    ProductDetailCarDismissClickListener(ProductDetailCarActivity activity) {
        this.productDetailCarActivity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
