/*
 * Callback with no arguments, fired through CallBackUtils.setCallBackReferListener.
 */
package com.velvenia.neets.Interface;

public interface ReferListener {
    void Referdata();
}
