/*
 * Turns the replies to loading and updating the user's profile into screen changes for
 * PersonDetailActivity. Each message carries in obj either the response body as a String or an
 * Exception, and a JSON reply with code 0 counts as success. A successful update calls
 * loadPersonInfo, so the refreshed profile comes back through the load branch.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class PersonDetailHandler implements Handler.Callback {

    final PersonDetailActivity personDetailActivity;

    PersonDetailHandler(PersonDetailActivity activity) {
        this.personDetailActivity = activity;
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PersonDetailActivity.REQUEST_LOAD:// 获取用户信息
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        // A missing code, message or data key makes the JSON getters throw; in the
                        // load branch that is only logged, with nothing shown to the user.
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        int code = json.getInt("code");
                        String message = json.getString("message");
                        if (code == 0) {
                            // userInfo is replaced before notifyDataSetChanged, so the list
                            // redraws only after the new data object is stored; MemPhoto supplies
                            // the head image URL.
                            personDetailActivity.userInfo = json.getJSONObject("data");
                            String photo = personDetailActivity.userInfo.getString("MemPhoto");
                            personDetailActivity.imageLoader.loadImageUrl(personDetailActivity.headImage, photo);
                            personDetailActivity.infoAdapter.notifyDataSetChanged();
                        } else {
                            CommonUtils.showNetworkError(personDetailActivity, "获取失败！", message);
                        }

                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                    }

                } else if (msg.obj instanceof Exception) {
                    String errorMsg = ((Exception) msg.obj).getMessage();
                    CommonUtils.showNetworkError(personDetailActivity, "获取失败！", errorMsg);
                }
                break;
            case PersonDetailActivity.REQUEST_UPDATE:// 提交修改后的信息
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
                        int code = json.getInt("code");
                        String message = json.getString("message");
                        // On success the profile is fetched again rather than patched locally,
                        // then the server's message is shown as a toast.
                        if (code == 0) {
                            personDetailActivity.loadPersonInfo(personDetailActivity.userId);
                            Toast.makeText(personDetailActivity, message, Toast.LENGTH_LONG).show();
                        } else {
                            // A non-zero code here passes null as the detail, unlike the load
                            // branch, which passes the server message.
                            CommonUtils.showNetworkError(personDetailActivity, "提交失败！", null);
                        }

                    } catch (Exception e) {
                        CommonUtils.showNetworkError(personDetailActivity, "获取失败！", e.toString());
                        DebugLog.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String errorMsg = ((Exception) msg.obj).getMessage();
                    // An exception with an empty or null message is dropped silently here, while
                    // the load branch shows its error dialog whatever the message.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        CommonUtils.showNetworkError(personDetailActivity, "获取失败！", errorMsg);
                    }
                }
                // The dialog set by PersonBirthdayConfirmListener is closed after every update
                // outcome and the field cleared, so a later reply finds null and skips this.
                if (personDetailActivity.progressDialog != null) {
                    personDetailActivity.progressDialog.dismiss();
                    personDetailActivity.progressDialog = null;
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
