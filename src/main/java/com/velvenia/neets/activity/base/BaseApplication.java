package com.velvenia.neets.activity.base;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the context that the request helpers reach without one of their own.
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
