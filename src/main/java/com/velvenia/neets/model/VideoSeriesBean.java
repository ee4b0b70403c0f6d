/*
 * Carries one video series record: three strings and a flag, each with a getter and setter that do
 * no checks. The class implements Serializable, and every field is a String or a boolean, so an
 * instance can go through Java serialization without further changes.
 */
package com.velvenia.neets.model;

import java.io.Serializable;

public class VideoSeriesBean implements Serializable {

    private String id;
    private String name;
    private String state;
    /**
     * Defaults to false until setRecentlyWatch is called, so a record that never set it reads as
     * not recently watched.
     */
    private boolean recentlyWatch;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isRecentlyWatch() {
        return recentlyWatch;
    }

    public void setRecentlyWatch(boolean recentlyWatch) {
        this.recentlyWatch = recentlyWatch;
    }
}
