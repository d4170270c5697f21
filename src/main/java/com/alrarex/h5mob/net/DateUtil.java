package com.alrarex.h5mob.net;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * today's date as yyyyMMdd, the day that the daily cap counts in
	 */
	public static String today() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/**
	 * the id of the app's resource of this name and type ("layout", "id",
	 * "drawable", "string"), 0 if there is none
	 */
	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	public static boolean hasPermission(String permission, Context context) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
