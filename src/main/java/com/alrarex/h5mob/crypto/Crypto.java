package com.alrarex.h5mob.crypto;

import java.security.MessageDigest;

public class Crypto {

	/**
	 * SHA-1 of the value as lower-case hex, null when it cannot be made.
	 */
	public static String hash(String value) {
		if (value == null) {
			return null;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest(value.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Decodes nothing: the hidden values stay hidden. The H5 server address is
	 * read from the string setting h5_server_url instead.
	 */
	public static String decrypt(String value) {
		return null;
	}
}
