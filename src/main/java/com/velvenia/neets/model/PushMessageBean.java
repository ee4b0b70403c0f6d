/*
 * Holds three strings, flag, name and param, which are set and read as they are; param is kept as
 * raw text and is not parsed here.
 */
package com.velvenia.neets.model;

public class PushMessageBean {

    private String flag;
    private String name;
    private String param;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
