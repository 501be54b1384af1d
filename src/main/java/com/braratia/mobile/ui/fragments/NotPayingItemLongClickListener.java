/*
 * Starts the cancel or delete flow for an unpaid order. A long press reads the row's order id from
 * its tag and shows a two-entry action list, and NotPayingActionChoiceListener handles the choice.
 */
package com.braratia.mobile.ui.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.braratia.mobile.R;

class NotPayingItemLongClickListener implements AdapterView.OnItemLongClickListener {
    NotPayingItemLongClickListener(MyOrderListFragmentNotPaying fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View view, int arg2,
            long arg3) {
        final String orderId = view.getTag(R.id.idtag).toString();
        // The order of these entries matters: NotPayingActionChoiceListener treats index 0 as
        // cancel and every other index as delete.
        final String[] items = { "取消订单", "删除订单" };
        AlertDialog.Builder actionBuilder = new AlertDialog.Builder(this.fragment.getActivity());
        actionBuilder.setItems(items, new NotPayingActionChoiceListener(this,orderId));
        this.fragment.actionDialog = actionBuilder.create();
        this.fragment.actionDialog.show();
        // Returning true consumes the long press, so releasing it doesn't also click the row.
        return true;
    }

    final MyOrderListFragmentNotPaying fragment;
}
