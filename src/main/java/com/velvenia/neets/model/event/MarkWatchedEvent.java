/*
 * Event object holding one boolean, fixed at construction and read back through isWhatched(); no
 * setter.
 */
package com.velvenia.neets.model.event;

public class MarkWatchedEvent {

    private boolean whatched;

    public MarkWatchedEvent(boolean whatched) {
        this.whatched = whatched;
    }

    public boolean isWhatched() {
        return whatched;
    }
}
