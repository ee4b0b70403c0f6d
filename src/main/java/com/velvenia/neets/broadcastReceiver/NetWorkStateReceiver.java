package com.velvenia.neets.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Notifies a single static listener only when the device ends up on a mobile connection.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Only one listener is held. Each setNetWorkState call replaces the previous one, and the
     * reference stays until replaced.
     */
    public static NetWorkState mState;


    @Override
    public void onReceive(Context context, Intent intent) {
        //获取网络切换状态
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetworkInfo == null)
                return;
            // No Wi-Fi radio (null) counts as Wi-Fi not connected.
            boolean wifiOn = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
            // Below API 21 the callback fires only when mobile is connected and Wi-Fi is not.
            if (wifiOn && mobileNetworkInfo.isConnected()) {
            } else if (wifiOn && !mobileNetworkInfo.isConnected()) {
            } else if (!wifiOn && mobileNetworkInfo.isConnected()) {
                if (mState != null)
                    mState.NetWorkStateCallBack();
            }
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when there is no active network, in which case nothing is reported.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                String name = info.getTypeName();
                // An exact, case-sensitive match against the type name "MOBILE".
                if (name.equals("MOBILE")) {
                    /*
                    **切换到移动网络时回调
                     */
                    if (mState != null)
                        mState.NetWorkStateCallBack();
                }
            }


        }


    }

    public static void setNetWorkState(NetWorkState state) {
        mState = state;
    }


    public interface NetWorkState {
        void NetWorkStateCallBack();
    }


}
