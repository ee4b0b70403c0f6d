/*
 * Runs a background thread that counts the static seconds field down toward zero and posts each
 * value on the default EventBus. Callers set seconds and isTimerThreadRunning before starting the
 * service. Clearing the flag or destroying the service ends the thread. The two static fields are
 * what callers and the thread share.
 */
package com.velvenia.neets.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velvenia.neets.model.event.TimerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The SMS code countdown. Counts the shared seconds down once a second while
 * isTimerThreadRunning is set, posting each new value as a TimerEvent; "0" ends the count.
 */
public class TimerService extends Service {

    public static long seconds;
    public static boolean isTimerThreadRunning;

    private Thread timerThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while the last thread is still alive adds no second ticker. The running thread
        // sees any new seconds value, because the field is static.
        if (timerThread == null || !timerThread.isAlive()) {
            timerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Example: seconds = 3 posts "2", "1" and "0" a second apart, then ends.
                    // seconds = 0 skips the sleep, posts "0" at once and ends. A false flag ends
                    // the thread before any post.
                    while (isTimerThreadRunning) {
                        if (seconds > 0) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                return;
                            }
                            // Checked again after the sleep, so a count stopped during the wait
                            // neither counts down nor posts.
                            if (!isTimerThreadRunning) {
                                return;
                            }
                            seconds--;
                        }
                        EventBus.getDefault().post(new TimerEvent(String.valueOf(seconds)));
                        if (seconds <= 0) {
                            return;
                        }
                    }
                }
            });
            timerThread.start();
        }
        // Not sticky: if the process is killed, the system does not restart the service, so the
        // count does not resume.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerThread != null) {
            // The interrupt wakes the sleep with InterruptedException, which ends the thread.
            timerThread.interrupt();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
