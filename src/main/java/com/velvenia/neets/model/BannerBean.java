/*
 * Holds one banner: its image, its action URL, its title and two ints, sort and urlTarget.
 */
package com.velvenia.neets.model;

public class BannerBean {

    /**
     * Plain fields with no checks: strings stay null and ints stay 0 until set.
     */
    private String imageUrl;
    private String actionUrl;
    private String title;
    private int sort;
    private int urlTarget;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getUrlTarget() {
        return urlTarget;
    }

    public void setUrlTarget(int urlTarget) {
        this.urlTarget = urlTarget;
    }
}
