/*
 * Event object holding one boolean, fixed at construction and read back through isDelete().
 */
package com.velvenia.neets.model.event;

public class DeleteEvent {

    private boolean delete;

    public DeleteEvent(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return delete;
    }
}
