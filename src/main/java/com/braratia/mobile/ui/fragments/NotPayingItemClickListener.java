/*
 * Opens OrderDetailActivity for the tapped row of the unpaid-orders list, passing the id from the
 * row view's R.id.idtag tag as the "OrderId" extra.
 */
package com.braratia.mobile.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.activitys.OrderDetailActivity;

class NotPayingItemClickListener implements AdapterView.OnItemClickListener {
    NotPayingItemClickListener(MyOrderListFragmentNotPaying fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        // The position and row id arguments are ignored; only the tag set on the view identifies
        // the order.
        String orderId = view.getTag(R.id.idtag).toString();
        Intent orderDetailIntent = new Intent(fragment.getActivity(),
                OrderDetailActivity.class);
        orderDetailIntent.putExtra("OrderId", orderId);
        fragment.startActivity(orderDetailIntent);
    }

    private final MyOrderListFragmentNotPaying fragment;
}
