/*
 * Runs a repeating timer on its own thread that calls the static listener every intervalMillis
 * unless paused. When paused, it parks on lock until resumeThread notifies it. The listener is
 * static, so setThreadListener affects every MyThread at once.
 */
package com.velvenia.neets.BurialPointStatistics;

public class MyThread extends Thread {
    private boolean paused = false;
    private final Object lock = new Object();
    private static ThreadListener listener;
    /**
     * The only constructor always replaces this default, so new MyThread(1000) calls the listener
     * about once a second.
     */
    private int intervalMillis = 5000;

    public MyThread(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void pauseThread() {
        paused = true;
    }

    public void resumeThread() {
        paused = false;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Waits only while paused, so a resume that lands before the wait is not lost.
     */
    void awaitResume() {
        synchronized (lock) {
            try {
                while (paused) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // The interrupt is only printed, so run sees paused still set and waits again.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        super.run();
        try {
            while (true) {
                if (paused) {
                    awaitResume();
                } else {
                    try {
                        // Sleeping before the callback delays the first call by one interval after
                        // start or resume.
                        Thread.sleep(intervalMillis);
                        if (listener != null) {
                            listener.Run();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep ends the loop, and a NullPointerException
                        // thrown inside it does too.
                        break;
                    }
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    public interface ThreadListener {
        void Run();
    }

    public static void setThreadListener(ThreadListener  threadListener){
        listener = threadListener;
    }
}
