/*
 * Event object carrying one string key, fixed at construction and read through getKey().
 */
package com.velvenia.neets.model.event;

public class MoreEndVideoEvent {

    private String key;

    public MoreEndVideoEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
