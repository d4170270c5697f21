package com.alrarex.core.internal.util;

import android.content.Context;

/**
 * Reads and writes the SDK's shared preferences; without a context a read gives the default.
 */
public class PrefsUtils {
    public static int readInt(Context context, String name, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void writeInt(Context context, String name, String key, int value) {
        if (context != null) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
        }
    }
}
