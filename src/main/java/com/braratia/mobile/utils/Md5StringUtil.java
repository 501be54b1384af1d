/*
 * Computes MD5 digests of strings and renders them as 32-character hex. md5 gives lowercase by
 * looking up each byte in a table, and md5Upper gives uppercase by masking nibbles. Both return
 * null when the MD5 algorithm is unavailable. Input bytes come from getBytes() with no argument,
 * so they use the platform default charset.
 */
package com.braratia.mobile.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5的加密
 */
public class Md5StringUtil {
	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * String 类型MD5加密
	 * 
	 * @param origin
	 *            加密字符串
	 * @return 返回加密后结果
	 */
	public static String md5(String origin) {
		String resultString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// 这里利用bytesToHex将byte数组转换成16进制
			resultString = bytesToHex(md.digest(origin.getBytes()));
		} catch (NoSuchAlgorithmException ex) {
			DebugLog.error(ex.toString());
		}
		return resultString;
	}

	/**
	 * byte[] 类型数组转换为16进制字符串
	 * 
	 * @param bytes
	 *            字节数组
	 * @return 返回16进制字符串
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(byteToHex(bytes[i]));
		}
		return sb.toString();
	}

	/**
	 * byte 类型转换为16进制字符串
	 * 
	 * @param bytes
	 *            单个字节
	 * @return 返回两位16进制字符串
	 */
	private static String byteToHex(byte bytes) {
		// Java bytes are signed, so a byte of -1 becomes 255 here. That gives d1 15 and d2 15,
		// which is "ff"; a negative n would index outside HEX_DIGITS.
		int n = bytes;
		// 保证变为正数
		if (n < 0)
			n += 256;
		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}

	public final static String md5Upper(String s) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] btInput = s.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			// Each digest byte yields two characters, so the 16-byte MD5 becomes 32.
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// byte0 is sign-extended to int, but >>> 4 followed by & 0xf still isolates the
				// high nibble. For 0xF0 this gives index 15, and the next line gives 0.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
