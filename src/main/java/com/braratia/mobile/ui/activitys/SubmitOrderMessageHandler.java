/*
 * Handles the reply to the order submission, where obj is either the server's JSON string or an
 * Exception. On code 0 the order in the data object is forwarded field by field to the payment
 * confirmation screen, and this screen closes. Other codes, parse failures and non-empty exception
 * messages show an error dialog. progressDialog is dismissed after any of these.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class SubmitOrderMessageHandler implements Handler.Callback {
    final SubmitOrderActivity activity;

    SubmitOrderMessageHandler(SubmitOrderActivity submitOrderActivity) {
        activity = submitOrderActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SubmitOrderActivity.REQUEST_CODE:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject jo = CommonUtils.parseJsonObject(msg.obj.toString());
                        int code = jo.getInt("code");
                        String message = jo.getString("message");
                        if (code == 0) {
                            // data must hold all six order keys in a form getString can read. A
                            // missing key throws before startActivity, so no payment screen opens
                            // and the catch shows the error.
                            JSONObject order = jo.getJSONObject("data");
                            Intent intent = new Intent(activity,
                                    ConfirmPaymentActivity.class);
                            intent.putExtra("OrderId", order.getString("OrderId"));
                            intent.putExtra("OrderTime", order.getString("OrderTime"));
                            intent.putExtra("ProductName", order.getString("ProductName"));
                            intent.putExtra("ProductNum", order.getString("ProductNum"));
                            intent.putExtra("ProductPrice", order.getString("ProductPrice"));
                            intent.putExtra("TotalMoney", order.getString("TotalMoney"));
                            // The payment screen is started before finish, so the submit screen
                            // closes only after handing the order on.
                            activity.startActivity(intent);
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            activity.finish();
                        } else {
                            CommonUtils.showNetworkError(activity, "提交订单失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity, "提交订单失败！", e.toString());
                        DebugLog.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "提交订单失败！", message);
                    }
                }
                activity.progressDialog.dismiss();
                break;
            default:
                break;
        }
        // False keeps the Handler's own handleMessage in the dispatch chain.
        return false;
    }
}
