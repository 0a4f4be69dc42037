/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters.
 */
package com.valsavik.cattlejob.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tool {

	/**
	 * 字符串(UTF-8)的MD5，32位小写十六进制
	 */
	public static String getMD5Str(String str) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		byte[] bytes = md.digest(str.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking turns a negative byte into a value from 0 to 255, so byte -1 prints as ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
