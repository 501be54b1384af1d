/*
 * Handles the reply to a feedback submission: on JSON code 0 it toasts the server message and
 * closes the screen, otherwise it shows the message or exception text as a submit error.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

class FeedbackHandler implements Handler.Callback
{
	final FeedbackActivity activity;
	FeedbackHandler(FeedbackActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what)
		{
		case FeedbackActivity.REQUEST_SEND:
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String)
			{
				try
				{
					JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
					int code = json.getInt("code");
					String message = json.getString("message");
					if (code == 0)
					{
						Toast.makeText(activity,message, Toast.LENGTH_LONG).show();
						activity.finish();
					}
					else
					{
						CommonUtils.showNetworkError(activity,"提交失败！",message);
					}
				} catch (Exception e) {
					DebugLog.error(e.toString());
					CommonUtils.showNetworkError(activity,"提交失败！",e.toString());
				}
			}
			else if (msg.obj instanceof Exception)
			{
				// An exception with an empty message is not shown, but the dialog below is still
				// dismissed.
				String errorMsg = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(errorMsg))
				{
					CommonUtils.showNetworkError(activity,"提交失败！",errorMsg);
				}
			}
			// Dismissed after every REQUEST_SEND reply, whether it succeeded, failed or threw.
			activity.progressDialog.dismiss();
			break;
		}
		return false;
	}

}
