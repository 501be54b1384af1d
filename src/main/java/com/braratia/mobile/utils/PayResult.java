/*
 * Finds the item starting with "resultStatus" and keeps the text between "={" and its last "}".
 * For example, "resultStatus={9000};memo={}" gives "9000"; with no such item the status stays
 * null.
 */
package com.braratia.mobile.utils;

/**
 * 支付宝支付结果，解析 PayTask.pay 返回的
 * resultStatus={...};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				resultStatus = item.substring(item.indexOf("={") + 2, item.lastIndexOf("}"));
			}
		}
	}

	/**
	 * 状态码：9000 支付成功，8000 等待确认，其他为失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
