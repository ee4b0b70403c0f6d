package com.velvenia.neets.Interface;

/**
 * Static listener slots: each setter replaces the previous listener, so the last one set wins.
 * The setCallBack* methods fire the listener of their slot, if any.
 */
public class CallBackUtils {

    private static CallBack callBack;
    private static ReferListener referListener;
    private static LoginViewClickListener clickListener;

    public static void setCallBack(CallBack callBack) {
        CallBackUtils.callBack = callBack;
    }

    public static void setCallBackMethod(String videoId, String msg) {
        if (callBack != null) {
            callBack.CallBackData(videoId, msg);
        }
    }

    public static void setReferListener(ReferListener referListener) {
        CallBackUtils.referListener = referListener;
    }

    public static void setCallBackReferListener() {
        if (referListener != null) {
            referListener.Referdata();
        }
    }

    public static void setClickListener(LoginViewClickListener clickListener) {
        CallBackUtils.clickListener = clickListener;
    }

    public static void setCallBackClickListener() {
        if (clickListener != null) {
            clickListener.ClickListener();
        }
    }
}
