/*
 * Opens the detail screen for a tapped shop row, passing the shop id stored in the row view's
 * idtag tag and the list's categoryType.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.braratia.mobile.R;

class ShopListItemClickListener implements AdapterView.OnItemClickListener {
    final ShopListActivity activity;

    ShopListItemClickListener(ShopListActivity shopListActivity) {
        activity = shopListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose view has no idtag tag are ignored; the tag is sent on as a String via
        // toString.
        if (view.getTag(R.id.idtag) != null) {
            String shopId = view.getTag(R.id.idtag).toString();
            Intent intent = new Intent(activity, ShopDetailActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("CategoryType", activity.categoryType);
            activity.startActivity(intent);
        }
    }
}
