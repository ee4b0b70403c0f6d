/*
 * Event object holding one boolean, fixed at construction and read back through isAddSuccess();
 * there is no setter.
 */
package com.velvenia.neets.model.event;

public class AddItemSuccessEvent {

    private boolean addSuccess;

    public AddItemSuccessEvent(boolean addSuccess) {
        this.addSuccess = addSuccess;
    }

    public boolean isAddSuccess() {
        return addSuccess;
    }
}
