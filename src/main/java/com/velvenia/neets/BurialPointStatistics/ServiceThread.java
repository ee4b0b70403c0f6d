/*
 * A timer thread that calls the static listener every 30 seconds while not paused. pauseThread and
 * resumeThread toggle the flag, and a paused thread waits on lock until it is notified. The loop
 * ends on interrupt, whether the interrupt arrives during the sleep or while the thread is parked,
 * and SendMessageService.onDestroy stops it that way.
 */
package com.velvenia.neets.BurialPointStatistics;

public class ServiceThread extends Thread {
    private boolean paused = false;
    private final Object lock = new Object();
    private static ThreadListener listener;
    private int intervalMillis = 30 * 1000;

    public ServiceThread() { }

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
     * An interrupt while parked is logged and kept on the thread, so run stops.
     */
    void awaitResume() {
        synchronized (lock) {
            try {
                while (paused) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        super.run();
        try {
            // The check is made on each pass, so the interrupt flag that awaitResume restores ends
            // the loop here.
            while (!isInterrupted()) {
                if (paused) {
                    awaitResume();
                } else {
                    try {
                        // Sleeping before the callback means the first call comes 30 seconds after
                        // start or after a resume.
                        Thread.sleep(intervalMillis);
                        if (listener != null) {
                            listener.Run();
                        }
                    } catch (InterruptedException e) {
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
