/*
 * Event object holding one boolean, fixed at construction and read through IsShow().
 */
package com.velvenia.neets.model.event;

public class BadgeEvent {

    private boolean show;

    public BadgeEvent(boolean show) {
        this.show = show;
    }

    public boolean IsShow() {
        return show;
    }
}
