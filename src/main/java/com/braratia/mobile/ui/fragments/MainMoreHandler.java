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

class MainMoreHandler implements Handler.Callback {
    final ViewPageMainMoreFragment fragment;

    MainMoreHandler(ViewPageMainMoreFragment paramViewPageMainMoreFragment) {
        this.fragment = paramViewPageMainMoreFragment;
    }

    public boolean handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 1:
                DebugLog.info(paramMessage.toString());
                if ((paramMessage.obj instanceof String)) {
                    String str4 = (String) paramMessage.obj;
                    this.fragment.checkVersion(str4);
                    this.fragment.dataLoaded = true;

                }
                break;
            case 2:
                if ((paramMessage.obj instanceof Integer))
                    this.fragment.progressDialog.getProgressDialog().setProgress(((Integer) paramMessage.obj).intValue());
                else if ((paramMessage.obj instanceof File)) {
                    this.fragment.progressDialog.dismiss();
                    this.fragment.installApk((File) paramMessage.obj);
                }
                this.fragment.dataLoaded = true;
                break;
            case 3:
                if (!this.fragment.dataLoaded)
                    Toast.makeText(this.fragment.getActivity(), "你的网速不给力，请稍后再试！", 1).show();
                break;
            case 300:
                DebugLog.info("weidu" + paramMessage.obj.toString());
                if ((paramMessage.obj instanceof String)) {
                    try {
                        JSONObject localJSONObject = CommonUtils.parseJsonObject((String) paramMessage.obj);
                        int i = Integer.parseInt(localJSONObject.getString("code"));
                        String str3 = localJSONObject.getString("message");
                        int j = Integer.parseInt(localJSONObject.getString("data"));
                        if (i == 0) {
                            DZMRApplication.instance.unreadCount = j;
                            if (j > 0)
                                GlobalState.unreadCountView.setText("" + DZMRApplication.instance.unreadCount);
                            else
                                GlobalState.unreadCountView.setText("");
                        } else {
                            DebugLog.error(str3);
                        }
                    } catch (Exception localException1) {
                        DebugLog.error(localException1.toString());
                    }
                } else {
                    if (!(paramMessage.obj instanceof Exception))
                        break;
                    String str2 = ((Exception) paramMessage.obj).getMessage();
                    if (!TextUtils.isEmpty(str2)) {
                    }
                }
        }

        return false;
    }
}
