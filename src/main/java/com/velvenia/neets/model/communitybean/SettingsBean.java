/*
 * Pairs an int message type with a boolean open flag, both with getters and setters.
 */
package com.velvenia.neets.model.communitybean;

public class SettingsBean {

    /**
     * An int here, unlike the String msgType fields in the reply entries.
     */
    private int msgType;
    private boolean open;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
