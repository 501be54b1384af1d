/*
 * Handles the server reply to a password change. Code 0 shows the server message as a toast and
 * finishes the screen, and any other code shows the message in a failure dialog. An Exception
 * payload shows its message. The progress dialog is dismissed separately inside each branch.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class ChangePasswordHandler implements Handler.Callback {

	final ChangePasswordActivity activity;
	
	ChangePasswordHandler(ChangePasswordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case ChangePasswordActivity.UPDATE_REQUEST:// 提交密码修改的回应
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String) {
				try {
					JSONObject json = CommonUtils
							.parseJsonObject(msg.obj.toString());
					int code = json.getInt("code");
					String message = json.getString("message");
					if (code == 0) {
						Toast.makeText(activity, message,
								Toast.LENGTH_LONG).show();
						activity.finish();
					} else {
						CommonUtils.showNetworkError(activity, "修改失败！",
								message);
					}
					// The dialog is dismissed inside each branch rather than once after them. A
					// JSON parse failure reaches the catch below, which only logs it and shows the
					// user nothing.
					activity.progressDialog.dismiss();

				} catch (Exception e) {

					DebugLog.error(e.toString());
					activity.progressDialog.dismiss();
				}
			} else if (msg.obj instanceof Exception) {
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
					CommonUtils.showNetworkError(activity, "修改失败！",
							error);
				activity.progressDialog.dismiss();
			}

			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage still run for this message.
		return false;
	}

}
