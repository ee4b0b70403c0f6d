package com.velvenia.neets.util;

import java.util.regex.Pattern;

public class MobileUtil {

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * Keeps the first front and the last end characters and stars the rest, e.g. (…, 3, 4) gives
     * "138****5678". Text too short to star is returned as it is.
     */
    public static String getStarString2(String content, int front, int end) {
        if (content == null || front + end >= content.length()) {
            return content;
        }
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < content.length() - front - end; i++) {
            stars.append('*');
        }
        return content.substring(0, front) + stars + content.substring(content.length() - end);
    }
}
