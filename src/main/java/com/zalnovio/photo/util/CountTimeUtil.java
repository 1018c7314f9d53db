package com.zalnovio.photo.util;

public class CountTimeUtil {
    /**
     * Formats seconds as mm:ss, or as hh:mm:ss from one hour up; 3725 gives 01:02:05. seconds must
     * not be null.
     */
    public static String formatLongToTimeStr(Long seconds) {
        int hour = 0;
        int minute = 0;
        int second = seconds.intValue();//秒

        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = "";
        if (hour > 0) {
            strtime = (hour > 9 ? hour + ":" : "0" + hour + ":") + (minute > 9 ? minute + ":" : "0" + minute + ":") + (second > 9 ? second + "" : "0" + second);
        } else {
            strtime = (minute > 9 ? minute + ":" : "0" + minute + ":") + (second > 9 ? second + "" : "0" + second);
        }
        return strtime;
    }
}
