// Stand-in for xUtils 2 (com.lidroid.xutils).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Told, on the main thread, how a request goes.
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** Progress of a download: bytes so far of total (-1 when the size is unknown). */
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
