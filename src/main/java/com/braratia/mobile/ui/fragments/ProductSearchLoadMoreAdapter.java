/*
 * Load-more adapter for the search results. It queries the data loader's cache using the loaded
 * row count plus ten. If the cache returns that many rows, the new cursor goes into the shop or
 * product adapter. Otherwise the next page is requested with MSG_LOAD_MORE.
 */
package com.braratia.mobile.ui.fragments;

import android.content.Context;
import android.database.Cursor;

import com.braratia.mobile.ui.adapters.GetMoreAdapter;

class ProductSearchLoadMoreAdapter extends GetMoreAdapter {
    ProductSearchLoadMoreAdapter(ProductSearchResultFragment fragment,
            Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onLoadMore() {
        // 插入更多数据
        int loadedCount = 0;
        if (fragment.cursor != null)
            loadedCount = fragment.cursor.getCount();
        Cursor cursor = fragment.dataLoader.queryCursorFrom(fragment.url, 0,
                loadedCount + 10,
                ProductSearchResultFragment.CACHE_MAX_AGE);
        // Example: with 20 rows loaded the query uses 30; getting exactly 30 swaps in the new
        // cursor, while 25 closes it and fetches the next page.
        if (cursor.getCount() == loadedCount + 10) {
            setHasMore(true);
            if (fragment.cursor != null)
                fragment.cursor.close();
            fragment.cursor = cursor;

            if (fragment.searchState.equals("1")) {
                //商家搜索结果
                fragment.shopAdapter.changeCursor(fragment.cursor);
            } else {
                //商品搜索结果
                fragment.productAdapter.changeCursor(fragment.cursor);
            }
        } else {
            // 没有更多数据
            cursor.close();
            fragment.page++;
            fragment.dataLoader.loadSignedPage(fragment.url, fragment.page,
                    10,
                    ProductSearchResultFragment.MSG_LOAD_MORE);
        }

    }

    final ProductSearchResultFragment fragment;
}
