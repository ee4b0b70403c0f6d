package com.velvenia.neets.model;

/**
 * data is the play URL the parser resolved; empty keeps the original link.
 */
public class WebUrlBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
