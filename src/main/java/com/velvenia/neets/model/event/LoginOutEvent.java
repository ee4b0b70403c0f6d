/*
 * Event object holding one boolean, fixed at construction and read back through isLoginOut(); no
 * setter exists.
 */
package com.velvenia.neets.model.event;

public class LoginOutEvent {

    private boolean loginOut;

    public LoginOutEvent(boolean loginOut) {
        this.loginOut = loginOut;
    }

    public boolean isLoginOut() {
        return loginOut;
    }
}
