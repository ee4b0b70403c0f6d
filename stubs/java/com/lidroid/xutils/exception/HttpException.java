// Stand-in for xUtils 2 (com.lidroid.xutils).
package com.lidroid.xutils.exception;

/**
 * A request that failed: no answer, or an answer other than 2xx.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
