/*
 * Handles replies for the withdrawal screen. A plain string sent with what -1 fills codeEdit, the
 * balance reply fills balanceEdit, and a successful SMS code reply starts countDownTimer. The
 * withdrawal reply itself is only logged before the progress dialog is closed; it is never parsed.
 * The balance case dismisses no dialog, while the withdrawal and SMS cases do.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class TiXianHandler implements Handler.Callback {

	final TiXianActivity activity;
	
	TiXianHandler(TiXianActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Messages with what -1 carry a plain string rather than JSON, and it is copied as is into
		// codeEdit.
		case -1:
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String) {
				String code = msg.obj.toString();
				if (code != null) {
					activity.codeEdit.setText(msg.obj.toString());
				} else {
					activity.codeEdit.requestFocus();
				}
			} else if (msg.obj instanceof Exception) {
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
					CommonUtils.showNetworkError(activity, "获取失败！", error);
			}
			break;
		case TiXianActivity.WITHDRAW_REQUEST_CODE://不做任何解析
			DebugLog.info(msg.obj.toString());
			activity.progressDialog.dismiss();
			
			break;
		case TiXianActivity.BALANCE_REQUEST_CODE:
			// 获取余额
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String) {
				try {
					JSONObject json = CommonUtils
							.parseJsonObject(msg.obj.toString());
					int code = json.getInt("code");
					// A non-zero code leaves amount and balanceEdit untouched and shows the user
					// nothing.
					if (code == 0) {
						// The balance comes from a top-level "Amount" key, not from a "data"
						// object. An empty value displays as "0", while a value such as "12.5"
						// displays unchanged.
						activity.amount = json.getString("Amount");
						if (activity.amount.equals("")) {
							activity.balanceEdit.setText("0");
						} else {
							activity.balanceEdit.setText(activity.amount);
						}
					}
				} catch (Exception e) {

					DebugLog.error(e.toString());
					CommonUtils.showNetworkError(activity, "获取信息失败！",
							e.toString());
				}
			} else if (msg.obj instanceof Exception) {
				String error = ((Exception) msg.obj).getMessage();

				if (!TextUtils.isEmpty(error)) {
					CommonUtils.showNetworkError(activity, "获取信息失败！",
							error);
				}
			}
			break;
		case TiXianActivity.VERIFY_CODE_REQUEST_CODE:// 获取短信验证码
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
						// The countdown starts only when the server accepts the SMS request with
						// code 0.
						activity.countDownTimer.start();
					} else {
						CommonUtils.showNetworkError(activity, "发送失败！",
								message);
					}
				} catch (Exception e) {
					CommonUtils.showNetworkError(activity, "发送失败！",
							e.toString());
					DebugLog.error(e.toString());
				}
			} else if (msg.obj instanceof Exception) {
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
					CommonUtils.showNetworkError(activity, "发送失败！",
							error);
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
