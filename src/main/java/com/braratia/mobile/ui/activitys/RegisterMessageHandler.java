/*
 * Turns background replies for the register screen into UI updates. Each reply is a Message whose
 * what field names the request and whose obj holds either the raw JSON response string or the
 * Exception that ended the request. JSON replies carry an integer code and a message: code 0 is
 * success, and any other value shows the message in an error dialog titled for that request. The
 * three server requests dismiss the activity's progressDialog once the reply is handled, while the
 * code-fill case leaves it alone.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

/**
 * Callback for the register screen's background replies. msg.what picks the request: 1 submit
 * registration, 2 send code, 3 check the phone number, -1 fill in the code field.
 */
class RegisterMessageHandler implements Handler.Callback {
    /**
     * Screen whose progressDialog, countdownTimer, canSendCode and codeEdit this callback updates.
     */
    final RegisterActivity activity;

    RegisterMessageHandler(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Unknown what values fall through to default and are ignored.
        switch (msg.what) {
            case RegisterActivity.REQ_REGISTER:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    // parseJsonObject and the getInt/getString lookups can throw on malformed or
                    // incomplete JSON; the catch then shows the exception text under the same
                    // title and logs it.
                    try {
                        JSONObject jo = CommonUtils.parseJsonObject(msg.obj.toString());
                        int code = jo.getInt("code");
                        String message = jo.getString("message");
                        // Registration accepted: the server message is toasted and the register
                        // screen closes.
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
            case RegisterActivity.REQ_SEND_CODE:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject jo = CommonUtils.parseJsonObject(msg.obj.toString());
                        int code = jo.getInt("code");
                        String message = jo.getString("message");
                        if (code == 0) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            // For a reply with code 0 the message is toasted and countdownTimer
                            // starts. A reply with code 1 only shows the error dialog, and the
                            // timer stays idle.
                            activity.countdownTimer.start();
                        } else {
                            CommonUtils.showNetworkError(activity, "发送失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity, "发送失败！", e.toString());
                        DebugLog.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "发送失败！", message);
                    }
                }
                activity.progressDialog.dismiss();
                break;
            case RegisterActivity.REQ_CHECK_PHONE:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject jo = CommonUtils.parseJsonObject(msg.obj.toString());
                        int code = jo.getInt("code");
                        String message = jo.getString("message");
                        if (code == 0) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            // Marks the number as checked so the activity may send a code later;
                            // failed checks leave canSendCode unchanged rather than resetting it.
                            activity.canSendCode = true;
                        } else {
                            CommonUtils.showNetworkError(activity, "验证失败！", message);
                        }
                    } catch (Exception e) {
                        CommonUtils.showNetworkError(activity, "验证失败！", e.toString());
                        DebugLog.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "验证失败！", message);
                    }
                }
                activity.progressDialog.dismiss();
                break;
            // Fills the code field directly from obj; unlike the other cases no JSON is parsed and
            // progressDialog is not dismissed.
            case -1:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    if (msg.obj.toString() == null) {
                        activity.codeEdit.requestFocus();
                    } else {
                        activity.codeEdit.setText(msg.obj.toString());
                    }

                } else if (msg.obj instanceof Exception) {
                    String message = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        CommonUtils.showNetworkError(activity, "获取失败！", message);
                    }
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
