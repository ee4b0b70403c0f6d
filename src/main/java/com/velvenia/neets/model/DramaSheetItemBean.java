/*
 * Holds one entry of a list: id, title, image URL, subtype, current series, state, opState and
 * recommend reason.
 */
package com.velvenia.neets.model;

public class DramaSheetItemBean {

    private String id;
    private String title;
    private String imageUrl;
    private String subtype;
    private String currentSeries;
    /**
     * state and opState are strings, so they must be compared with equals, not ==.
     */
    private String state;
    private String opState;
    /**
     * Null when never set.
     */
    private String recommendReason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getCurrentSeries() {
        return currentSeries;
    }

    public void setCurrentSeries(String currentSeries) {
        this.currentSeries = currentSeries;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOpState() {
        return opState;
    }

    public void setOpState(String opState) {
        this.opState = opState;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }
}
