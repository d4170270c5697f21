package com.alrarex.h5mob.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The H5 SDK's values kept in SharedPreferences.
 */
public class PrefUtil {

	private static final String PREF_NAME = "h5mob_pref";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	/**
	 * the value under key, of the type of defValue (String, Integer or Long)
	 */
	public static Object get(Context context, String key, Object defValue) {
		SharedPreferences sp = prefs(context);
		if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		}
		return sp.getString(key, (String) defValue);
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.apply();
	}
}
