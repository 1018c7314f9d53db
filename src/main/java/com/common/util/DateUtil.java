package com.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * Compares now with a "yyyy-MM-dd HH:mm:ss" time: 1 when the time is past, 0 when it is now,
     * -1 when it is still to come. A time that does not parse counts as past.
     */
    public static int compareToCurTime(String dateTime) {
        try {
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime).getTime();
            return Long.compare(System.currentTimeMillis(), time);
        } catch (ParseException e) {
            return 1;
        }
    }
}
