/*
 * Generic page holder that stores both total and hasNextPage as strings beside an ArrayList of T.
 * It has no logic beyond plain getters and setters.
 */
package com.velvenia.neets.model.result;

import java.util.ArrayList;

/**
 * One page of a list. hasNextPage comes as text ("true"/"false").
 */
public class VideoSriesResult<T> {

    private String total;
    private String hasNextPage;
    private ArrayList<T> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the raw string, not a boolean, so a caller must compare it with "true" itself; null
     * when never set.
     */
    public String isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(String hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }
}
