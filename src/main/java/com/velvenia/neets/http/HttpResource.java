package com.velvenia.neets.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The client ResourceUtil sends every HttpTask request through. All instances share one
 * OkHttpClient (one connection pool), with the same timeouts NetClient uses.
 */
public class HttpResource {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
