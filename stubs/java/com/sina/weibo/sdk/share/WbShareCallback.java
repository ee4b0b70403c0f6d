// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk).
package com.sina.weibo.sdk.share;

/**
 * Told the outcome of a Weibo share.
 */
public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
