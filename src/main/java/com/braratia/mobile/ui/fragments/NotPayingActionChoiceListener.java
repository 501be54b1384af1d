/*
 * Handles the choice made in the long-press action list for an unpaid order: index 0 opens a
 * cancel confirmation dialog and any other index opens a delete confirmation dialog. Each dialog
 * is stored on the owning fragment so that the confirm and dismiss listeners it wires up can reach
 * it and close it later.
 */
package com.braratia.mobile.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;

class NotPayingActionChoiceListener implements DialogInterface.OnClickListener {
    NotPayingActionChoiceListener(NotPayingItemLongClickListener parent, String orderId) {
        this.parent = parent;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 matches the first entry of the item array built by
        // NotPayingItemLongClickListener, and every other index falls to the delete branch.
        if (which == 0) {
            // 取消订单
            AlertDialog.Builder cancelBuilder = new AlertDialog.Builder(parent.fragment.getActivity());
            cancelBuilder.setTitle("取消订单");
            cancelBuilder.setMessage("确认取消该订单？");
            cancelBuilder.setIcon(android.R.drawable.ic_delete);
            cancelBuilder.setPositiveButton("确定", new NotPayingCancelConfirmListener(this,orderId));
            cancelBuilder.setNegativeButton("取消",new NotPayingCancelDismissListener(this));
            // Kept on the fragment because the cancel confirm and dismiss listeners close it
            // through this field.
            parent.fragment.cancelDialog = cancelBuilder.create();
            parent.fragment.cancelDialog.show();
        } else {
            // 删除订单
            AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(parent.fragment.getActivity());
            deleteBuilder.setTitle("删除订单");
            deleteBuilder.setMessage("确认删除该信件？");
            deleteBuilder.setIcon(android.R.drawable.ic_delete);
            deleteBuilder.setPositiveButton("确定",new NotPayingDeleteConfirmListener(this,orderId));
            deleteBuilder.setNegativeButton("取消", new NotPayingDeleteDismissListener(this));
            parent.fragment.deleteDialog = deleteBuilder.create();
            parent.fragment.deleteDialog.show();
        }
    }

    final NotPayingItemLongClickListener parent;
    private final String orderId;
}
