package com.velvenia.neets.Interface;

/**
 * Tells the search list that a video's subscription changed elsewhere.
 */
public interface CallBack {
    void CallBackData(String videoid, String state);
}
