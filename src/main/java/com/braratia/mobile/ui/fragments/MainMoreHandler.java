package com.braratia.mobile.ui.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.GlobalState;
import com.braratia.mobile.utils.DebugLog;

import java.io.File;

import org.json.JSONObject;

/**
 * Handles the version check, download progress, slow-network timeout and unread-count replies for
 * the More page.
 */
class MainMoreHandler implements Handler.Callback {
    final ViewPageMainMoreFragment fragment;

    MainMoreHandler(ViewPageMainMoreFragment fragment) {
        this.fragment = fragment;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                DebugLog.info(msg.toString());
                if ((msg.obj instanceof String)) {
                    String response = (String) msg.obj;
                    this.fragment.checkVersion(response);
                    // dataLoaded is set only when a string reply arrives. An Exception reply
                    // leaves it false, so the later what-3 message still shows the slow-network
                    // toast.
                    this.fragment.dataLoaded = true;

                }
                break;
            case ViewPageMainMoreFragment.MSG_DOWNLOAD:
                // An Integer is download progress passed straight to setProgress. A File means the
                // download finished, so the dialog closes and the file is installed.
                if ((msg.obj instanceof Integer))
                    this.fragment.progressDialog.getProgressDialog().setProgress(((Integer) msg.obj).intValue());
                else if ((msg.obj instanceof File)) {
                    this.fragment.progressDialog.dismiss();
                    this.fragment.installApk((File) msg.obj);
                }
                this.fragment.dataLoaded = true;
                break;
            case 3:
                // The slow-network toast appears only if no version reply or download message has
                // set dataLoaded first.
                if (!this.fragment.dataLoaded)
                    Toast.makeText(this.fragment.getActivity(), "你的网速不给力，请稍后再试！", Toast.LENGTH_LONG).show();
                break;
            case ViewPageMainMoreFragment.REQUEST_UNREAD:
                DebugLog.info("weidu" + msg.obj.toString());
                if ((msg.obj instanceof String)) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        // code and data arrive as strings and are parsed, so a non-numeric value
                        // throws and is only logged.
                        int code = Integer.parseInt(json.getString("code"));
                        String message = json.getString("message");
                        int unreadCount = Integer.parseInt(json.getString("data"));
                        if (code == 0) {
                            DZMRApplication.instance.unreadCount = unreadCount;
                            // A count of zero or below clears the badge text rather than showing a
                            // number.
                            if (unreadCount > 0)
                                GlobalState.unreadCountView.setText("" + DZMRApplication.instance.unreadCount);
                            else
                                GlobalState.unreadCountView.setText("");
                        } else {
                            DebugLog.error(message);
                        }
                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                    }
                } else {
                    if (!(msg.obj instanceof Exception))
                        break;
                    String errorMessage = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(errorMessage)) {
                    }
                }
        }

        return false;
    }
}
