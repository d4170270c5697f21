package com.alrarex.core.common.util;

import android.content.Context;

/**
 * Finds the SDK's resources by name, so that the SDK code does not depend on the host's R class.
 */
public class ResourceUtil {

    /** The id of the resource of this type and name in the host's package, or 0 when it has none. */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The same as getResourceId; some callers use this name. */
    public static int getResId(Context context, String name, String type) {
        return getResourceId(context, name, type);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
