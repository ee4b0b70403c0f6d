/*
 * Holds one watched entry: a video's id and name, its series' id and name, and a decodeUrl. All
 * five are strings that stay null until set, and nothing here validates them or links them to each
 * other.
 */
package com.velvenia.neets.model;

public class RecentlyWatchBean {

    private String videoId;
    private String videoName;
    private String videoSeriesId;
    private String videoSeriesName;
    /**
     * Kept as the string it was given; this class does no decoding of its own.
     */
    private String decodeUrl;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoSeriesId() {
        return videoSeriesId;
    }

    public void setVideoSeriesId(String videoSeriesId) {
        this.videoSeriesId = videoSeriesId;
    }

    public String getVideoSeriesName() {
        return videoSeriesName;
    }

    public void setVideoSeriesName(String videoSeriesName) {
        this.videoSeriesName = videoSeriesName;
    }

    public String getDecodeUrl() {
        return decodeUrl;
    }

    public void setDecodeUrl(String decodeUrl) {
        this.decodeUrl = decodeUrl;
    }
}
