/*
 * Handles the delete-letter reply. The progress dialog is closed first. Code 0 then toasts
 * success, turns pull load and refresh back on for the list and reloads the letters, while a
 * non-zero code toasts the server message.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

class LetterBoxDeleteHandler implements Handler.Callback
{
	final LetterBoxActivity activity;
	LetterBoxDeleteHandler(LetterBoxActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case LetterBoxActivity.REQUEST_DELETE:
			{
				// The dialog is dismissed before the reply is examined, so it closes even when
				// parsing fails.
				if(activity.progressDialog!=null&&activity.progressDialog.isShowing()==true)
				{
					activity.progressDialog.dismiss();
				}
				DebugLog.info("删除-----"+msg.obj.toString());
				if(msg.obj instanceof String)
				{
					try
					{
						JSONObject json = CommonUtils.parseJsonObject((String)msg.obj);
						int code = Integer.parseInt(json.getString("code"));
						String message = json.getString("message");
						if(code == 0)
						{
							Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
							// Both pull modes are switched back on before loadLetters runs.
							activity.listView.setPullLoadEnable(true);
							activity.listView.setPullRefreshEnable(true);
							activity.loadLetters();
						}
						else
						{
							Toast.makeText(activity,message, Toast.LENGTH_SHORT).show();
						}
					}catch (Exception e)
					{
						// Parse errors, including a code that is not a number, are shown as a
						// delete failure.
						CommonUtils.showNetworkError(activity,"删除失败", e.toString());
					}
				}
				else if(msg.obj instanceof Exception)
				{
					String errorMsg = ((Exception)msg.obj).getMessage();
					// Exceptions with an empty message are not reported.
					if (!TextUtils.isEmpty(errorMsg))
					{
						CommonUtils.showNetworkError(activity,"删除失败", errorMsg);
					}
				}
				break;
			}
			}
			return false;
		}
}
