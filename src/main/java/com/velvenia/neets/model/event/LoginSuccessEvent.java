/*
 * Event object holding one boolean, fixed at construction and read back through isLoginSuccess();
 * no setter exists.
 */
package com.velvenia.neets.model.event;

public class LoginSuccessEvent {

    private boolean loginSuccess;

    public LoginSuccessEvent(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }
}
