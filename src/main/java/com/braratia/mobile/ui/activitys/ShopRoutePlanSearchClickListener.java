/*
 * Runs the route-plan search for the clicked view and then closes the popup that held the control.
 */
package com.braratia.mobile.ui.activitys;

import android.view.View;
import android.widget.PopupWindow;

class ShopRoutePlanSearchClickListener implements View.OnClickListener {
    final ShopRoutePlanActivity activity;
    /**
     * Popup containing the clicked control; it is closed after each search.
     */
    private final PopupWindow popupWindow;

    ShopRoutePlanSearchClickListener(ShopRoutePlanActivity shopRoutePlanActivity, PopupWindow popupWindow) {
        activity = shopRoutePlanActivity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        activity.SearchButtonProcess(view);
        popupWindow.dismiss();
    }
}
