/*
 * Formats timestamps as month-day-year 24-hour strings in the default time zone and locale; for
 * example, 0 in a UTC zone gives "01-01-1970 00:00:00".
 */
package com.b.paymentlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String startTimeStr(long currentTime) {
        // A new formatter each call, so no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        return sdf.format(new Date(currentTime));
    }

    public static String currentTimeStr() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        return sdf.format(new Date());
    }

}
