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

    EventInfoHandler(ViewPageEventFragment paramViewPageEventFragment) {
        this.fragment = paramViewPageEventFragment;
    }

    public boolean handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 401:
                DebugLog.info("xuanshangling----" + paramMessage.obj.toString());
                if ((paramMessage.obj instanceof String)) {
                    try {
                        JSONObject localJSONObject2 = CommonUtils.parseJsonObject((String) paramMessage.obj);
                        int j = localJSONObject2.getInt("code");
                        String str = localJSONObject2.getString("message");
                        if (j == 0) {
                            this.fragment.contentLayout.setVisibility(View.VISIBLE);
                            this.fragment.joinButton.setVisibility(View.VISIBLE);
                            this.fragment.warningText.setVisibility(View.GONE);
                            JSONObject localJSONObject3 = localJSONObject2.getJSONObject("data");
                            this.fragment.description = localJSONObject3.getString("ActivitiesOutPic");
                            this.fragment.imageUrl = localJSONObject3.getString("ActivitiesDetailPic");
                            this.fragment.signUpStartTime = localJSONObject3.getString("ActivityBeginTime");
                            this.fragment.signUpEndTime = localJSONObject3.getString("ActivityEndTime");
                            this.fragment.winnerPublishTime = localJSONObject3.getString("PublishWinningTime");
                            this.fragment.rewardText = localJSONObject3.getString("WinningTime");
                            this.fragment.title = localJSONObject3.getString("ActivityTitle");
                            this.fragment.activityId = localJSONObject3.getString("ActivityId");
                            this.fragment.winnerCount = localJSONObject3.getString("RewardNo");
                            this.fragment.updateView();
                        } else {
                            CommonUtils.showNetworkError(this.fragment.getActivity(), "查询活动信息失败！", str);
                            this.fragment.contentLayout.setVisibility(View.GONE);
                            this.fragment.joinButton.setVisibility(View.GONE);
                            this.fragment.warningText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception localException2) {
                        DebugLog.error(localException2.toString());
                        CommonUtils.showNetworkError(this.fragment.getActivity(), "查询活动信息失败！", localException2.toString());
                    }
                } else if ((paramMessage.obj instanceof Exception)) {
                    String str = ((Exception) paramMessage.obj).getMessage();
                    if (!TextUtils.isEmpty(str)) {
                        CommonUtils.showNetworkErrorOnce(this.fragment.getActivity(), str);
                    }
                }
                break;
            case 402:
                DebugLog.info(paramMessage.obj.toString());
                if ((paramMessage.obj instanceof String)) {
                    try {
                        JSONObject localJSONObject1 = CommonUtils.parseJsonObject((String) paramMessage.obj);
                        if (localJSONObject1.getInt("code") == 0) {
                            this.fragment.joinButton.setText("马上参与");
                            this.fragment.joinButton.setEnabled(true);
                        } else {
                            this.fragment.joinButton.setText("您已报过名！");
                            this.fragment.joinButton.setEnabled(false);
                        }
                    } catch (Exception localException1) {
                        DebugLog.error(localException1.toString());
                        CommonUtils.showNetworkError(this.fragment.getActivity(), "查询信息失败！", localException1.toString());
                    }
                } else if ((paramMessage.obj instanceof Exception)) {
                    String str = ((Exception) paramMessage.obj).getMessage();
                    if (!TextUtils.isEmpty(str)) {
                        CommonUtils.showNetworkError(this.fragment.getActivity(), "查询信息失败！", str);
                    }
                }
                break;
            case 403:
                DebugLog.info(paramMessage.obj.toString());
                if ((paramMessage.obj instanceof String)) {
                    try {
                        JSONObject localJSONObject4 = CommonUtils.parseJsonObject((String) paramMessage.obj);
                        int i = localJSONObject4.getInt("code");
                        String str2 = localJSONObject4.getString("message");
                        if (i == 0) {
                            Toast.makeText(this.fragment.getActivity(), str2, Toast.LENGTH_LONG).show();
                            this.fragment.joinButton.setText("您已报过名！");
                            this.fragment.joinButton.setEnabled(false);
                        } else {
                            CommonUtils.showNetworkError(this.fragment.getActivity(), "报名失败！", str2);
                        }
                    } catch (Exception localException4) {
                        DebugLog.error(localException4.toString());
                        CommonUtils.showNetworkError(this.fragment.getActivity(), "报名失败！", localException4.toString());
                    }

                } else if ((paramMessage.obj instanceof Exception))
                {
                    String str3 = ((Exception) paramMessage.obj).getMessage();
                    if (!TextUtils.isEmpty(str3)) {
                        CommonUtils.showNetworkError(this.fragment.getActivity(), "报名失败！", str3);
                    }
                }
                if (this.fragment.progressDialog != null) {
                    this.fragment.progressDialog.dismiss();
                }
                break;
        }
        return false;
    }
}
