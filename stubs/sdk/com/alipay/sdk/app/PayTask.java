// Stand-in for the Alipay SDK: no payment is made; pay answers "user cancelled" (6001) unless a test asked for one paid answer.
package com.alipay.sdk.app;

import android.app.Activity;

public final class PayTask
{
	// 下一次 pay 是否回答支付成功（只供测试设置，用一次即复原）
	private static volatile boolean answerPaid;

	public PayTask(Activity activity)
	{
	}

	/**
	 * 只供测试调用：让下一次 pay 回答支付成功（9000）
	 */
	public static void answerPaidForTest(boolean paid)
	{
		answerPaid = paid;
	}

	// 结果串格式：resultStatus={状态码};memo={说明};result={内容}
	public String pay(String payInfo)
	{
		if (answerPaid) {
			answerPaid = false;
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}

	// 查询本机是否有支付宝账户：没有
	public boolean checkAccountIfExist()
	{
		return false;
	}
}
