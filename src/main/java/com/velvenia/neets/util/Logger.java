/*
 * Passes d, i, w and e messages to android.util.Log only while DEBUG is true.
 */
package com.velvenia.neets.util;

import android.util.Log;

/**
 * android.util.Log behind one switch.
 */
public class Logger {

    /**
     * Public and mutable, so any code can silence all four methods at run time; it starts on.
     */
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, msg);
    }
}
