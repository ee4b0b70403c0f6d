/*
 * Wraps one boolean refresh flag that is set only by the constructor and then read-only.
 */
package com.velvenia.neets.model.communitybean;

public class Refresh {

    private boolean refresh;

    public Refresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
