/*
 * Turns the server replies to liking and collecting a product into user feedback for
 * ProductDetailActivity. For each request code, obj carries the response String or an Exception;
 * code 0 in the JSON shows the server's message in a toast, while a non-zero code or a failure
 * shows an error dialog through CommonUtils.showNetworkError. The activity's progressDialog is
 * dismissed and set to null at the end of every path, so it is gone however the request ends.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class ProductDetailHandler implements Handler.Callback {

    final ProductDetailActivity productDetailActivity;

    ProductDetailHandler(ProductDetailActivity activity) {
        this.productDetailActivity = activity;
    }
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Like reply. Every failure path uses the title 点赞失败, while the detail varies: the
            // server message, null, or the exception message.
            case ProductDetailActivity.REQUEST_PRAISE:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        // getInt and getString throw when code or message is missing, which moves
                        // control to the catch block and its null-detail dialog.
                        int code = json.getInt("code");
                        String message = json.getString("message");
                        if (code == 0) {
                            Toast.makeText(productDetailActivity, message, Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            CommonUtils.showNetworkError(productDetailActivity, "点赞失败！", message);
                        }
                        // The null check covers a field that is already cleared, e.g. by an
                        // earlier reply that ran this same cleanup.
                        if (productDetailActivity.progressDialog != null) {
                            productDetailActivity.progressDialog.dismiss();
                            productDetailActivity.progressDialog = null;
                        }
                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                        CommonUtils.showNetworkError(productDetailActivity, "点赞失败！", null);
                        if (productDetailActivity.progressDialog != null) {
                            productDetailActivity.progressDialog.dismiss();
                            productDetailActivity.progressDialog = null;
                        }
                    }
                } else if (msg.obj instanceof Exception) {
                    String errorMsg = ((Exception) msg.obj).getMessage();
                    // TextUtils.isEmpty is true for null too, so an exception with no message
                    // produces no dialog, only the cleanup.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        CommonUtils.showNetworkError(productDetailActivity, "点赞失败！", errorMsg);
                    }
                    if (productDetailActivity.progressDialog != null) {
                        productDetailActivity.progressDialog.dismiss();
                        productDetailActivity.progressDialog = null;
                    }
                }
                break;
            // Collect reply: same handling as the like reply, differing only in the error title
            // 添加收藏失败.
            case ProductDetailActivity.REQUEST_COLLECT:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        int code = json.getInt("code");
                        String message = json.getString("message");
                        if (code == 0) {
                            Toast.makeText(productDetailActivity, message, Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            CommonUtils.showNetworkError(productDetailActivity, "添加收藏失败！",
                                    message);
                        }
                        if (productDetailActivity.progressDialog != null) {
                            productDetailActivity.progressDialog.dismiss();
                            productDetailActivity.progressDialog = null;
                        }
                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                        // Parse failures pass null as the detail, not the exception text, which is
                        // only logged.
                        CommonUtils.showNetworkError(productDetailActivity, "添加收藏失败！", null);
                        if (productDetailActivity.progressDialog != null) {
                            productDetailActivity.progressDialog.dismiss();
                            productDetailActivity.progressDialog = null;
                        }
                    }
                } else if (msg.obj instanceof Exception) {
                    String errorMsg = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        CommonUtils.showNetworkError(productDetailActivity, "添加收藏失败！", errorMsg);
                    }
                    if (productDetailActivity.progressDialog != null) {
                        productDetailActivity.progressDialog.dismiss();
                        productDetailActivity.progressDialog = null;
                    }
                }
                break;
            default:
                break;
        }
        // Returning false means the message is not consumed, so the Handler's own handleMessage
        // still runs.
        return false;
    }
}
