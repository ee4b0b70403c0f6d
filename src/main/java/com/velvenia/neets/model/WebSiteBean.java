/*
 * Wraps a single videoName string with a getter and a setter.
 */
package com.velvenia.neets.model;

public class WebSiteBean {

    private String videoName;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
