// Stand-in for the Alipay SDK: no payment is made; pay answers "user cancelled" (6001) unless a test asked for one paid answer,
// which, as Alipay does, first posts the paid notice to the order string's notify_url (the app's server).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
		// Answers at once with no payment screen, whereas Alipay's pay blocks while the user pays.
		if (answerPaid) {
			answerPaid = false;
			notifyPaid(payInfo);
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}

	// 付款成功的通知：把订单号和交易状态POST给订单串里的notify_url
	private static void notifyPaid(String payInfo)
	{
		String notifyUrl = field(payInfo, "notify_url");
		String tradeNo = field(payInfo, "out_trade_no");
		if (notifyUrl == null || tradeNo == null)
			return;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(("out_trade_no=" + URLEncoder.encode(tradeNo, "UTF-8") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			out.close();
			conn.getResponseCode();
			conn.disconnect();
		} catch (IOException e) {
			// 通知不到服务器时只是余额不变
		}
	}

	// 订单串 name="value"&... 中某项的值
	private static String field(String payInfo, String name)
	{
		for (String item : payInfo.split("&")) {
			if (item.startsWith(name + "="))
				return item.substring(name.length() + 1).replace("\"", "");
		}
		return null;
	}

	// 查询本机是否有支付宝账户：没有
	public boolean checkAccountIfExist()
	{
		return false;
	}
}
