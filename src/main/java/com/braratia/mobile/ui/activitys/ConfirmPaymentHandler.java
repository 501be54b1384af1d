/*
 * Handles the network replies for the payment confirmation screen on the handler's thread: a
 * balance reply fills the balance label, and a successful pay reply opens the order detail screen.
 * Each reply arrives in obj as either the response text (a String) or an Exception, and a JSON
 * code of 0 means success. Returning false lets the Handler also run its own handleMessage.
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

class ConfirmPaymentHandler implements Handler.Callback
{
	final ConfirmPaymentActivity activity;
	ConfirmPaymentHandler(ConfirmPaymentActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean handleMessage(Message message)
	{
		switch (message.what)
		{
		case ConfirmPaymentActivity.BALANCE_REQUEST_CODE:
		{
			DebugLog.info(message.obj.toString());
			if (message.obj instanceof String)
			{
				try
				{
					JSONObject json = CommonUtils.parseJsonObject((String) message.obj);
					// A non-zero code leaves the balance label as it was, with no error shown.
					if (json.getInt("code") == 0)
					{
						activity.balanceText = json.getString("Amount");
						// An empty Amount is shown as 0元, and any other value gets the suffix, so
						// "12.5" becomes "12.5元".
						if ( activity.balanceText.equals(""))
						{
							activity.balanceView.setText("0元");
						}
						else
						{
							activity.balanceView.setText(activity.balanceText+"元");
						}
					}
				} catch (Exception e)
				{
					CommonUtils.showNetworkError(activity,"获取余额失败！",e.toString());
				}
			}
			else if (message.obj instanceof Exception)
			{
				String errorMsg = ((Exception) message.obj).getMessage();
				// An exception with no message is not reported.
				if (!TextUtils.isEmpty(errorMsg))
				{
					CommonUtils.showNetworkError(activity,"获取余额失败！",errorMsg);
				}
			}
			break;
		}
		case ConfirmPaymentActivity.PAY_REQUEST_CODE:
		{
			DebugLog.info(message.obj.toString());
			if (message.obj instanceof String)
			{
				try
				{
					JSONObject json = CommonUtils.parseJsonObject((String) message.obj);
					int code = json.getInt("code");
					String msg = json.getString("message");
					if (code == 0)
					{
						JSONObject jsonData = json.getJSONObject("data");
						// The order id from data is passed to the detail screen, and this screen
						// then finishes, so it is not left in the back stack.
						Intent intent = new Intent(activity,OrderDetailActivity.class);
						intent.putExtra("OrderId",jsonData.getString("OrderId"));
						activity.startActivity(intent);
						Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
						activity.finish();
					}
					else
					{
						CommonUtils.showNetworkError(activity,"支付失败！",msg);
					}
				} catch (Exception e)
				{
					DebugLog.error(e.toString());
					CommonUtils.showNetworkError(activity,"支付失败！",e.toString());
				}
			} else if (message.obj instanceof Exception)
			{
				String errorMsg = ((Exception) message.obj).getMessage();
				if (!TextUtils.isEmpty(errorMsg))
				{
					CommonUtils.showNetworkError(activity,"支付失败！",errorMsg);
				}
			}
			// The dialog is dismissed after every pay reply, whether it succeeded, failed or
			// threw; balance replies never touch it.
			activity.progressDialog.dismiss();
			break;
		}
		default:
			break;
		}
		return false;
	}
}
