/*
 * Mutable holder for a single message string with a plain getter and setter.
 */
package com.velvenia.neets.model.result;

public class BindPhoneBean {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
