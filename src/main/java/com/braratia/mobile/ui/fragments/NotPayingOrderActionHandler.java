/*
 * Handles replies to unpaid-order cancel and delete requests that arrive on the fragment's
 * handler, choosing the action by msg.what. msg.obj holds either the response body as a String or
 * the Exception the request failed with. A body whose "code" is 0 shows the server message,
 * re-enables both pull gestures and reloads the orders; any other code only shows the message.
 * Each branch ends by dismissing the progress dialog that the confirm listener opened.
 */
package com.braratia.mobile.ui.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class NotPayingOrderActionHandler implements Handler.Callback {
    NotPayingOrderActionHandler(MyOrderListFragmentNotPaying fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // 取消订单返回值
        case MyOrderListFragmentNotPaying.ACTION_CANCEL:
            DebugLog.info("取消-----" + msg.obj.toString());
            // 判断获取结果
            if (msg.obj instanceof String) {
                try {
                    JSONObject json = CommonUtils.parseJsonObject(msg.obj
                            .toString());
                    // The code is read as a JSON string and parsed to an int; a missing field or a
                    // non-numeric value throws and is reported as a failed cancel by the catch
                    // below.
                    int code = Integer.parseInt(json.getString("code"));
                    String message = json.getString("message");
                    if (code == 0) {
                        Toast.makeText(fragment.getActivity(),
                               message, Toast.LENGTH_SHORT)
                                .show();
                        // A successful cancel changes the list, so it is reloaded with
                        // pull-to-refresh and load-more switched on again.
                        fragment.listView.setPullLoadEnable(true);
                        fragment.listView.setPullRefreshEnable(true);
                        fragment.loadOrders();
                    } else {
                        Toast.makeText(fragment.getActivity(),
                                message, Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (Exception e) {
                    CommonUtils.showNetworkError(fragment.getActivity(),
                            "取消订单失败", e.toString());
                }

            } else if (msg.obj instanceof Exception) {
                String errorMessage = ((Exception) msg.obj).getMessage();
                // An exception with a null or empty message shows no error, but the progress
                // dialog is still dismissed below.
                if (!TextUtils.isEmpty(errorMessage)) {
                    CommonUtils.showNetworkError(fragment.getActivity(), "取消订单失败",
                            errorMessage);
                }
            }
            // Reached after each outcome handled above, so the progress dialog closes whether the
            // cancel worked or not.
            fragment.progressFragment.dismiss();
            break;
        // 删除订单
        case MyOrderListFragmentNotPaying.ACTION_DELETE:
            DebugLog.info("删除-----" + msg.obj.toString());
            // 判断获取结果
            if (msg.obj instanceof String) {
                try {
                    JSONObject json = CommonUtils.parseJsonObject(msg.obj
                            .toString());
                    // Same parsing as the cancel branch: code 0 is success, and any parse error is
                    // reported as a failed delete.
                    int code = Integer.parseInt(json.getString("code"));
                    String message = json.getString("message");
                    if (code == 0) {
                        Toast.makeText(fragment.getActivity(),
                                message, Toast.LENGTH_SHORT)
                                .show();
                        fragment.listView.setPullLoadEnable(true);
                        fragment.listView.setPullRefreshEnable(true);
                        fragment.loadOrders();
                    } else {
                        Toast.makeText(fragment.getActivity(),
                                message, Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Exception e) {
                    CommonUtils.showNetworkError(fragment.getActivity(),
                            "删除订单失败", e.toString());
                }

            } else if (msg.obj instanceof Exception) {
                String errorMessage = ((Exception) msg.obj).getMessage();
                if (!TextUtils.isEmpty(errorMessage)) {
                    CommonUtils.showNetworkError(fragment.getActivity(), "删除订单失败",
                            errorMessage);
                }
            }
            fragment.progressFragment.dismiss();
            break;
        }
        // Returning false lets the Handler go on to run its own handleMessage after this callback.
        return false;
    }

    private final MyOrderListFragmentNotPaying fragment;
}
