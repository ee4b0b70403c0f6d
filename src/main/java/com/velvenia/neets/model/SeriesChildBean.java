/*
 * Holds one link record: its ids, item title, series name and number, URL, domain, link name and
 * type, label, like count and uploader avatar. Every value passes through a setter and a getter,
 * with no checks and no derived fields.
 */
package com.velvenia.neets.model;

/**
 * One link of an episode; recommend-links answers with a bare JSON array of these.
 */
public class SeriesChildBean {

    private String id;
    /**
     * itemId and itemTitle sit beside id as separate strings, and nothing here ties them together.
     */
    private String itemId;
    private String itemTitle;
    private String seriesName;
    /**
     * Kept as a String rather than an int, so sorting by it compares text and puts 10 before 9.
     */
    private String seriesNum;
    private String auxiliaryInfo;
    private String url;
    private String domainName;
    private String linkName;
    /**
     * A plain int that stays 0 until set; the code gives no meaning to its values.
     */
    private int linkType;
    private String label;
    /**
     * An int, so it reads 0 when never set.
     */
    private int likeCount;
    private String insertUserAvatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesNum() {
        return seriesNum;
    }

    public void setSeriesNum(String seriesNum) {
        this.seriesNum = seriesNum;
    }

    public String getAuxiliaryInfo() {
        return auxiliaryInfo;
    }

    public void setAuxiliaryInfo(String auxiliaryInfo) {
        this.auxiliaryInfo = auxiliaryInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getInsertUserAvatar() {
        return insertUserAvatar;
    }

    public void setInsertUserAvatar(String insertUserAvatar) {
        this.insertUserAvatar = insertUserAvatar;
    }
}
