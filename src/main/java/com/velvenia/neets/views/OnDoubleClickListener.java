/*
 * Detects double taps from the down events a view's touch listener receives, keeping only the time
 * of the last unpaired down between calls.
 */
package com.velvenia.neets.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Calls back when a view is touched twice within DOUBLE_TIME milliseconds. Touches are not
 * consumed.
 */
public class OnDoubleClickListener implements View.OnTouchListener {

    private static final long DOUBLE_TIME = 300;
    private DoubleClickCallback callback;
    private long lastDownTime = 0;

    public OnDoubleClickListener(DoubleClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            // Example: downs at 1000 and 1250 ms are 250 apart, under 300, so the callback fires;
            // the reset to zero makes a third down at 1400 start a new pair rather than fire
            // again.
            if (lastDownTime != 0 && now - lastDownTime < DOUBLE_TIME) {
                lastDownTime = 0;
                if (callback != null) {
                    callback.onDoubleClick();
                }
            } else {
                lastDownTime = now;
            }
        }
        return false;
    }

    public interface DoubleClickCallback {
        void onDoubleClick();
    }
}
