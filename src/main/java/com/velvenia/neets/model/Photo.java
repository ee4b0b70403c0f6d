/*
 * Holds one string, large, which stays null until set.
 */
package com.velvenia.neets.model;

public class Photo {

    private String large;

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }
}
