package com.velvenia.neets.http;

/**
 * Outcome of an HttpRequest call, delivered on the main thread: onSuccess for a 2xx reply,
 * Error for any other reply, onFiled when the request could not be sent or the reply has no body.
 */
public interface HttpRequestCallback {
    void onSuccess(String result, int code);

    void onFiled(int code);

    void Error(String result);
}
