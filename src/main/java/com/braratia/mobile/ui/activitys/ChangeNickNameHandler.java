/*
 * Handles the server reply to a nickname change. A String payload is parsed as JSON: code 0 shows
 * the server message as a toast and finishes the screen, and any other code shows that message in
 * a failure dialog. An Exception payload shows its message in the same dialog. The progress dialog
 * is dismissed after any of these outcomes.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class ChangeNickNameHandler implements Handler.Callback {

	final ChangeNikeNameActivity activity;
	
	ChangeNickNameHandler(ChangeNikeNameActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case ChangeNikeNameActivity.UPDATE_REQUEST:// 提交昵称修改的回应
			// Logging calls toString on obj before the type checks, so a message with this what
			// value must carry a non-null obj.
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
				} catch (Exception e) {
					// Parse failures, such as a missing "code" or "message" key, land here and are
					// shown through the same failure dialog unless the text is empty.
					String error = e.toString();
					if (!TextUtils.isEmpty(error))
						CommonUtils.showNetworkError(activity, "修改失败！",
								e.toString());
					DebugLog.error(e.toString());
				}
			} else if (msg.obj instanceof Exception) {
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
					CommonUtils.showNetworkError(activity, "修改失败！",
							error);
			}
			activity.progressDialog.dismiss();
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback, as
		// Handler.dispatchMessage only skips it on true.
		return false;
	}
}
