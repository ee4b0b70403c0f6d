package com.velvenia.neets.util;

/**
 * An object a page's script can call through addJavascriptInterface.
 */
public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
