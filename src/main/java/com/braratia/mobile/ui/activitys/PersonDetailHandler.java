package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

/**
 * Handler callback for the person detail screen; what 1 is the user info load and what 2 is a
 * field update submit.
 */
class PersonDetailHandler implements Handler.Callback {

    final PersonDetailActivity personDetailActivity;

    PersonDetailHandler(PersonDetailActivity activity) {
        this.personDetailActivity = activity;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PersonDetailActivity.REQUEST_LOAD:// 获取用户信息
                // msg.obj is dereferenced before the type checks, so a null obj throws here.
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject jso = CommonUtils.parseJsonObject((String) msg.obj);
                        int result = jso.getInt("code");
                        String show = jso.getString("message");
                        if (result == 0) {
                            // userInfo is replaced before the adapter is notified, so the list
                            // redraws from the new data.
                            personDetailActivity.userInfo = jso.getJSONObject("data");
                            String photo = personDetailActivity.userInfo.getString("MemPhoto");
                            personDetailActivity.imageLoader.loadImageUrl(personDetailActivity.headImage, photo);
                            personDetailActivity.infoAdapter.notifyDataSetChanged();
                        } else {
                            CommonUtils.showNetworkError(personDetailActivity, "获取失败！", show);
                        }

                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                    }

                } else if (msg.obj instanceof Exception) {
                    String em = ((Exception) msg.obj).getMessage();
                    CommonUtils.showNetworkError(personDetailActivity, "获取失败！", em);
                }
                break;
            case PersonDetailActivity.REQUEST_UPDATE:// 提交修改后的信息
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject jso = CommonUtils.parseJsonObject((String) msg.obj);
                        int result = jso.getInt("code");
                        String show = jso.getString("message");
                        if (result == 0) {
                            // On success the profile is reloaded from the server, so the displayed
                            // values come from the fresh response rather than the submitted value.
                            personDetailActivity.loadPersonInfo(personDetailActivity.userId);
                            Toast.makeText(personDetailActivity, show, Toast.LENGTH_LONG).show();
                        } else {
                            CommonUtils.showNetworkError(personDetailActivity, "提交失败！", null);
                        }

                    } catch (Exception e) {
                        CommonUtils.showNetworkError(personDetailActivity, "获取失败！", e.toString());
                        DebugLog.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String em = ((Exception) msg.obj).getMessage();
                    // Exceptions with no message are dropped without any feedback to the user.
                    if (!TextUtils.isEmpty(em)) {
                        CommonUtils.showNetworkError(personDetailActivity, "获取失败！", em);
                    }
                }
                // The progress dialog is dismissed for every result of case 2, and the field is
                // cleared so a later submit shows a fresh one.
                if (personDetailActivity.progressDialog != null) {
                    personDetailActivity.progressDialog.dismiss();
                    personDetailActivity.progressDialog = null;
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
