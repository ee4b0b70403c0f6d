/*
 * Serializable topic search entry with id, name, join count and image URL; the join count is
 * stored as a String, not a number.
 */
package com.velvenia.neets.model.communitybean;

import java.io.Serializable;

public class SearchKeyWord implements Serializable {

    private int id;
    private String topicName;
    /**
     * String rather than int, so any formatting is kept as received and not checked here.
     */
    private String joinCount;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
