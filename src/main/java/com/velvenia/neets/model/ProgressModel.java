/*
 * Snapshot of a transfer's progress; the fields are set once in the constructor and have no
 * setters, so each update needs a new object.
 */
package com.velvenia.neets.model;

public class ProgressModel {

    private long bytesWritten;
    private long contentLength;
    private boolean done;

    /**
     * Stores the values as given; as a percentage, bytesWritten * 100 / contentLength turns 512 of
     * 2048 into 25.
     */
    public ProgressModel(long bytesWritten, long contentLength, boolean done) {
        this.bytesWritten = bytesWritten;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
