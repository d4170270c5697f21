package com.alrarex.h5mob.crypto;

import android.util.Base64;

public class Encoder {

	/**
	 * URL-safe Base64 of the value's UTF-8 bytes, null when it cannot be made.
	 */
	public static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return Base64.encodeToString(value.getBytes("UTF-8"),
					Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (Exception e) {
			return null;
		}
	}
}
