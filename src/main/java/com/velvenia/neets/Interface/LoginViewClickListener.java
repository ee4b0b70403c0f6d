package com.velvenia.neets.Interface;

/**
 * Tap on the login prompt of the discovery page.
 */
public interface LoginViewClickListener {
    void ClickListener();
}
