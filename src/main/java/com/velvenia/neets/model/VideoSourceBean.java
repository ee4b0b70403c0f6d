/*
 * Describes one playable video source: which video and series it belongs to, where it comes from,
 * its link and its tags. It is a mutable holder in which each field has a direct getter and
 * setter, and no method validates, trims or relates one field to another.
 */
package com.velvenia.neets.model;

public class VideoSourceBean {

    private String id;
    /**
     * Kept apart from id, and nothing here checks one against the other.
     */
    private String videoId;
    private String videoName;
    private String videoSeriesName;
    private String videoSource;
    private String domainName;
    private String url;
    /**
     * A single String. Any splitting into separate tags has to happen in the caller.
     */
    private String tags;
    /**
     * An int, so an unset value reads as 0 rather than null, unlike every other field in this
     * class.
     */
    private int colUrls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getVideoSeriesName() {
        return videoSeriesName;
    }

    public void setVideoSeriesName(String videoSeriesName) {
        this.videoSeriesName = videoSeriesName;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getColUrls() {
        return colUrls;
    }

    public void setColUrls(int colUrls) {
        this.colUrls = colUrls;
    }
}
