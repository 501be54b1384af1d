/*
 * Dispatches four kinds of replies for the face-to-face payment screen. These are a plain string
 * sent with what -1, the member lookup, the SMS code request and the payment itself. Member data
 * is stored in memberInfo before fillMemberInfo is called, and a successful SMS request starts
 * countDownTimer. Any payment reply that parses opens the result screen with its code and message,
 * whether the payment succeeded or not. Only the SMS and payment cases dismiss the progress
 * dialog.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONObject;

class SweepPaymentHandler implements Handler.Callback {

	final SweepPaymentActivity activity;
	
	SweepPaymentHandler(SweepPaymentActivity activity){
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
		case SweepPaymentActivity.QUERY_CODE_REQUEST:
			// 获取会员信息
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String) {
				try {
					JSONObject json = CommonUtils
							.parseJsonObject(msg.obj.toString());
					int code = json.getInt("code");
					String message = json.getString("message");
					if (code == 0) {
						// The "data" object is stored on the activity first, and then
						// fillMemberInfo is called with no arguments.
						activity.memberInfo = json.getJSONObject("data");
						activity.fillMemberInfo();
					} else {
						CommonUtils.showNetworkError(activity, "获取信息失败！",
								message);
					}

				} catch (Exception e) {
					DebugLog.error(e.toString());
					CommonUtils.showNetworkError(activity, "获取信息失败！",
							e.toString() + "123");
				}
			} else if (msg.obj instanceof Exception) {
				String error = ((Exception) msg.obj).getMessage();

				// An Exception reply here shows both a short toast and the failure dialog. This
				// case does not dismiss the progress dialog.
				if (!TextUtils.isEmpty(error)) {
					Toast.makeText(activity, error, Toast.LENGTH_SHORT)
							.show();
					CommonUtils.showNetworkError(activity, "获取信息失败！",
							error + "456");
				}
			}
			break;
		case SweepPaymentActivity.SMS_REQUEST:// 获取短信验证吗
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
						// code 0; any other code shows the message in a dialog instead.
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
		case SweepPaymentActivity.PAY_REQUEST: {
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String) {
				try {
					JSONObject json = CommonUtils
							.parseJsonObject(msg.obj.toString());
					int code = json.getInt("code");
					String message = json.getString("message");

					// The result screen opens for any code, not only 0. The code is passed as a
					// string, so 0 becomes "0", together with the activity's amount and userName.
					// The screen is then finished.
					Intent intent = new Intent(activity,
							FaceToFacePaymentResultActivity.class);
					intent.putExtra("code", code + "");
					intent.putExtra("amount", activity.amount);
					intent.putExtra("username", activity.userName);
					intent.putExtra("message", message);
					activity.startActivity(intent);
					activity.finish();
				} catch (Exception e) {
					CommonUtils.showNetworkError(activity, "付款失败！",
							e.toString());
					DebugLog.error(e.toString());
				}
			} else if (msg.obj instanceof Exception) {
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
					CommonUtils.showNetworkError(activity, "付款失败！",
							error);
			}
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
