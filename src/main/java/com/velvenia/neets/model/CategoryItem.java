/*
 * A name and a value string with a boolean color flag, which is false until set.
 */
package com.velvenia.neets.model;

public class CategoryItem {

    private String name;
    private String value;
    private boolean color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isColor() {
        return color;
    }

    public void setColor(boolean color) {
        this.color = color;
    }
}
