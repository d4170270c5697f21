/*
 * Typed read and write helpers over a single private SharedPreferences file. Each call fetches
 * that file by name from the given Context, so any Context of the same app sees the same values,
 * and the overload used is picked by the static type of the default or value argument.
 */
package com.b.paymentlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPref {

    /**
     * The preferences file name; every getter and setter uses it, so values written by setPref are
     * the ones getPref reads back.
     */
    static final String app_name = "ximpay sdk";

    /**
     * Returns defaultValue when the key is absent. A key stored through a different typed setter
     * makes SharedPreferences throw ClassCastException, e.g. a value written with 5L and read with
     * an int default of 5.
     */
    public static long getPref(Context context, String key, long defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                app_name, Context.MODE_PRIVATE);
        return settings.getLong(key, defaultValue);
    }

    public static int getPref(Context context, String key, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                app_name, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    public static String getPref(Context context, String key, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                app_name, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    public static boolean getPref(Context context, String key, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                app_name, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * Writes through an editor and commit, which saves to disk synchronously on the calling
     * thread; commit's boolean result is discarded, so a failed write goes unreported.
     */
    public static void setPref(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(app_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    /**
     * Passing a literal such as 3 selects this int overload, not the long one above.
     */
    public static void setPref(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(app_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void setPref(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(app_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void setPref(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(app_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

}
