/*
 * Generic mutable envelope whose code, message, payload of type T and total are each read and
 * written through plain accessors.
 */
package com.velvenia.neets.model.result;

/**
 * The reply the backend wraps every answer in: {"code":"0","message":…,"data":…,"total":…}.
 */
public class BaseResult<T> {

    private String code;
    private String message;
    private T data;
    /**
     * Kept as a string like code, so numeric use needs parsing by the caller; null when never set.
     */
    private String total;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
