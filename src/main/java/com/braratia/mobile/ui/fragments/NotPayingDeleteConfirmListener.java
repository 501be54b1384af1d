/*
 * Runs when the delete confirmation is accepted. It closes the dialog, shows a "deleting" progress
 * dialog and requests the order's delete URL. The reply reaches the fragment's handler with what
 * set to ACTION_DELETE.
 */
package com.braratia.mobile.ui.fragments;

import android.content.DialogInterface;

import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.HttpRequestQueue;

class NotPayingDeleteConfirmListener implements DialogInterface.OnClickListener {
    NotPayingDeleteConfirmListener(NotPayingActionChoiceListener choiceListener, String orderId) {
        this.choiceListener = choiceListener;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        choiceListener.parent.fragment.deleteDialog.dismiss();
        choiceListener.parent.fragment.progressFragment = ProgressDialogFragment.newInstance(null, "正在删除...", true);
        choiceListener.parent.fragment.progressFragment.show(choiceListener.parent.fragment.getFragmentManager(), "deleting");
        // The progress dialog stays open until NotPayingOrderActionHandler handles the
        // ACTION_DELETE reply and dismisses it.
        HttpRequestQueue.get(choiceListener.parent.fragment.buildDeleteUrl(orderId), choiceListener.parent.fragment.handler, MyOrderListFragmentNotPaying.ACTION_DELETE);
    }

    final NotPayingActionChoiceListener choiceListener;
    private final String orderId;
}
