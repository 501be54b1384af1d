/*
 * Handles three server replies for the letter-writing screen. The send reply finishes the screen
 * on code 0 and otherwise shows activity.errorMessage as the dialog title. The recipient check
 * decides whether sending is allowed. The contacts reply is a bare JSON array whose "UserName"
 * values feed addresseeList and a TuijianDialogFragment. Only the send and recipient-check cases
 * dismiss the progress dialog.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.braratia.mobile.ui.dialogs.TuijianDialogFragment;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

class WriteLetterHandler implements Handler.Callback {

	final WriteLetterActivity activity;

	WriteLetterHandler(WriteLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case WriteLetterActivity.SEND_REQUEST_CODE:// 返回数据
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
						CommonUtils.showNetworkError(activity,
								activity.errorMessage, message);
					}
				} catch (Exception e) {
					CommonUtils.showNetworkError(activity,
							activity.errorMessage, e.toString());
					DebugLog.error(e.toString());
				}
			} else if (msg.obj instanceof Exception) {
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
					CommonUtils.showNetworkError(activity,
							activity.errorMessage, error);
			}
			activity.progressDialog.dismiss();
			break;
		case WriteLetterActivity.VALIDATE_USER_REQUEST_CODE: {

			// 用户存在与否 的回应
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String) {
				try {
					JSONObject json = CommonUtils
							.parseJsonObject(msg.obj.toString());
					int code = json.getInt("code");
					String message = json.getString("message");
					if (code == 0) {
						// canSend and the send button stay in step: only code 0 enables sending.
						activity.canSend = true;
						activity.sendButton.setEnabled(true);
					} else {
						// A message of exactly "false" marks an unknown user and gets a toast. Any
						// other non-zero reply shows the server message in a dialog, and both
						// paths disable sending.
						if(message.equals("false")){//查询不到用户
							activity.canSend = false;
							activity.sendButton.setEnabled(false);
							Toast.makeText(activity, "用户不存在！", Toast.LENGTH_LONG).show();
						}
						else{
						activity.canSend = false;
						activity.sendButton.setEnabled(false);
						CommonUtils.showNetworkError(activity, "用户不存在！",
								message);
						}
					}
				} catch (Exception e) {
					activity.canSend = false;
					activity.sendButton.setEnabled(false);
					CommonUtils.showNetworkError(activity, "用户不存在！",
							e.toString());
					DebugLog.error(e.toString());
				}
			} else if (msg.obj instanceof Exception) {
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
					CommonUtils.showNetworkError(activity, "用户不存在！",
							error);
				// An Exception reply disables sending even when its message is empty and no dialog
				// is shown.
				activity.canSend = false;
				activity.sendButton.setEnabled(false);

			}

			activity.progressDialog.dismiss();
		}
			break;
		case WriteLetterActivity.CONTACTS_REQUEST_CODE:// 请求收件人服务器
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String) {
				try {
					// Unlike the other replies, this payload is parsed as a top-level JSON array,
					// not as an object with code and message.
					JSONArray json = new JSONArray(msg.obj.toString());

					// 返回成功信息下 显示信息中的名称到列表 让用户选择收件人

					if (json.length() > 0) {
						for (int i = 0; i < json.length(); i++) {
							// Names are appended to the existing list without clearing it, so
							// repeated replies add more entries. A row without "UserName" throws
							// and stops the loop midway.
							activity.addresseeList.add(json.getJSONObject(
									i).getString("UserName"));
						}

						// The dialog is built only after the whole list is filled, and the choose
						// button is shown only once that dialog exists.
						activity.addresseeDialog = new TuijianDialogFragment(
								activity.addresseeList);
						activity.chooseAddresseeButton
								.setVisibility(View.VISIBLE);

					}

				} catch (Exception e) {
					// Parse failures here are only logged, and the user sees no message.
					DebugLog.info(e.toString());
				}
			} else if (msg.obj instanceof Exception) {
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
					CommonUtils.showNetworkError(activity, "获取收件人失败！",
							error);
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage still run for this message.
		return false;
	}
}
