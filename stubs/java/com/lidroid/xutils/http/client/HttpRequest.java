// Stand-in for xUtils 2 (com.lidroid.xutils).
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET
    }
}
