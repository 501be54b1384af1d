/*
 * Encrypts a string with DES in CBC mode and returns the ciphertext as Base64 with no line breaks.
 * Any GeneralSecurityException is rethrown unchecked as IllegalStateException.
 */
package com.braratia.mobile.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加密（请求签名用）
 */
public class DesUtil {

	/**
	 * DES/CBC/PKCS5Padding 加密，密钥和向量取各自 UTF-8 字节的前 8 字节，
	 * 结果为 Base64 字符串（不换行）
	 */
	public static String desEncryptWithIv(String data, String key, String iv) {
		try {
			// DESKeySpec reads the first 8 bytes of the key; fewer than 8 UTF-8 bytes raise
			// InvalidKeyException, which ends in the catch below.
			DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
			SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
			// The iv must yield at least 8 UTF-8 bytes; otherwise IvParameterSpec throws
			// IllegalArgumentException, which is not a GeneralSecurityException and is not caught
			// here.
			IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8), 0, 8);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
			byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
