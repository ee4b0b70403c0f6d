/*
 * Pairs a url with its num; both are kept as strings, so num is neither parsed nor checked as a
 * number.
 */
package com.velvenia.neets.model;

public class SeriesListBean {

    private String url;
    private String num;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
