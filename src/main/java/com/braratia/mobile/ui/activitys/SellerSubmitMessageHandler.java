/*
 * Handles the seller-submit screen's background replies for two requests: the form submission and
 * an employee-number check. Each Message carries in obj either the response JSON string or an
 * Exception, and JSON code 0 means success. The check updates the activity's verified flag,
 * backButton enabled state and employeeNum, which the screen reads elsewhere. Both requests
 * dismiss progressDialog after handling.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class SellerSubmitMessageHandler implements Handler.Callback {
    final SellerSubmitActivity activity;

    SellerSubmitMessageHandler(SellerSubmitActivity sellerSubmitActivity) {
        activity = sellerSubmitActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Submission counts as successful only on code 0; the screen then closes after a toast
            // of the server message.
            case SellerSubmitActivity.REQUEST_CODE:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject jo = CommonUtils.parseJsonObject(msg.obj.toString());
                        int code = jo.getInt("code");
                        String message = jo.getString("message");
                        if (code == 0) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            activity.finish();
                        } else {
                            CommonUtils.showNetworkError(activity, "提交失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity, "提交失败！", e.toString());
                        DebugLog.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "提交失败！", message);
                    }
                }
                activity.progressDialog.dismiss();
                break;

            case SellerSubmitActivity.VERIFY_REQUEST_CODE:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject jo = CommonUtils.parseJsonObject(msg.obj.toString());
                        int code = jo.getInt("code");
                        String message = jo.getString("message");
                        // On success the server's message field is taken as the employee number
                        // and backButton is enabled.
                        if (code == 0) {
                            activity.verified = true;
                            activity.backButton.setEnabled(true);
                            activity.employeeNum = message;
                            Toast.makeText(activity, "验证成功！", Toast.LENGTH_LONG).show();
                        } else {
                            // Each failure path (non-zero code, parse error or Exception reply)
                            // resets verified to false and disables backButton, so an earlier
                            // success does not survive a later failed check.
                            activity.verified = false;
                            activity.backButton.setEnabled(false);
                            CommonUtils.showNetworkError(activity, "验证员工号失败！", message);
                        }
                    } catch (Exception e) {
                        activity.verified = false;
                        activity.backButton.setEnabled(false);
                        CommonUtils.showNetworkError(activity, "验证员工号失败！", e.toString());
                        DebugLog.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "验证员工号失败！", message);
                    }
                    // Verification is reset even when the exception message was empty and no
                    // dialog appeared.
                    activity.verified = false;
                    activity.backButton.setEnabled(false);
                }
                activity.progressDialog.dismiss();
                break;
            default:
                break;
        }
        // Returning false also passes the message on to the Handler's own handleMessage.
        return false;
    }
}
