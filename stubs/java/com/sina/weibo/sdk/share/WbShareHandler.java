// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk). The Weibo service is not rebuilt: a share
// is kept, not sent anywhere, and its outcome is read from the intent that Weibo hands back to the
// activity (onNewIntent).
//
// Result intent extra (the stand-in's own name):
//   "com.sina.weibo.sdk.RESULT"   int: 0 success, 1 cancel, 2 fail (missing: cancel)
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    public static final String EXTRA_RESULT = "com.sina.weibo.sdk.RESULT";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;

    private final Activity activity;
    private WeiboMultiMessage message;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    /** Keeps the message until its outcome comes back. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        this.message = message;
    }

    /** Reports the outcome of the share kept; with no share waiting, it reports nothing. */
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (message == null) {
            return;
        }
        message = null;
        int result = data == null ? RESULT_CANCEL : data.getIntExtra(EXTRA_RESULT, RESULT_CANCEL);
        if (result == RESULT_SUCCESS) {
            callback.onWbShareSuccess();
        } else if (result == RESULT_FAIL) {
            callback.onWbShareFail();
        } else {
            callback.onWbShareCancel();
        }
    }
}
