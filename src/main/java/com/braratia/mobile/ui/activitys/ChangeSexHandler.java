/*
 * Handles the server reply to a sex change. Code 0 shows the server message as a toast and
 * finishes the screen, and other codes show it in a failure dialog. An Exception payload shows its
 * message. The progress dialog is dismissed after every outcome of this case.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class ChangeSexHandler implements Handler.Callback {

	final ChangeSexActivity activity;
	
	ChangeSexHandler(ChangeSexActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case ChangeSexActivity.UPDATE_REQUEST://提交性别修改的回应
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String) {
				try {
					JSONObject json = CommonUtils
							.parseJsonObject(msg.obj.toString());
					int code = json.getInt("code");
					String message = json.getString("message");
					if (code == 0) {
						Toast.makeText(activity, message, Toast.LENGTH_LONG)
								.show();
						activity.finish();
					} else {
						CommonUtils.showNetworkError(activity, "修改失败！", message);
					}
				} catch (Exception e) {
					// A parse failure is only logged, unlike an error code, which is shown in a
					// dialog; the progress dialog is still dismissed below.
					DebugLog.error(e.toString());
				}
			} else if (msg.obj instanceof Exception) {
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
					CommonUtils.showNetworkError(activity, "修改失败！", error);
			}
			activity.progressDialog.dismiss();
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage still run for this message.
		return false;
	}

}
