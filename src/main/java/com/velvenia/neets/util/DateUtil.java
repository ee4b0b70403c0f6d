package com.velvenia.neets.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtil {

    /**
     * The current time in milliseconds, as text.
     */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Formats a millisecond timestamp given as text; "" when it is empty or not a number.
     */
    public static String timeStamp2Date(String millis, String format) {
        if (StringUtil.isEmpty(millis)) {
            return "";
        }
        try {
            return new SimpleDateFormat(format).format(Long.parseLong(millis.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Parses a date in the given format into a timestamp in seconds, as text; "" when it does
     * not parse.
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            return String.valueOf(new SimpleDateFormat(format).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A millisecond timestamp given as text, as month and day ("05月07日").
     */
    public static String getFormatTime3(String millis) {
        return timeStamp2Date(millis, "MM月dd日");
    }
}
