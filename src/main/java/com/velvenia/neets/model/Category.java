/*
 * Pairs a param string with a list of CategoryItem entries.
 */
package com.velvenia.neets.model;

import java.util.ArrayList;

public class Category {

    private String param;
    /**
     * Null until set; the getter returns this same list object.
     */
    private ArrayList<CategoryItem> lists;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public ArrayList<CategoryItem> getLists() {
        return lists;
    }

    public void setLists(ArrayList<CategoryItem> lists) {
        this.lists = lists;
    }
}
