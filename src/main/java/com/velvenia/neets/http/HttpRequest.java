/*
 * Sends JSON POST and plain GET requests with OkHttp and delivers every outcome to an
 * HttpRequestCallback on the main thread. A caller gets the shared instance, sets Url, optionally
 * chains addParam, then calls HttpPost or HttpGet. Both methods turn the collected params into a
 * query string and attach headers from createRequestBuilder, including the stored user's id when
 * one is saved. Params are cleared after each request, but the url field keeps its value. The
 * singleton's params, url and main-thread handler are therefore shared by every caller.
 */
package com.velvenia.neets.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.velvenia.neets.activity.base.BaseApplication;
import com.velvenia.neets.model.User;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {

    /**
     * Replaced on every Instance call, so callbacks are posted to the main looper of whichever
     * Context was passed in last.
     */
    private static Handler mainHandler;
    private static HttpRequest instance;
    /**
     * Filled by addParam and emptied by buildQueryUrl, so parameters apply only to the next
     * request built.
     */
    protected Map<String, Object> params = new HashMap<>();
    private String url = null;

    /**
     * Creates the single instance on first use and returns it afterwards; every caller shares its
     * params and url.
     */
    public static HttpRequest Instance(Context context) {
        mainHandler = new Handler(context.getMainLooper());
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    public HttpRequest addParam(String key, Object value) {
        params.put(key, value);
        return this;

    }

    public HttpRequest Url(String url) {
        this.url = url;
        return this;
    }

    /**
     * The json string becomes the request body, while any params added before this call go into
     * the URL's query string.
     */
    public void HttpPost(String json, final HttpRequestCallback callback) {

        Request request = createRequestBuilder().url(buildQueryUrl(url))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        final OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFiled(call.hashCode());
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read here on OkHttp's worker thread, and only the resulting
                    // string is handed to the main thread.
                    final String content = response.body().string();
                    if (StringUtil.isNotEmpty(content)) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (callback != null) {
                                    callback.onSuccess(content, response.code());
                                }
                            }
                        });
                    } else {
                        // A successful status with an empty body is reported as a failure, not as
                        // a success with empty content.
                        onFailure(call, null);
                    }
                } else {

                    // A non-successful status that carries a body goes to Error with the raw body
                    // text; without a body it falls through to onFiled.
                    final String content = response.body().string();
                    if (StringUtil.isNotEmpty(content)) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.Error(content);
                                }
                            }
                        });
                    } else {
                        onFailure(call, null);
                    }
                }
            }
        });
    }

    /**
     * Uses the same outcome rules as HttpPost: success with a body calls onSuccess, error with a
     * body calls Error, and anything with an empty body calls onFiled.
     */
    public void HttpGet(final HttpRequestCallback callback) {
        Request request = createRequestBuilder().url(buildQueryUrl(url)).build();
        final OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {

            @Override
            public void onFailure(final Call call, IOException e) {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFiled(call.hashCode());
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String content = response.body().string();
                    if (StringUtil.isNotEmpty(content)) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(content, response.code());
                                }
                            }
                        });
                    } else {
                        onFailure(call, null);
                    }
                } else {
                    final String content = response.body().string();
                    if (StringUtil.isNotEmpty(content)) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.Error(content);
                                }
                            }
                        });
                    } else {
                        onFailure(call, null);
                    }
                }
            }
        });

    }

    /**
     * Appends every param as key=value joined by '&', encoding both sides with Uri.encode and
     * writing a null value as an empty string. For example, url "u" with {a=1, b="x y"} gives
     * "u?a=1&b=x%20y". The order follows HashMap iteration, not the order of the addParam calls.
     */
    private String buildQueryUrl(String url) {
        String finalUrl;
        if (params.size() > 0) {
            url += "?";
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();

                String itemStr = Uri.encode(key) + "=" + (value == null ? "" : Uri.encode(value.toString())) + "&";
                url += itemStr;
            }

            // Removes the trailing '&' added after the last pair.
            finalUrl = url.substring(0, url.length() - 1);
        } else {
            finalUrl = url;
        }

        // Clearing here means a second request without new addParam calls is sent with no query
        // string.
        params.clear();
        return finalUrl;
    }

    private Request.Builder createRequestBuilder() {

        // Built fresh for each request, so the header values reflect the stored user at the time
        // of the call.
        Request.Builder requestBuilder = new Request.Builder().addHeader("Connection", "keep-alive").addHeader("X-Neets-Realm", "neets-main");

        User user = SPUtils.getObject(BaseApplication.getContext(), "user", User.class);
        String token = "";
        if (user != null) {
            String userId = user.getId();

            // The Authorization header is added only when a user is stored and its id is
            // non-empty; otherwise the request goes out without it.
            if (StringUtil.isNotEmpty(userId)) {
                requestBuilder.addHeader("Authorization", "userId=" + userId);
            }
        }

        return requestBuilder;
    }
}
