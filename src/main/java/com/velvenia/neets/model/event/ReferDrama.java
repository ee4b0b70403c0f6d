/*
 * Event object whose single boolean is fixed when it is constructed.
 */
package com.velvenia.neets.model.event;

public class ReferDrama {

    private boolean refer;

    public ReferDrama(boolean refer) {
        this.refer = refer;
    }
}
