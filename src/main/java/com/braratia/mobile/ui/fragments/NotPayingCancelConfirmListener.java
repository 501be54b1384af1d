/*
 * Runs when the cancel confirmation is accepted. It closes that dialog, shows a progress dialog,
 * and sends a GET for the order's cancel URL. The reply reaches the fragment's handler tagged
 * ACTION_CANCEL, where NotPayingOrderActionHandler dismisses the progress dialog.
 */
package com.braratia.mobile.ui.fragments;

import android.content.DialogInterface;

import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.HttpRequestQueue;

class NotPayingCancelConfirmListener implements DialogInterface.OnClickListener {
    NotPayingCancelConfirmListener(NotPayingActionChoiceListener choiceListener, String orderId) {
        this.choiceListener = choiceListener;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        choiceListener.parent.fragment.cancelDialog.dismiss();
        // Kept on the fragment because the handler dismisses it when the cancel reply arrives.
        choiceListener.parent.fragment.progressFragment = ProgressDialogFragment
                .newInstance(null, "正在取消...", true);
        choiceListener.parent.fragment.progressFragment
                .show(choiceListener.parent.fragment.getFragmentManager(), "canceling");

        HttpRequestQueue.get(
                choiceListener.parent.fragment.buildCancelUrl(orderId),
                choiceListener.parent.fragment.handler, MyOrderListFragmentNotPaying.ACTION_CANCEL);
    }

    final NotPayingActionChoiceListener choiceListener;
    private final String orderId;
}
