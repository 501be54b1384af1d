package com.braratia.mobile.ui.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class EventShareHandler implements Handler.Callback {
    final ViewPageEvent1Fragment eventFragment;

    EventShareHandler(ViewPageEvent1Fragment paramViewPageEvent1Fragment) {
        this.eventFragment = paramViewPageEvent1Fragment;
    }

    public boolean handleMessage(Message paramMessage) {
        DebugLog.info(paramMessage.toString());
        switch (paramMessage.what) {
            case 4:
                if ((paramMessage.obj instanceof String)) {
                    String str = (String) paramMessage.obj;
                    try {
                        if (DZMRApplication.userInfo != null) {
                            JSONObject localJSONObject3 = CommonUtils.parseJsonObject(str);
                            if (localJSONObject3.getInt("code") == 0) {
                                this.eventFragment.identificationCode = DZMRApplication.userInfo.getString("IdentificationCode");
                                this.eventFragment.shareText("活动分享", "样例网新用户返利凶猛来袭--", this.eventFragment.getShowInfoUrl(), 1);
                            } else {
                                Toast.makeText(this.eventFragment.getActivity(), "报名失败", 0).show();
                            }
                        }
                    } catch (JSONException localJSONException3) {
                        DebugLog.error(localJSONException3.toString());
                    } catch (Exception localException3) {
                        localException3.printStackTrace();
                    }
                } else if ((paramMessage.obj instanceof Exception)) {
                    CommonUtils.showNetworkError(this.eventFragment.getActivity(), "分享失败", paramMessage.obj.toString());
                }
                break;
            case 3:
                if ((paramMessage.obj instanceof String)) {
                    try {
                        JSONObject localJSONObject1 = CommonUtils.parseJsonObject((String) paramMessage.obj);
                        int i = localJSONObject1.getInt("code");
                        String str2 = localJSONObject1.getString("message");
                        this.eventFragment.cashAmount = ("" + localJSONObject1.getString("money"));
                        if ((i == 0) && (str2.equals("true"))) {
                            this.eventFragment.shareIcon.setVisibility(View.VISIBLE);
                        } else {
                            this.eventFragment.shareIcon.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception localException1) {
                        DebugLog.info(localException1.toString());
                    }
                } else if ((paramMessage.obj instanceof Exception)) {
                    this.eventFragment.shareIcon.setVisibility(View.INVISIBLE);
                    DebugLog.info(paramMessage.obj.toString());
                }
        }
        return false;
    }
}
