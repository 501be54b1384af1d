package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.utils.BitmapUtil;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.ui.dialogs.EventDialogFragment;

import java.util.Date;

import org.json.JSONObject;

/**
 * 一些网络请求的回调
 */
class MainActivityHandler implements Handler.Callback {

	final MainActivity activity;

	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		JSONObject object;
		switch (msg.what) {
		case MainActivity.REQUEST_REBATE:
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String) {
				try {
					object = CommonUtils.parseJsonObject((String) msg.obj);
					int code = object.getInt("code");
					String message = object.getString("message");
					if (code == 0) {
						if (message.equals("false")) {
							activity.personalRedDot.setVisibility(View.GONE);
							BitmapUtil.hasUnreadRebate = false;
						} else {
							activity.personalRedDot.setVisibility(View.VISIBLE);
							BitmapUtil.hasUnreadRebate = true;
						}
					}
				} catch (Exception e) {
					DebugLog.error(e.toString());
				}
			} else if (msg.obj instanceof Exception) {
				String errorMessage = ((Exception) msg.obj).getMessage();
				if (TextUtils.isEmpty(errorMessage)) {
				}
			}
			activity.loadUnreadMessages();
			break;
		case MainActivity.REQUEST_MESSAGES:
			if (msg.obj instanceof String) {
				try {
					object = CommonUtils.parseJsonObject((String) msg.obj);
					int code = Integer.parseInt(object.getString("code"));
					int data = Integer.parseInt(object.getString("data"));
					if (code == 0) {
						DZMRApplication.instance.unreadCount = data;
						if (data > 0) {
							activity.moreRedDot.setVisibility(View.VISIBLE);
						} else {
							activity.moreRedDot.setVisibility(View.INVISIBLE);
						}
					}
				} catch (Exception e) {
					DebugLog.error(e.toString());
				}
			} else if (msg.obj instanceof Exception) {
				String errorMessage = ((Exception) msg.obj).getMessage();
				if (TextUtils.isEmpty(errorMessage)) {
				}
			}
			HttpRequestQueue.get(activity.getActivityUrl(), activity.handler, MainActivity.REQUEST_ACTIVITY);
			break;
		case MainActivity.REQUEST_ACTIVITY:
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String) {
				try {
					object = CommonUtils.parseJsonObject((String) msg.obj);
					int code = object.getInt("code");
					if (code == 0) {
						object = object.getJSONObject("data");
						String currentTime = CommonUtils.getCurrentDateTime();
						Date currentDate = CommonUtils.parseDateTime(currentTime);
						String endTime = object.getString("ActivityEndTime");
						Date endDate = CommonUtils.parseDateTime(endTime);
						int compare = currentDate.compareTo(endDate);
						String url = object.getString("ActivitiesOutPic");
						if (compare <= 0) {
							EventDialogFragment dialog = new EventDialogFragment(url);
							dialog.show(activity.getSupportFragmentManager(), "event");
							dialog.setCancelable(false);
						}
					}
				} catch (Exception e) {
					DebugLog.error(e.toString());
				}
			} else if (msg.obj instanceof Exception) {
				String errorMessage = ((Exception) msg.obj).getMessage();
				if (TextUtils.isEmpty(errorMessage)) {
				}
			}
			break;
		}
		return false;
	}

}
