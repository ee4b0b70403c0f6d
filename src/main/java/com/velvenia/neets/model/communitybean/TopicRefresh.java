/*
 * Immutable message holding one boolean, set in the constructor and read through isTopic().
 */
package com.velvenia.neets.model.communitybean;

public class TopicRefresh {

    private boolean topic;

    public TopicRefresh(boolean topic) {
        this.topic = topic;
    }

    public boolean isTopic() {
        return topic;
    }
}
