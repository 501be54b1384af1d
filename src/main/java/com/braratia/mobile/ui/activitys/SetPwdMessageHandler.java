/*
 * Handles the reply to the set-password request, where obj is either the server's JSON string or
 * an Exception. Code 0 toasts the server message and closes the screen. Other codes, parse
 * failures and non-empty exception messages show an error dialog, and progressDialog is dismissed
 * afterwards.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class SetPwdMessageHandler implements Handler.Callback {
    final SetPwdAcyivity activity;

    SetPwdMessageHandler(SetPwdAcyivity setPwdAcyivity) {
        activity = setPwdAcyivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SetPwdAcyivity.REQUEST_CODE:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    // A missing code or message key makes the JSON lookups throw, which lands in
                    // the catch and shows the exception text.
                    try {
                        JSONObject jo = CommonUtils.parseJsonObject(msg.obj.toString());
                        int code = jo.getInt("code");
                        String message = jo.getString("message");
                        if (code == 0) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            activity.finish();
                        } else {
                            CommonUtils.showNetworkError(activity, "设置密码失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity, "设置密码失败！", e.toString());
                        DebugLog.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "设置密码失败！", message);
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
