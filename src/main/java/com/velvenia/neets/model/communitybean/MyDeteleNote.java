/*
 * Holds a flag and a position, both set only in the constructor. Each one is exposed through a
 * getter, and neither has a setter.
 */
package com.velvenia.neets.model.communitybean;

public class MyDeteleNote {

    private boolean isdetele;
    private int position;

    public MyDeteleNote(boolean isdetele, int position) {
        this.isdetele = isdetele;
        this.position = position;
    }

    public boolean isIsdetele() {
        return isdetele;
    }

    public int getPosition() {
        return position;
    }
}
