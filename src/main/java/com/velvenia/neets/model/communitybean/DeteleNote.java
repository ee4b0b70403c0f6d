/*
 * Holds a flag and a position, both fixed in the constructor and never changed afterward. Only the
 * position can be read back.
 */
package com.velvenia.neets.model.communitybean;

public class DeteleNote {

    private boolean isdetele;
    private int position;

    public DeteleNote(boolean isdetele, int position) {
        this.isdetele = isdetele;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
