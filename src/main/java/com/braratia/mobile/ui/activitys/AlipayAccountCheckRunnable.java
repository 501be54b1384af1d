/*
 * Asks the Alipay SDK whether an Alipay account exists and posts the boolean answer to the
 * activity's handler as message code 2.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayAccountCheckRunnable implements Runnable
{
	final ChongZhiActivity activity;
	AlipayAccountCheckRunnable(ChongZhiActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void run()
	{
		// 构造PayTask 对象
		PayTask payTask = new PayTask(activity);
		// 调用查询接口，获取查询结果
		boolean isExist = payTask.checkAccountIfExist();

		Message msg = new Message();
		// RechargePayHandler shows code 2 in a toast, together with the boxed boolean carried in
		// obj.
		msg.what = 2;
		msg.obj = isExist;
		activity.handler.sendMessage(msg);
	}
}
