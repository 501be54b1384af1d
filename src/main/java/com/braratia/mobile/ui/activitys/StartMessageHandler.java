/*
 * Drives the start screen's flow from three messages: the update-check reply, download progress,
 * and the splash timeout posted by the timer task. The activity's isDownloading flag links them.
 * Once the update check succeeds or any download message arrives, the flag is set, and the timeout
 * no longer leaves the screen.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;

import com.braratia.mobile.utils.CommonUtils;

import java.io.File;

class StartMessageHandler implements Handler.Callback {
    final StartActivity activity;

    StartMessageHandler(StartActivity startActivity) {
        activity = startActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case StartActivity.REQUEST_CHECK_UPDATE:// 版本更新回调
                if (msg.obj instanceof String) {
                    // showNetworkErrorOnce returns the reply's error code; only 0 passes the
                    // version info on.
                    int errorCode = CommonUtils.showNetworkErrorOnce(activity,
                            (String) msg.obj);
                    if (errorCode == 0) {
                        activity.handleVersionInfo((String) msg.obj);
                        activity.isDownloading = true;
                    }
                } else {
                    String message = msg.obj.toString();
                    CommonUtils.showNetworkErrorOnce(activity, message);
                }
                break;
            case StartActivity.MSG_DOWNLOAD:// 下载进度回调
                // An Integer obj is a progress value; a File obj means the download finished, so
                // the dialog closes and that APK is installed.
                if (msg.obj instanceof Integer) {
                    activity.progressDialog.getProgressDialog().setProgress((Integer) msg.obj);
                } else if (msg.obj instanceof File) {
                    activity.progressDialog.dismiss();
                    activity.installApk((File) msg.obj);
                }
                activity.isDownloading = true;
                break;
            case StartActivity.MSG_SPLASH_TIMEOUT:
                // 跳转回调
                if (!activity.isDownloading) {
                    activity.proceedAfterSplash();
                    activity.finish();
                }
                break;
        }
        return false;
    }
}
