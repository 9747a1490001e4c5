/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hexadecimal characters.
 */
package com.zalneno.mobile.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * UTF-8字节的MD5，32位小写十六进制
	 */
	public static String md5Digest(String src) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns the signed byte into 0 to 255, and %02x pads it to two digits: byte
				// -1 becomes "ff" and 10 becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is one of the digest algorithms every Java platform must provide.
			throw new RuntimeException(e);
		}
	}
}
