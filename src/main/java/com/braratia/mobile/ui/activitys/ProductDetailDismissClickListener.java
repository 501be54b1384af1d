/*
 * Dialog button handler for ProductDetailActivity; onClick ignores which button was pressed and
 * never reads the stored activity reference.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;

/**
 * 解除当前dialog
 */
class ProductDetailDismissClickListener implements
        DialogInterface.OnClickListener {

    final ProductDetailActivity productDetailActivity;

    ProductDetailDismissClickListener(ProductDetailActivity activity) {
        this.productDetailActivity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
