/*
 * Drives the password recovery screen from three message codes. A verify reply with code 0 opens
 * SetPwdAcyivity with the phone number and finishes this screen. A send-code reply with code 0
 * starts the resend timer. Message -1 puts the String it carries into the code field. Both server
 * replies carry a String or an Exception in obj and dismiss the progress dialog afterwards, while
 * -1 leaves the dialog alone.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

class FindPwdHandler implements Handler.Callback
{
	final FindPwdActivity activity;
	FindPwdHandler(FindPwdActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what)
		{
		case FindPwdActivity.REQUEST_VERIFY:
		{
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String)
			{
				try
				{
					JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
					int code = json.getInt("code");
					String message =  json.getString("message");
					if(code == 0)
					{
						Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
						Intent intent = new Intent(activity,SetPwdAcyivity.class);
						// The phone is read from the edit box when the reply arrives, trimmed of
						// surrounding spaces, not from the value that was sent.
						intent.putExtra("phone",activity.phoneEdit.getText().toString().trim());
						activity.startActivity(intent);
						activity.finish();
					}
					else
					{
						CommonUtils.showNetworkError(activity,"提交失败！",message);
					}
				} catch (Exception e) {
					CommonUtils.showNetworkError(activity,"提交失败！",e.toString());
					DebugLog.error(e.toString());
				}
			}
			else if (msg.obj instanceof Exception)
			{
				// Exceptions with an empty message are dropped silently.
				String errorMsg = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(errorMsg))
				{
					CommonUtils.showNetworkError(activity,"提交失败！",errorMsg);
				}
			}
			activity.progressDialog.dismiss();
			break;
		}
		case FindPwdActivity.REQUEST_SEND_CODE:
		{
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String)
			{
				try
				{
					JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
					int code = json.getInt("code");
					String message =  json.getString("message");
					if(code == 0)
					{
						Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
						// The timer starts only after the server reports success, so a failed send
						// leaves it idle.
						activity.resendTimer.start();
					}
					else
					{
						CommonUtils.showNetworkError(activity,"发送失败！",message);
					}
				} catch (Exception e) {
					CommonUtils.showNetworkError(activity,"发送失败！",e.toString());
					DebugLog.error(e.toString());
				}
			}
			else if (msg.obj instanceof Exception)
			{
				String errorMsg = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(errorMsg))
				{
					CommonUtils.showNetworkError(activity,"发送失败！",errorMsg);
				}
			}
			activity.progressDialog.dismiss();
			break;
		}
		// Code -1 carries a String to place in the code field, or an Exception; no progress dialog
		// is dismissed for it.
		case -1:
		{
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String)
			{
				if(msg.obj.toString()!=null)
				{
					activity.codeEdit.setText(msg.obj.toString());
				}
				else
				{
					activity.codeEdit.requestFocus();
				}
			}
			else if (msg.obj instanceof Exception)
			{
				String errorMsg = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(errorMsg))
					CommonUtils.showNetworkError(activity,"获取失败！",errorMsg);
			}
			break;
		}
		}
		return false;
	}

}
