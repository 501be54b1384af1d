/*
 * Opens ProductDetailActivity for a tapped product row, taking the product id from the row view's
 * R.id.idtag tag and passing the list's categoryType along as CategoryType. A missing or empty tag
 * shows a toast saying the product does not exist.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.braratia.mobile.R;

class ProductListItemClickListener implements AdapterView.OnItemClickListener {

    final ProductListActivity productListActivity;

    ProductListItemClickListener(ProductListActivity activity) {
        this.productListActivity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A null view is ignored without any feedback.
        if (view != null) {
            if (view.getTag(R.id.idtag) != null) {
                // The tag can be any object; its toString() becomes the id extra, e.g. an Integer
                // 42 is sent as "42".
                String productId = view.getTag(R.id.idtag)
                        .toString();
                if (productId != null && !productId.equals("")) {
                    Intent intent = new Intent(productListActivity,
                            ProductDetailActivity.class);
                    intent.putExtra("id", productId);
                    intent.putExtra("CategoryType", productListActivity.categoryType);
                    productListActivity.startActivity(intent);
                } else {
                    Toast.makeText(productListActivity,
                            "没有该商品！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(productListActivity, "没有该商品！", Toast.LENGTH_LONG)
                        .show();
            }
        }

    }
}
