/*
 * Opens the detail screen for a tapped search result, using the id from the row view's R.id.idtag
 * tag. The fragment's searchState decides what that id names. A state of "1" opens
 * ShopDetailActivity with a "shopId" extra, and anything else opens ProductDetailActivity with an
 * "id" extra.
 */
package com.braratia.mobile.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.activitys.ProductDetailActivity;
import com.braratia.mobile.ui.activitys.ShopDetailActivity;

class ProductSearchItemClickListener implements AdapterView.OnItemClickListener {
    ProductSearchItemClickListener(ProductSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        // searchState is compared as a string, so only "1" selects shops and every other value
        // selects products; an untagged shop row is ignored without any message.
        if (fragment.searchState.equals("1")) {
            // 搜索结果是商家
            if (view.getTag(R.id.idtag) != null) {
                String shopId = view.getTag(R.id.idtag).toString();
                Intent shopDetailIntent = new Intent(fragment.getActivity(),
                        ShopDetailActivity.class);
                shopDetailIntent.putExtra("shopId", shopId);
                fragment.startActivity(shopDetailIntent);
            }
        } else {
            // 搜索结果是商品
            if (view != null) {
                // Unlike the shop branch, a missing tag or an empty id here shows a "no such
                // product" toast.
                if (view.getTag(R.id.idtag) != null) {
                    String productId = view.getTag(R.id.idtag).toString();
                    if (productId != null && !productId.equals("")) {
                        Intent detailIntent = new Intent(fragment.getActivity(),
                                ProductDetailActivity.class);
                        detailIntent.putExtra("id", productId);
                        fragment.startActivity(detailIntent);
                    } else {
                        Toast.makeText(fragment.getActivity(),
                                "没有该商品！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(fragment.getActivity(),
                            "没有该商品！", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    final ProductSearchResultFragment fragment;
}
