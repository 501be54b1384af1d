/*
 * Runs an Alipay payment for the given order string through the SDK and posts the raw result
 * string to the activity's handler as message code 1.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable
{

	private final String payInfo;
	final ChongZhiActivity activity;
	AlipayPayRunnable(ChongZhiActivity activity,String payInfo)
	{
		this.activity = activity;
		this.payInfo = payInfo;
	}
	@Override
	public void run()
	{
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo);
		Message msg = new Message();
		// RechargePayHandler reads code 1 as a PayResult string.
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
