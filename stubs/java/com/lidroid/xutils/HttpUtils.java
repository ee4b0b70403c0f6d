// Stand-in for xUtils 2 (com.lidroid.xutils): GET requests and file downloads, handed on to
// OkHttp. The callbacks run on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Sends the request; the body comes back as text. */
    public void send(HttpRequest.HttpMethod method, String url, final RequestCallBack<String> callBack) {
        // Returns nothing and never calls onStart, unlike xUtils 2, whose send returns an
        // HttpHandler that can cancel the request and which tells the callback onStart before the
        // request goes out.
        Request request = new Request.Builder().url(url).method(method.name(), null).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(callBack, new IOException("HTTP " + response.code()));
                        return;
                    }
                    final String text = body.string();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(text));
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, e);
                }
            }
        });
    }

    /** Saves the body of url to the file at target, reporting progress as it goes. */
    public void download(String url, final String target, final RequestCallBack<File> callBack) {
        // Always writes the whole body over target; xUtils 2 also offers download overloads that
        // resume a partial file or rename it from the response.
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final File file = new File(target);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final long total = body.contentLength();
                    long current = 0;
                    long reported = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            // At most one report per percent (per 64 KB when the size is unknown).
                            long step = total > 0 ? current * 100 / total : current >> 16;
                            if (step != reported) {
                                reported = step;
                                final long done = current;
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onLoading(total, done, false);
                                    }
                                });
                            }
                        }
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(file));
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, e);
                }
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, final IOException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(new HttpException(e.getMessage(), e), String.valueOf(e.getMessage()));
            }
        });
    }
}
