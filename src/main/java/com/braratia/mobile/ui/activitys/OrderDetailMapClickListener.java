/*
 * Dialog item handler that opens a map screen for the order's shop, passing the activity's
 * latitude, longitude and shopName as the extras Latitude, Longitude and shopname.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;

class OrderDetailMapClickListener implements DialogInterface.OnClickListener {

    final OrderDetailActivity orderDetailActivity;

    OrderDetailMapClickListener(OrderDetailActivity activity) {
        this.orderDetailActivity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Item 0 shows the shop's position in ShopLocationActivity; any other index, such as 1,
        // opens ShopRoutePlanActivity with the same three extras.
        if (which == 0) {
            Intent intent = new Intent(orderDetailActivity, ShopLocationActivity.class);
            intent.putExtra("Latitude", orderDetailActivity.latitude);
            intent.putExtra("Longitude", orderDetailActivity.longitude);
            intent.putExtra("shopname", orderDetailActivity.shopName);
            orderDetailActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(orderDetailActivity, ShopRoutePlanActivity.class);
            intent.putExtra("Latitude", orderDetailActivity.latitude);
            intent.putExtra("Longitude", orderDetailActivity.longitude);
            intent.putExtra("shopname", orderDetailActivity.shopName);
            orderDetailActivity.startActivity(intent);
        }
    }
}
