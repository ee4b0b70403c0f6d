/*
 * Event object carrying a seconds value as a string, fixed at construction.
 */
package com.velvenia.neets.model.event;

public class TimerEvent {

    private String seconds;

    public TimerEvent(String seconds) {
        this.seconds = seconds;
    }

    public String getSeconds() {
        return seconds;
    }
}
