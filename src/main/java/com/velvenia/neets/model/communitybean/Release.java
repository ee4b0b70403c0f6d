/*
 * Wraps one boolean isrelease flag, set only by the constructor, with no setter.
 */
package com.velvenia.neets.model.communitybean;

public class Release {

    private boolean isrelease;

    public Release(boolean isrelease) {
        this.isrelease = isrelease;
    }

    public boolean isIsrelease() {
        return isrelease;
    }
}
