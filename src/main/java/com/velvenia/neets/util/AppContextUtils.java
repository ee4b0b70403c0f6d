/*
 * Lazily created singleton that, once init has run, records the most recently created or resumed
 * activity and hands it out as a Context, falling back to the application. init must run first:
 * until then both fields are null and getContext returns null. Only onActivityCreated,
 * onActivityResumed and onActivityDestroyed change state; the other callbacks do nothing.
 */
package com.velvenia.neets.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Knows the activity the user sees now. BaseApplication registers it for the activity lifecycle;
 * before any activity is resumed getContext() gives the application.
 */
public class AppContextUtils implements Application.ActivityLifecycleCallbacks {

    private static AppContextUtils instance;
    private Context appContext;
    private Activity current;

    /**
     * Synchronized so two threads calling it at once cannot create two instances.
     */
    public static synchronized AppContextUtils getinstance() {
        if (instance == null) {
            instance = new AppContextUtils();
        }
        return instance;
    }

    /**
     * Keeps the application as the fallback context and subscribes this object to every activity's
     * lifecycle.
     */
    public void init(Application application) {
        appContext = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Context getContext() {
        return current != null ? current : appContext;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the one recorded, so destroying a background
        // activity keeps the foreground one.
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Recording on creation as well makes an activity that is still being set up count before
        // it is resumed.
        current = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
