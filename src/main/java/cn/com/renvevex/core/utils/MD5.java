/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hexadecimal text.
 */
package cn.com.renvevex.core.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5 {

	/** 返回32位小写十六进制MD5 */
	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			// Signum 1 makes BigInteger read the 16 digest bytes as unsigned, and %032x pads
			// leading zeros so the text is always 32 characters. A null str throws
			// NullPointerException.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
