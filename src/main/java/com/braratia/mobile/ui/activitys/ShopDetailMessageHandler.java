/*
 * Handles the shop detail screen's replies to the like and add-to-favorites requests. obj holds
 * either the server's JSON string or an Exception. Code 0 toasts the server message, and any other
 * code shows an error dialog titled for that request. progressFragment is dismissed inside each
 * branch rather than after the if/else, so a reply that is neither a String nor an Exception
 * leaves it showing.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class ShopDetailMessageHandler implements Handler.Callback {
    final ShopDetailActivity activity;

    ShopDetailMessageHandler(ShopDetailActivity shopDetailActivity) {
        activity = shopDetailActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ShopDetailActivity.REQUEST_PRAISE:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject jo = CommonUtils.parseJsonObject(msg.obj.toString());
                        int code = jo.getInt("code");
                        String message = jo.getString("message");
                        // Success changes no screen state; only a toast is shown.
                        if (code == 0) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        } else {
                            CommonUtils.showNetworkError(activity, "点赞失败！", message);
                        }
                        activity.progressFragment.dismiss();
                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                        // The parse-failure dialog gets null as its detail, so the exception text
                        // reaches only the debug log.
                        CommonUtils.showNetworkError(activity, "点赞失败！", null);
                        activity.progressFragment.dismiss();
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "点赞失败！", message);
                    }
                    // Dismissed even when the exception message is empty and no dialog was shown.
                    activity.progressFragment.dismiss();
                }
                break;
            case ShopDetailActivity.REQUEST_COLLECT:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject jo = CommonUtils.parseJsonObject(msg.obj.toString());
                        int code = jo.getInt("code");
                        String message = jo.getString("message");
                        if (code == 0) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        } else {
                            CommonUtils.showNetworkError(activity, "添加收藏失败！", message);
                        }
                        activity.progressFragment.dismiss();
                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                        CommonUtils.showNetworkError(activity, "添加收藏失败！", null);
                        activity.progressFragment.dismiss();
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "添加收藏失败！", message);
                    }
                    activity.progressFragment.dismiss();
                }
                break;

            default:
                break;
        }
        // False leaves the Handler's own handleMessage to run as well.
        return false;
    }
}
