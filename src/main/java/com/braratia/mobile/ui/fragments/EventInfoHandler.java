/*
 * Handles reply messages for three requests of an event page, told apart by msg.what: loading the
 * event's details, checking whether the user may still join, and signing up. In each case msg.obj
 * is either a JSON string with an integer code and a message, where code 0 means success, or an
 * Exception from the request layer. Success writes values back onto the fragment and toggles its
 * content layout, join button and warning text; other outcomes show an error dialog. Returning
 * false lets the owning Handler's own handleMessage run as well.
 */
package com.braratia.mobile.ui.fragments;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class EventInfoHandler implements Handler.Callback {
    final ViewPageEventFragment fragment;

    EventInfoHandler(ViewPageEventFragment fragment) {
        this.fragment = fragment;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ViewPageEventFragment.REQUEST_ACTIVITY_LIST:
                // msg.obj is dereferenced here before the type checks, so senders must supply a
                // non-null object for this case.
                DebugLog.info("xuanshangling----" + msg.obj.toString());
                if ((msg.obj instanceof String)) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        int code = json.getInt("code");
                        String message = json.getString("message");
                        // The content and join button are shown and the warning hidden before the
                        // data fields are read, so a missing key still leaves the content visible
                        // and falls into the catch below.
                        if (code == 0) {
                            this.fragment.contentLayout.setVisibility(View.VISIBLE);
                            this.fragment.joinButton.setVisibility(View.VISIBLE);
                            this.fragment.warningText.setVisibility(View.GONE);
                            JSONObject data = json.getJSONObject("data");
                            // Each value is copied into a fragment field, and updateView is called
                            // only after all nine are set.
                            this.fragment.description = data.getString("ActivitiesOutPic");
                            this.fragment.imageUrl = data.getString("ActivitiesDetailPic");
                            this.fragment.signUpStartTime = data.getString("ActivityBeginTime");
                            this.fragment.signUpEndTime = data.getString("ActivityEndTime");
                            this.fragment.winnerPublishTime = data.getString("PublishWinningTime");
                            this.fragment.rewardText = data.getString("WinningTime");
                            this.fragment.title = data.getString("ActivityTitle");
                            this.fragment.activityId = data.getString("ActivityId");
                            this.fragment.winnerCount = data.getString("RewardNo");
                            this.fragment.updateView();
                        } else {
                            // A nonzero code shows the server's message in the error dialog, hides
                            // the content and join button and shows the warning text.
                            CommonUtils.showNetworkError(this.fragment.getActivity(), "查询活动信息失败！", message);
                            this.fragment.contentLayout.setVisibility(View.GONE);
                            this.fragment.joinButton.setVisibility(View.GONE);
                            this.fragment.warningText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                        // Parse or missing-key failures only show the error; view visibility stays
                        // as it was when the failure happened.
                        CommonUtils.showNetworkError(this.fragment.getActivity(), "查询活动信息失败！", e.toString());
                    }
                } else if ((msg.obj instanceof Exception)) {
                    // An Exception is shown through the Once variant of the error display, unlike
                    // the other two cases, and only when its message is non-empty; an empty
                    // message is dropped.
                    String errorMessage = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        CommonUtils.showNetworkErrorOnce(this.fragment.getActivity(), errorMessage);
                    }
                }
                break;
            case ViewPageEventFragment.REQUEST_ACTIVITY_STATUS:
                DebugLog.info(msg.obj.toString());
                if ((msg.obj instanceof String)) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        // Code 0 enables the join button with the join-now text; any other code
                        // disables it with the already-signed-up text.
                        if (json.getInt("code") == 0) {
                            this.fragment.joinButton.setText("马上参与");
                            this.fragment.joinButton.setEnabled(true);
                        } else {
                            this.fragment.joinButton.setText("您已报过名！");
                            this.fragment.joinButton.setEnabled(false);
                        }
                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                        // On a parse failure the button keeps its current text and enabled state.
                        CommonUtils.showNetworkError(this.fragment.getActivity(), "查询信息失败！", e.toString());
                    }
                } else if ((msg.obj instanceof Exception)) {
                    String errorMessage = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        CommonUtils.showNetworkError(this.fragment.getActivity(), "查询信息失败！", errorMessage);
                    }
                }
                break;
            case ViewPageEventFragment.REQUEST_SIGN_UP:
                DebugLog.info(msg.obj.toString());
                if ((msg.obj instanceof String)) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        int code = json.getInt("code");
                        String message = json.getString("message");
                        // A successful sign-up shows the server's message as a toast and disables
                        // the join button with the same already-signed-up text as the status
                        // check's nonzero branch.
                        if (code == 0) {
                            Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
                            this.fragment.joinButton.setText("您已报过名！");
                            this.fragment.joinButton.setEnabled(false);
                        } else {
                            CommonUtils.showNetworkError(this.fragment.getActivity(), "报名失败！", message);
                        }
                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                        CommonUtils.showNetworkError(this.fragment.getActivity(), "报名失败！", e.toString());
                    }

                } else if ((msg.obj instanceof Exception))
                {
                    String errorMessage = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        CommonUtils.showNetworkError(this.fragment.getActivity(), "报名失败！", errorMessage);
                    }
                }
                // The progress dialog is dismissed after every sign-up reply, whether success,
                // error or another object type; the null check covers a dialog that was never
                // created.
                if (this.fragment.progressDialog != null) {
                    this.fragment.progressDialog.dismiss();
                }
                break;
        }
        return false;
    }
}
