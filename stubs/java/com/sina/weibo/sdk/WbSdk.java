// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk). The Weibo service is not rebuilt.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private static AuthInfo authInfo;

    /** Keeps the app's registration. */
    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
