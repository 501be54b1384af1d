/*
 * Opens the order detail screen when a row of the order list is tapped, passing the row's order id
 * on as the "OrderId" extra.
 */
package com.braratia.mobile.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.activitys.OrderDetailActivity;

class MyOrderListItemClickListener implements AdapterView.OnItemClickListener {
    MyOrderListItemClickListener(MyOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        // The id comes from the row view's R.id.idtag tag, not from the position or row id
        // arguments; an untagged row gives null here.
        String orderId = view.getTag(R.id.idtag).toString();
        Intent orderDetailIntent = new Intent(fragment.getActivity(),
                OrderDetailActivity.class);
        orderDetailIntent.putExtra("OrderId", orderId);
        fragment.startActivity(orderDetailIntent);
    }

    final MyOrderListFragment fragment;
}
