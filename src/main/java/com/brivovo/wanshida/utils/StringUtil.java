/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as 32 lowercase hex
 * characters.
 */
package com.brivovo.wanshida.utils;

import java.security.MessageDigest;

public class StringUtil {

	/**
	 * UTF-8字节的MD5, 小写十六进制; len为16时取中间16位
	 */
	public static String getMD5Str(String str, int len) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			// With len 16 this keeps hex characters 8 to 23, the middle 16 of 32; any other len
			// returns all 32.
			return len == 16 ? sb.substring(8, 24) : sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
