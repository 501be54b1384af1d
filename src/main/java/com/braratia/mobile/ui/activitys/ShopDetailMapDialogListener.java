/*
 * Opens a map screen for the shop from a choice dialog, passing the activity's latitude, longitude
 * and shop name as extras.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;

class ShopDetailMapDialogListener implements DialogInterface.OnClickListener {
    final ShopDetailActivity activity;

    ShopDetailMapDialogListener(ShopDetailActivity shopDetailActivity) {
        activity = shopDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // Item 0 opens the location view; any other index, such as 1, opens route planning.
        if (which == 0) {
            intent = new Intent(activity, ShopLocationActivity.class);
        } else {
            intent = new Intent(activity, ShopRoutePlanActivity.class);
        }
        intent.putExtra("Latitude", activity.latitude);
        intent.putExtra("Longitude", activity.longitude);
        intent.putExtra("shopname", activity.shopName);
        activity.startActivity(intent);
    }
}
