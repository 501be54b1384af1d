/*
 * Handles the reply to RebatesQueryListActivity's REQUEST_UNREAD_COUNT request, which may clear
 * the shared static flag BitmapUtil.hasUnreadRebate. obj is the response String or an Exception;
 * on any failure the flag is left as it was.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.braratia.mobile.utils.BitmapUtil;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class RebatesQueryHandler implements Handler.Callback {

    final RebatesQueryListActivity rebatesQueryListActivity;

    RebatesQueryHandler(RebatesQueryListActivity activity) {
        this.rebatesQueryListActivity = activity;
    }


    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RebatesQueryListActivity.REQUEST_UNREAD_COUNT:
                DebugLog.info(msg.obj.toString());
                if (msg.obj instanceof String) {
                    try {
                        // getInt and getString throw if code or message is absent, so the flag can
                        // change only for a reply carrying both keys.
                        JSONObject jo = CommonUtils.parseJsonObject((String) msg.obj);
                        int result = jo.getInt("code");
                        String resultstring = jo.getString("message");
                        // BitmapUtil.hasUnreadRebate is cleared only when the code is 0 and the message text
                        // is exactly "设置成功"; any other wording leaves it unchanged.
                        if (result == 0 && resultstring.equals("设置成功")) {
                            BitmapUtil.hasUnreadRebate = false;
                        }

                    } catch (Exception e) {
                        DebugLog.error(e.toString());
                    }
                } else if (msg.obj instanceof Exception) {
                    String em = ((Exception) msg.obj).getMessage();
                    if (!TextUtils.isEmpty(em)) {
                    }
                }
                break;

            default:
                break;
        }
        // false leaves the message unconsumed, so the Handler's own handleMessage still runs.
        return false;
    }
}
