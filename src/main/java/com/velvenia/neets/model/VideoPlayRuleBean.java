/*
 * Holds one list of strings, blackList, behind a plain getter and setter. The setter stores the
 * caller's list reference, and the getter returns that same reference.
 */
package com.velvenia.neets.model;

import java.util.List;

public class VideoPlayRuleBean {

    private List<String> blackList;

    public List<String> getBlackList() {
        return blackList;
    }

    public void setBlackList(List<String> blackList) {
        this.blackList = blackList;
    }
}
