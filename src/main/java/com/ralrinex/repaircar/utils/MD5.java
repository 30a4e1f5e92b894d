package com.ralrinex.repaircar.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a password as 32 lower-case hex characters. net.sourceforge.simcpux.MD5.getMessageDigest
 * (used by the reset/change-password screens) calls encode(byte[]), so both hash alike.
 */
public class MD5 {

	public static String encode(String text) {
		return encode(text.getBytes());
	}

	public static String encode(byte[] bytes) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder(md.length * 2);
			for (byte b : md) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
