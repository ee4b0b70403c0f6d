package com.velvenia.neets.model.event;

public class CollectionDramaEvent {

    private boolean collection;
    private String source;

    public CollectionDramaEvent(boolean collection) {
        this.collection = collection;
    }

    /**
     * Posted by the discovery list itself after it changed a row in place, so isCollection() stays
     * false and that list does not reload; the other subscribers reload on any event.
     */
    public CollectionDramaEvent(String source) {
        this.source = source;
    }

    public boolean isCollection() {
        return collection;
    }
}
