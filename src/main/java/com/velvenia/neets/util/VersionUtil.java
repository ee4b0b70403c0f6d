package com.velvenia.neets.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velvenia.neets.activity.base.BaseApplication;

/**
 * The app's own version, read from its package info.
 */
public class VersionUtil {

    private static PackageInfo packageInfo() {
        Context context = BaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The version name up to its first character that is neither digit nor dot
     * ("1.2.0-beta" gives "1.2.0").
     */
    public static String getVersionNameSimple() {
        PackageInfo info = packageInfo();
        if (info == null || info.versionName == null) {
            return "";
        }
        return info.versionName.replaceAll("[^0-9.].*$", "");
    }
}
