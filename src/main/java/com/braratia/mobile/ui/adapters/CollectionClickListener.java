/*
 * Opens a detail screen for a tapped collection row, reading the row's id from the view tag stored
 * under R.id.idtag. The type given at construction decides whether the product or the shop detail
 * activity starts, and under which extra key ("id" or "shopId") the id is passed.
 */
package com.braratia.mobile.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.activitys.ProductDetailActivity;
import com.braratia.mobile.ui.activitys.ShopDetailActivity;

class CollectionClickListener implements View.OnClickListener {
	
	final CollectionListAdapter adapter;
	private final String type;

	CollectionClickListener(CollectionListAdapter adapter, String type) {
		this.adapter = adapter;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must carry a tag under R.id.idtag; a null tag makes toString throw.
		String id = v.getTag(R.id.idtag).toString();
		// Any type other than the fixed product string falls through to the shop detail screen.
		if (type.equals("商品")) {
			Intent intent = new Intent(adapter.context, ProductDetailActivity.class);
			intent.putExtra("id", id);
			adapter.context.startActivity(intent);
		} else {
			Intent intent = new Intent(adapter.context, ShopDetailActivity.class);
			intent.putExtra("shopId", id);
			adapter.context.startActivity(intent);
		}
	}
}
