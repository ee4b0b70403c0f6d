/*
 * Mutable holder for a random key string and a long time-left value, each with a plain getter and
 * setter.
 */
package com.velvenia.neets.model.result;

public class ValidateCodeResult {

    private String randomKey;
    /**
     * Primitive long, so it reads 0 when never set.
     */
    private long timeLeft;

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }
}
