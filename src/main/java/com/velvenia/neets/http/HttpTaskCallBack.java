package com.velvenia.neets.http;

import com.velvenia.neets.model.result.HttpResult;

/**
 * Receives the outcome of an HttpTask on the main thread.
 */
public interface HttpTaskCallBack {
    void callBack(HttpResult result);
}
