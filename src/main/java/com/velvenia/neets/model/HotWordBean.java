/*
 * Holds a reply envelope: a string code, a message and a list of strings as data.
 */
package com.velvenia.neets.model;

import java.util.List;

public class HotWordBean {

    /**
     * The code is a String, so numeric codes must be compared as text.
     */
    private String code;
    private String message;
    private List<String> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
