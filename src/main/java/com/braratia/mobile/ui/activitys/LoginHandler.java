/*
 * Handles the login reply. On JSON code 0, the data string is saved through
 * DZMRApplication.saveUserInfo, the server message is toasted and the login screen finishes;
 * otherwise the error is shown. The progress dialog is dismissed after every REQUEST_CODE reply.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;

import org.json.JSONObject;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

class LoginHandler implements Handler.Callback
{
	final LoginActivity activity;
	LoginHandler(LoginActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case LoginActivity.REQUEST_CODE:
		{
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
						// data is taken as raw text and handed to saveUserInfo without being
						// parsed here.
						String data = json.getString("data");
						DebugLog.info(data);
						DZMRApplication.instance.saveUserInfo(data);
						Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
						activity.finish();
					} else
					{
						CommonUtils.showNetworkError(activity,"登录失败！", message);
					}
				} catch (Exception e)
				{
					CommonUtils.showNetworkError(activity,"登录失败！", e.toString());
				}
			} else if (msg.obj instanceof Exception)
			{
				// The exception message is passed on as it is, with no emptiness check.
				String errorMsg = ((Exception) msg.obj).getMessage();
				CommonUtils.showNetworkError(activity,"登录失败！", errorMsg);
			}
			activity.progressDialog.dismiss();
			break;
		}
		}
		return false;
	}

}
