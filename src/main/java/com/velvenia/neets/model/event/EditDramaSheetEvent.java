/*
 * Event object whose single boolean is fixed when it is constructed.
 */
package com.velvenia.neets.model.event;

public class EditDramaSheetEvent {

    private boolean edit;

    public EditDramaSheetEvent(boolean edit) {
        this.edit = edit;
    }
}
