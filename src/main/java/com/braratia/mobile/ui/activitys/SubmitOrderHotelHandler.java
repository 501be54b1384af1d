/*
 * Handles the server reply to a hotel order submission. On code 0 it copies six order fields from
 * the "data" object into extras and opens the payment confirmation screen. It then shows the
 * server message and finishes this screen, which removes it from the back stack. Error codes,
 * parse failures and Exception payloads show a failure dialog. The progress dialog is dismissed
 * after every outcome of this case.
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

class SubmitOrderHotelHandler implements Handler.Callback {

	final SubmitOrderHotelActivity activity;
	
	SubmitOrderHotelHandler(SubmitOrderHotelActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SubmitOrderHotelActivity.REQUEST_CODE:// 提交订单
			DebugLog.info(msg.obj.toString());
			if (msg.obj instanceof String) {
				try {
					JSONObject json = CommonUtils
							.parseJsonObject(msg.obj.toString());
					int code = json.getInt("code");
					String message = json.getString("message");
					if (code == 0) {
						// All six values are read with getString before startActivity, so a
						// missing key throws first and ends in the failure dialog; no partly
						// filled screen is opened.
						JSONObject data = json.getJSONObject("data");
						Intent intent = new Intent(activity,
								ConfirmPaymentActivity.class);
						intent.putExtra("OrderId", data.getString("OrderId"));
						intent.putExtra("OrderTime",
								data.getString("OrderTime"));
						intent.putExtra("ProductName",
								data.getString("ProductName"));
						intent.putExtra("ProductNum",
								data.getString("ProductNum"));
						intent.putExtra("ProductPrice",
								data.getString("ProductPrice"));
						intent.putExtra("TotalMoney",
								data.getString("TotalMoney"));
						activity.startActivity(intent);
						Toast.makeText(activity, message, Toast.LENGTH_LONG)
								.show();
						activity.finish();
					} else {
						CommonUtils.showNetworkError(activity, "提交订单失败！",
								message);
					}
				} catch (Exception e) {
					// Unlike the Exception branch below, this dialog is shown even when the
					// exception text would be empty.
					CommonUtils.showNetworkError(activity, "提交订单失败！",
							e.toString());
					DebugLog.error(e.toString());
				}
			} else if (msg.obj instanceof Exception) {
				String error = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(error))
					CommonUtils.showNetworkError(activity, "提交订单失败！",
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
