/*
 * Event object whose single boolean is fixed when it is constructed.
 */
package com.velvenia.neets.model.event;

public class UserInfoEditSuccessEvent {

    private boolean editSuccess;

    public UserInfoEditSuccessEvent(boolean editSuccess) {
        this.editSuccess = editSuccess;
    }
}
