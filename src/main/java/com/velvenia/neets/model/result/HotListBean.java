/*
 * Mutable row of a list: string id, title, image URL, remark, creator name and owner, plus int
 * favourite and series counts and two int flags. Each field has a plain getter and setter and no
 * other logic. Implementing Serializable lets the whole object go through Java serialization, for
 * example as an Intent extra.
 */
package com.velvenia.neets.model.result;

import java.io.Serializable;

public class HotListBean implements Serializable {

    private String id;
    private String title;
    private String imageUrl;
    private String remark;
    private String createName;
    /**
     * Primitive ints default to 0, so a count that was never set reads as zero rather than null.
     */
    private int favoriteCount;
    private int seriesCount;
    /**
     * Like flg, an int whose meaning lies with the code that sets it; it defaults to 0.
     */
    private int state;
    private String blongto;
    private int flg;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getSeriesCount() {
        return seriesCount;
    }

    public void setSeriesCount(int seriesCount) {
        this.seriesCount = seriesCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getBlongto() {
        return blongto;
    }

    public void setBlongto(String blongto) {
        this.blongto = blongto;
    }

    public int getFlg() {
        return flg;
    }

    public void setFlg(int flg) {
        this.flg = flg;
    }
}
