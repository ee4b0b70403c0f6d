/*
 * Converts dp to pixels by display density and reads an activity's screen width in pixels.
 */
package com.velvenia.neets.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DimenUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up: 10 dp at density 1.5 gives 15.5, which is
        // cast to 15.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreeWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
