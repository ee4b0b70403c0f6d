/*
 * Bare pair of a public int code and a public result string, without accessors.
 */
package com.velvenia.neets.model.result;

public class HttpResult {

    public int code;
    public String result;
}
