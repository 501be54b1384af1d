/*
 * Handles two reply messages for a sharing event page, with msg.obj holding a JSON string or an
 * Exception. A sign-up reply with code 0 copies the logged-in user's IdentificationCode onto the
 * fragment and opens a share of the show-info URL. An activity-info reply stores the returned
 * money amount and shows the share icon only when code is 0 and message is the text "true".
 */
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

    EventShareHandler(ViewPageEvent1Fragment eventFragment) {
        this.eventFragment = eventFragment;
    }

    public boolean handleMessage(Message msg) {
        DebugLog.info(msg.toString());
        switch (msg.what) {
            case ViewPageEvent1Fragment.REQUEST_SIGN_UP_DATA:
                if ((msg.obj instanceof String)) {
                    String response = (String) msg.obj;
                    try {
                        // With no userInfo the reply is ignored entirely, with no toast.
                        if (DZMRApplication.userInfo != null) {
                            JSONObject json = CommonUtils.parseJsonObject(response);
                            if (json.getInt("code") == 0) {
                                this.eventFragment.identificationCode = DZMRApplication.userInfo.getString("IdentificationCode");
                                this.eventFragment.shareText("活动分享", "样例网新用户返利凶猛来袭--", this.eventFragment.getShowInfoUrl(), 1);
                            } else {
                                Toast.makeText(this.eventFragment.getActivity(), "报名失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        // JSON errors are logged; any other exception only prints its stack trace.
                        DebugLog.error(e.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((msg.obj instanceof Exception)) {
                    CommonUtils.showNetworkError(this.eventFragment.getActivity(), "分享失败", msg.obj.toString());
                }
                break;
            case ViewPageEvent1Fragment.REQUEST_ACTIVITY_INFO:
                if ((msg.obj instanceof String)) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        int code = json.getInt("code");
                        String message = json.getString("message");
                        // money is read before the code check, so a reply without it throws and
                        // leaves the share icon in its previous state.
                        this.eventFragment.cashAmount = json.getString("money");
                        // For example code 0 with message "false" hides the icon; INVISIBLE keeps
                        // the icon's layout space.
                        if ((code == 0) && (message.equals("true"))) {
                            this.eventFragment.shareIcon.setVisibility(View.VISIBLE);
                        } else {
                            this.eventFragment.shareIcon.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        DebugLog.info(e.toString());
                    }
                } else if ((msg.obj instanceof Exception)) {
                    // A failed request also hides the icon.
                    this.eventFragment.shareIcon.setVisibility(View.INVISIBLE);
                    DebugLog.info(msg.obj.toString());
                }
        }
        return false;
    }
}
