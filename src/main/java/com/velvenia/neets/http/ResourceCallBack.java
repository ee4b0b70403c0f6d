package com.velvenia.neets.http;

/**
 * Receives the body of a successful reply from ResourceUtil.
 */
public interface ResourceCallBack {
    void callBack(String str);
}
