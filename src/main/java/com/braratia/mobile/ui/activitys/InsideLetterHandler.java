/*
 * Handles the unread-letter count reply. Code 0 stores the count on the application-wide
 * DZMRApplication instance; other codes and parse errors only go to the debug log. Whatever the
 * outcome, the list view then gets a fresh InsideLetterAdapter.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.braratia.mobile.DZMRApplication;

import org.json.JSONObject;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

class InsideLetterHandler implements Handler.Callback
{
	final InsideLetterActivity activity;
	InsideLetterHandler(InsideLetterActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what) {
		case InsideLetterActivity.REQUEST_UNREAD:
		{
			if(msg.obj instanceof String)
			{
				try
				{
					JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
					// code and data are read as strings and then parsed, so a non-numeric value
					// throws NumberFormatException into the catch; data is parsed before code is
					// checked.
					int code = Integer.parseInt(json.getString("code"));
					String message = json.getString("message");
					int count = Integer.parseInt(json.getString("data"));
					if(code == 0)
					{
						DZMRApplication.instance.unreadCount = count;
					}
					else
					{
						DebugLog.error(message);
					}
				}catch(Exception e)
				{
					DebugLog.error(e.toString());
				}
			}
			else if (msg.obj instanceof Exception)
			{
				String errorMsg = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(errorMsg))
				{
					// request errors are not shown here
				}
			}
			// The adapter is replaced on every path, including failures, so the list redraws with
			// whatever count is stored.
			activity.listView.setAdapter(activity.new InsideLetterAdapter());
			break;
		}
		}
		return false;
	}

}
