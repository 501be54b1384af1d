/*
 * Handles the payment screen's messages: 1 is an Alipay pay result, 2 an Alipay account check, 3 a
 * WeChat order reply from the server and 4 an Alipay order reply. AlipayPayRunnable posts code 1
 * and AlipayAccountCheckRunnable posts code 2. A code-3 reply carries XML, which is parsed into a
 * map whose prepay_id starts the WeChat payment. A code-4 reply passes its payOrder string to
 * payWithAlipay.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Map;

import org.json.JSONObject;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.PayResult;

class RechargePayHandler implements Handler.Callback
{
	final ChongZhiActivity activity;
	RechargePayHandler(ChongZhiActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
		{
			// obj is cast straight to String because code 1 is posted with the Alipay result
			// string.
			PayResult result = new PayResult((String) msg.obj);
			String resultStatus = result.getResultStatus();

			// resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000"))
			{
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			} else
			{
				// “8000”代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000"))
				{
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else
				{
					// 其他值视为支付失败
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

				}
			}
			break;
		}
		case 2:
		{
			// obj is the boxed boolean, so the toast text ends in true or false.
			Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
		case 3:
		{

			DebugLog.info("L--->"+msg.obj.toString());
			if (msg.obj instanceof String)
			{
				try
				{
					JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
					if (json.getInt("code") == 0)
					{
						String xmlInfo = json.getString("data");//微信返回的XML
						//解析xml
						Map<String, String> map = activity.parseXmlResponse(xmlInfo);
						// A null or empty map does nothing here, but the progress dialog below is
						// still dismissed.
						if (map != null && map.size() > 0)
						{
							// 是否成功返回官方的结果
							if (map.get("return_code").equals("SUCCESS"))
							{
								activity.startWxPay(map.get("prepay_id"));
							} else
							{
								CommonUtils.showNetworkError(activity, "微信支付失败！", map.get("return_msg"));
							}
						}
					}
					else
					{
						String errorMsg = json.getString("message");
						CommonUtils.showNetworkError(activity, "微信支付失败！", errorMsg);
					}
				} catch (Exception e)
				{
					DebugLog.error(e.toString());
					CommonUtils.showNetworkError(activity, "微信支付失败！", e.toString());
				}
			} else if (msg.obj instanceof Exception)
			{
				String errorMsg = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(errorMsg))
				{
					CommonUtils.showNetworkError(activity, "微信支付失败！", errorMsg);
				}
			}
			// Both server-order cases dismiss the dialog on every outcome; cases 1 and 2 never
			// touch it.
			activity.progressDialog.dismiss();
			break;
		}
		case 4:
		{
			DebugLog.info("L--->"+msg.obj.toString());
			if (msg.obj instanceof String)
			{
				try
				{
					JSONObject json = CommonUtils.parseJsonObject((String) msg.obj);
					if (json.getInt("code") == 0)
					{
						// The server's payOrder string becomes payInfo, with the activity's amount
						// and the fixed text 充值 as the first two arguments.
						String payInfo = json.getString("payOrder");
							activity.payWithAlipay("充值","充值",activity.amount,payInfo);
					}
					else
					{
						String errorMsg = json.getString("message");
						CommonUtils.showNetworkError(activity, "支付宝支付失败！", errorMsg);
					}
				} catch (Exception e)
				{
					DebugLog.error(e.toString());
					CommonUtils.showNetworkError(activity, "支付宝支付失败！", e.toString());
				}
			} else if (msg.obj instanceof Exception)
			{
				String errorMsg = ((Exception) msg.obj).getMessage();
				if (!TextUtils.isEmpty(errorMsg))
				{
					CommonUtils.showNetworkError(activity, "支付宝支付失败！", errorMsg);
				}
			}
			activity.progressDialog.dismiss();
			break;
		}
		default:
			break;
		}
		return false;
	}

}
