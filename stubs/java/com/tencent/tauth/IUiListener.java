// Stand-in for QQ connect (com.tencent.tauth).
package com.tencent.tauth;

/**
 * Told the outcome of a QQ request.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
