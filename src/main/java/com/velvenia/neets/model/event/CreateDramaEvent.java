/*
 * Event object holding one boolean, fixed at construction and read back through isCreate().
 */
package com.velvenia.neets.model.event;

public class CreateDramaEvent {

    private boolean create;

    public CreateDramaEvent(boolean create) {
        this.create = create;
    }

    public boolean isCreate() {
        return create;
    }
}
