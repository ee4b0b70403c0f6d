/*
 * Event object pairing a video id string with a state string; both are set in the constructor and
 * this class only reads them afterwards.
 */
package com.velvenia.neets.model.event;

public class SubscribeEvent {

    private String videoid;
    private String state;

    public SubscribeEvent(String videoid, String state) {
        this.videoid = videoid;
        this.state = state;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getState() {
        return state;
    }
}
