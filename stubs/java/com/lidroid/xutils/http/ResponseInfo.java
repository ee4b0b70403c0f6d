// Stand-in for xUtils 2 (com.lidroid.xutils).
package com.lidroid.xutils.http;

/**
 * A successful answer: the body text, or the downloaded file.
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
