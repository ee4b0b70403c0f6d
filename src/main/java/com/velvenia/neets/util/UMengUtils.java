package com.velvenia.neets.util;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's page calls: notes when a page starts and logs how long it was
 * shown when it ends. It reports to no outside service.
 */
public class UMengUtils {

    private static final String TAG = "UMengUtils";
    private static final Map<String, Long> pageStarts = new HashMap<>();

    public static void onPageStart(String pageName) {
        pageStarts.put(pageName, System.currentTimeMillis());
    }

    public static void onPageEnd(String pageName) {
        Long start = pageStarts.remove(pageName);
        if (start != null) {
            Log.d(TAG, pageName + " shown " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }
}
