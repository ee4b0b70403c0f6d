/*
 * Wraps another RequestBody so that every chunk written to the network reports upload progress on
 * the main thread. OkHttp calls writeTo, which routes the delegate's bytes through a forwarding
 * sink. For each write, that sink adds up the bytes sent and posts a ProgressModel message to
 * ProgressHandler. The handler passes the totals to the ProgressRequestListener. Content type and
 * length come unchanged from the delegate.
 */
package com.velvenia.neets.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvenia.neets.Interface.ProgressRequestListener;
import com.velvenia.neets.model.ProgressModel;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressResponseBody extends RequestBody {
    //实际的请求体
    private final RequestBody delegateBody;
    //回调进度接口
    private final ProgressRequestListener progressListener;
    //在主线程分发进度
    private ProgressHandler progressHandler;


    /**
     * The handler is bound to the main looper, so progress callbacks run on the main thread
     * whatever thread writes the body.
     */
    public ProgressResponseBody(RequestBody delegateBody, ProgressRequestListener progressListener) {
        this.delegateBody = delegateBody;
        this.progressListener = progressListener;
        if(progressHandler==null){
            progressHandler=new ProgressHandler();
        }
    }

    @Override
    public MediaType contentType() {
        return delegateBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegateBody.contentLength();

    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The flush pushes the last buffered bytes through the progress sink, so the final
        // progress report with done set to true is sent.
        BufferedSink bufferedSink=Okio.buffer(createProgressSink(sink));
        delegateBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private Sink createProgressSink(BufferedSink sink) {

        // The running total lives in this sink, so each writeTo call starts counting from zero.
        ForwardingSink forwardingSink=new ForwardingSink(sink) {

            long totalBytesRead = 0L;//当前读取字节数
            long contentLength = 0L;//总字节数

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The outer body's contentLength is fetched on the first write and reused
                // afterwards.
                if (contentLength == 0L) {
                    //获得contentLength的值，后续不再调用
                   contentLength = contentLength();
              }

                totalBytesRead += byteCount;
                Message message=new Message();
                message.what=0;
                // Marks the upload done when the total written equals the content length. For
                // example, a 1000-byte body written as 400 and then 600 bytes posts (400, 1000,
                // false) and then (1000, 1000, true).
                message.obj=new ProgressModel(totalBytesRead,contentLength,totalBytesRead == contentLength ? true : false);
                progressHandler.sendMessage(message);
        }


    };


    return forwardingSink;

}

    /**
     * Handles only messages with what == 0 and does nothing when no listener was given.
     */
    class ProgressHandler extends Handler {
        public ProgressHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ProgressModel progressModel= (ProgressModel) msg.obj;
                    if(progressListener!=null){
                        progressListener.onRequestProgress(progressModel.getBytesWritten(),progressModel.getContentLength(),progressModel.isDone());
                    }

            }
        }
    }
}
