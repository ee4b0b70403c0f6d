/*
 * Holds a like flag and a position as public mutable fields, plus a size that is set once in the
 * constructor and read through getSize.
 */
package com.velvenia.neets.model.communitybean;

public class Like {

    public boolean islike;
    public int position;
    private int size;

    public Like(boolean islike, int position, int size) {
        this.islike = islike;
        this.position = position;
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
