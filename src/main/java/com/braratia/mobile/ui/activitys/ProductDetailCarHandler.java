/*
 * Handles the replies to the like and add-to-favourites requests of ProductDetailCarActivity. Both
 * cases follow one pattern: obj is either the response String or an Exception, a JSON reply with
 * code 0 shows the server's message as a toast, and anything else shows an error dialog titled for
 * that action. Every path then dismisses submitDialog and sets the field to null, leaving it
 * cleared once the reply is handled.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class ProductDetailCarHandler implements Handler.Callback {

    final ProductDetailCarActivity productDetailCarActivity;

    ProductDetailCarHandler(ProductDetailCarActivity activity) {
        this.productDetailCarActivity = activity;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Like result. A non-zero code passes the server message as the error detail, while a
            // parse failure passes null instead.
            case ProductDetailCarActivity.REQUEST_PRAISE:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        // code and message are both required; getInt and getString throw if either
                        // is absent, sending control to the catch block.
                        int code = json.getInt("code");
                        String message = json.getString("message");
                        if (code == 0) {
                            Toast.makeText(productDetailCarActivity, message, Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            CommonUtils.showNetworkError(productDetailCarActivity, "点赞失败！",
                                    message);
                        }
                        // Dismissed after the toast or dialog is queued, and null-checked so a
                        // reply arriving when no dialog is set leaves the field alone.
                        if (productDetailCarActivity.submitDialog != null) {
                            productDetailCarActivity.submitDialog.dismiss();
                            productDetailCarActivity.submitDialog = null;
                        }
                    } catch (Exception e) {
                        // Any exception thrown while parsing or reading the reply lands here; the
                        // error dialog gets a null detail and the exception is only logged.
                        DebugLog.error(e.toString());
                        CommonUtils.showNetworkError(productDetailCarActivity, "点赞失败！", null);
                        if (productDetailCarActivity.submitDialog != null) {
                            productDetailCarActivity.submitDialog.dismiss();
                            productDetailCarActivity.submitDialog = null;
                        }
                    }
                } else if (msg.obj instanceof Exception) {
                    String errorMsg = ((Exception) msg.obj).getMessage();
                    // TextUtils.isEmpty is true for null too, so an exception with no message
                    // shows no dialog, yet submitDialog is still cleared below.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        CommonUtils.showNetworkError(productDetailCarActivity, "点赞失败！", errorMsg);
                    }
                    if (productDetailCarActivity.submitDialog != null) {
                        productDetailCarActivity.submitDialog.dismiss();
                        productDetailCarActivity.submitDialog = null;
                    }
                }
                break;
            // Add-to-favourites result, handled exactly like the like result except for the error
            // title.
            case ProductDetailCarActivity.REQUEST_COLLECTION:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        int code = json.getInt("code");
                        String message = json.getString("message");
                        if (code == 0) {
                            Toast.makeText(productDetailCarActivity, message, Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            CommonUtils.showNetworkError(productDetailCarActivity, "添加收藏失败！",
                                    message);
                        }
                        if (productDetailCarActivity.submitDialog != null) {
                            productDetailCarActivity.submitDialog.dismiss();
                            productDetailCarActivity.submitDialog = null;
                        }
                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                        CommonUtils.showNetworkError(productDetailCarActivity, "添加收藏失败！", null);
                        if (productDetailCarActivity.submitDialog != null) {
                            productDetailCarActivity.submitDialog.dismiss();
                            productDetailCarActivity.submitDialog = null;
                        }
                    }
                } else if (msg.obj instanceof Exception) {
                    String errorMsg = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        // Unlike the parse-failure path, the exception's own message is used here
                        // as the detail.
                        CommonUtils.showNetworkError(productDetailCarActivity, "添加收藏失败！", errorMsg);
                    }
                    if (productDetailCarActivity.submitDialog != null) {
                        productDetailCarActivity.submitDialog.dismiss();
                        productDetailCarActivity.submitDialog = null;
                    }
                }
                break;
            default:
                break;
        }
        // false lets the Handler's own handleMessage run too.
        return false;
    }
}
