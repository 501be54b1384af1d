/*
 * Turns the activity-detail reply into fields on the activity and then asks it to bind its views.
 * The obj is either the response String or an Exception. A JSON code of 0 means success; any other
 * code shows the server message as an error.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONObject;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

class EventDetailHandler implements Handler.Callback
{
	final EventDetailActivity activity;
	EventDetailHandler(EventDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message)
	{
		switch(message.what)
		{
		case EventDetailActivity.REQUEST_ACTIVITY_DETAIL:
			DebugLog.info(message.obj.toString());
			if(message.obj instanceof String)
			{
				try
				{
					JSONObject json = CommonUtils.parseJsonObject((String)message.obj);
					int code = json.getInt("code");
					String msg = json.getString("message");
					if(code == 0)
					{
						// bindViews runs only after all six strings have been read; a missing key
						// throws into the catch before it is reached, although fields read earlier
						// keep their new values.
						JSONObject data = json.getJSONObject("data");
						activity.activityName = data.getString("ActivityTitle");
						activity.intro = data.getString("ActivityIntro");
						activity.rules = data.getString("ActivityRules");
						activity.warmPrompt = data.getString("WarmPrompt");
						activity.conditions = data.getString("ConditionsOverleaf");
						activity.winningTime = data.getString("WinningTime");
						activity.bindViews();
					}
					else
					{
						CommonUtils.showNetworkError(activity,"查询活动信息失败！", msg);
					}
				}catch (Exception e)
				{
					DebugLog.error(e.toString());
					CommonUtils.showNetworkError(activity,"查询活动信息失败！", e.toString());
				}
			}
			else if(message.obj instanceof Exception)
			{
				String errorMsg = ((Exception)message.obj).getMessage();
				// Exceptions without a message are dropped silently.
				if (!TextUtils.isEmpty(errorMsg))
				{
					CommonUtils.showNetworkError(activity,"查询活动信息失败！", errorMsg);
				}
			}
			break;
		}
		return false;
	}

}
