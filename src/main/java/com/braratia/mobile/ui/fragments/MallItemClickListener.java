/*
 * Item-click listener for the mall page product list: it takes the product id and category id from
 * the clicked row's view tags and opens ProductDetailActivity with the product id under "id".
 */
package com.braratia.mobile.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.activitys.ProductDetailActivity;

/**
 * 商品列表响应事件监听器：当点击某一项时，会进入该商品的详情页。
 * 
 */
class MallItemClickListener implements AdapterView.OnItemClickListener {

	final ViewPagerMainMallFragment fragment;

	MallItemClickListener(ViewPagerMainMallFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		// R.id.idtag and R.id.idType must both be set on the row view, or toString fails before
		// any screen opens.
		String productId = view.getTag(R.id.idtag).toString();
		String categoryId = view.getTag(R.id.idType).toString();
		if (categoryId.equals("92E559F6-792B-EF60-7528-BEE63FD0130A")) {
			Intent intent = new Intent(fragment.getActivity(),
					ProductDetailActivity.class);
			intent.putExtra("id", productId);
			fragment.startActivity(intent);

		} else {
			Intent intent = new Intent(fragment.getActivity(),
					ProductDetailActivity.class);
			intent.putExtra("id", productId);
			fragment.startActivity(intent);
		}
	}
}
