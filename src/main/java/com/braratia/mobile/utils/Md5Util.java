/*
 * Computes an MD5 digest of a byte array and returns it as 32 lowercase hex characters, or null if
 * hashing fails.
 */
package com.braratia.mobile.utils;

import java.security.MessageDigest;

public class Md5Util {
	private Md5Util(){

	}

	public final static String md5Hex(byte[] buffer) {
		final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(buffer);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// >>> works on the sign-extended int, and & 0xf then keeps the high nibble; byte
				// 0xA3 gives 10 and 3, written as a3.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
