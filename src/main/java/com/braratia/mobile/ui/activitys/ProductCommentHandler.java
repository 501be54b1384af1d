/*
 * Handles the server's reply to submitting a product comment for ProductCommentActivity. obj holds
 * either the response String or an Exception; a JSON reply with code 0 shows the server message
 * and closes the activity, while any other code shows an error dialog with that message.
 * progressDialog is dismissed on every path without a null check, so the activity must set it
 * before the request is sent.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class ProductCommentHandler implements Handler.Callback {

    final ProductCommentActivity productCommentActivity;

    ProductCommentHandler(ProductCommentActivity activity) {
        this.productCommentActivity = activity;
    }
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ProductCommentActivity.COMMIT_REQUEST_CODE:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        int code = json.getInt("code");
                        String message = json.getString("message");
                        if (code == 0) {
                            Toast.makeText(productCommentActivity, message, Toast.LENGTH_LONG).show();
                            // finish() only schedules the activity to close, so the dismiss below
                            // still runs on the same activity.
                            productCommentActivity.finish();
                        } else {
                            CommonUtils.showNetworkError(productCommentActivity, "评论失败！", message);
                        }

                        productCommentActivity.progressDialog.dismiss();
                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                        productCommentActivity.progressDialog.dismiss();
                    }
                } else if (msg.obj instanceof Exception) {
                    String errorMsg = ((Exception) msg.obj).getMessage();
                    // An exception with an empty or null message shows no dialog, but the progress
                    // dialog is still dismissed.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        CommonUtils.showNetworkError(productCommentActivity, "评论失败！", errorMsg);
                    }
                    productCommentActivity.progressDialog.dismiss();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
