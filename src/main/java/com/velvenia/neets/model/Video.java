/*
 * Holds one video's details: title, summary, cast, genres, countries, release date, episode
 * counts, rating, popularity and several flags. Every field is a String, including the counts,
 * rating and flags, so callers that need numbers must parse them and handle null or non-numeric
 * text. No field is derived from another; each is set and read on its own.
 */
package com.velvenia.neets.model;

/**
 * photos is JSON text, {"large":"<url>"}, read with Photo.
 */
public class Video {

    private String id;
    private String title;
    /**
     * getPhotos returns the JSON text unparsed, so getting the large URL needs a separate parse.
     */
    private String photos;
    private String summary;
    private String casts;
    private String genres;
    private String countries;
    private String mainlandPubdate;
    /**
     * subtype and subTypeTxt are set separately, and nothing keeps the text in step with the code.
     */
    private String subtype;
    private String subTypeTxt;
    /**
     * A String here, unlike the int state on the series result entries.
     */
    private String state;
    /**
     * currentSeries and episodesCount are both strings: "8" and "24" must go through
     * Integer.parseInt to become 8 and 24, which throws NumberFormatException on empty or
     * non-digit text.
     */
    private String currentSeries;
    private String episodesCount;
    private String seriesText;
    private String refreshDesc;
    /**
     * Kept as text, so a value such as "8.5" must go through Double.parseDouble before any numeric
     * comparison.
     */
    private String rating;
    private String hot;
    /**
     * hot and subscribeNum are strings too, so comparing them as text puts "100" before "99".
     */
    private String subscribeNum;
    private String opState;
    private String topFlag;
    private String watchMessage;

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

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCasts() {
        return casts;
    }

    public void setCasts(String casts) {
        this.casts = casts;
    }

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public String getCountries() {
        return countries;
    }

    public void setCountries(String countries) {
        this.countries = countries;
    }

    public String getMainlandPubdate() {
        return mainlandPubdate;
    }

    public void setMainlandPubdate(String mainlandPubdate) {
        this.mainlandPubdate = mainlandPubdate;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getSubTypeTxt() {
        return subTypeTxt;
    }

    public void setSubTypeTxt(String subTypeTxt) {
        this.subTypeTxt = subTypeTxt;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCurrentSeries() {
        return currentSeries;
    }

    public void setCurrentSeries(String currentSeries) {
        this.currentSeries = currentSeries;
    }

    public String getEpisodesCount() {
        return episodesCount;
    }

    public void setEpisodesCount(String episodesCount) {
        this.episodesCount = episodesCount;
    }

    public String getSeriesText() {
        return seriesText;
    }

    public void setSeriesText(String seriesText) {
        this.seriesText = seriesText;
    }

    public String getRefreshDesc() {
        return refreshDesc;
    }

    public void setRefreshDesc(String refreshDesc) {
        this.refreshDesc = refreshDesc;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(String subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public String getOpState() {
        return opState;
    }

    public void setOpState(String opState) {
        this.opState = opState;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public String getWatchMessage() {
        return watchMessage;
    }

    public void setWatchMessage(String watchMessage) {
        this.watchMessage = watchMessage;
    }
}
