package com.velvenia.neets.util;

public class StringUtil {

    /**
     * True for null and for text that is blank after trimming.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
