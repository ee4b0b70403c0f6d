/*
 * Holds one int fixed at construction. The class offers no getter or setter for it.
 */
package com.velvenia.neets.model.communitybean;

public class MsgTypeNum {

    private int num;

    public MsgTypeNum(int num) {
        this.num = num;
    }
}
