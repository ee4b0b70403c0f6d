/*
 * Asks a server whether a newer build exists and, if so, shows the upgrade dialog, starting the
 * download service when the user confirms. checkVersion appends the current version code to the
 * given URL and sends an asynchronous GET. When the JSON reply's data.updateFlag is true, it packs
 * forceUpdate, remark, url and the URL's last path segment into a Bundle and sends it to a Handler
 * with what = 1. The handler opens the dialog for the stored activity. Confirming starts
 * UpgradeService unless a service with that class name is already listed by ActivityManager as
 * running.
 */
package com.velvenia.neets.views.upgrade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velvenia.neets.util.VersionUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckUtil {
    /**
     * Used both as the dialog's host and as the context that starts UpgradeService.
     */
    private Activity activity;
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what value are ignored.
            if(msg.what == 1) {
                final int forceUpdate = msg.getData().getInt("forceUpdate");
                String remark = msg.getData().getString("remark");
                final String fileName = msg.getData().getString("fileName");
                final String url = msg.getData().getString("url");
                UpgradeDialogMgr.showDialog(VersionCheckUtil.this.activity, forceUpdate, remark, new UpgradeDialogMgr.DialogListener() {
                    public void onSure() {
                        // The string must equal UpgradeService's fully qualified class name; if
                        // the class is moved or renamed, the check never matches and each confirm
                        // starts the service again.
                        if(!VersionCheckUtil.this.isServiceRunning(VersionCheckUtil.this.activity, "com.velvenia.neets.views.upgrade.UpgradeService")) {
                            Intent service = new Intent(VersionCheckUtil.this.activity, UpgradeService.class);
                            service.putExtra("file_name", fileName);
                            service.putExtra("downurl", url);
                            VersionCheckUtil.this.activity.startService(service);
                        }

                    }

                    // The dialog's close handler calls hideDialog right after this, and that
                    // second call finds the field already null and does nothing.
                    public void onCancle() {
                        if(VersionCheckUtil.this.activity != null && !VersionCheckUtil.this.activity.isFinishing()) {
                            UpgradeDialogMgr.hideDialog();
                        }

                    }
                });
            }

        }
    };

    public VersionCheckUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty class name returns false without querying ActivityManager.
     */
    private boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        if(!"".equals(className) && className != null) {
            ActivityManager activityManager = (ActivityManager)mContext.getSystemService("activity");
            // Only the first 30 running services are examined, so a match beyond them counts as
            // not running.
            java.util.List serviceList = activityManager.getRunningServices(30);
            for(int i = 0; i < serviceList.size(); ++i) {
                if(((ActivityManager.RunningServiceInfo)serviceList.get(i)).service.getClassName().toString().equals(className)) {
                    isRunning = true;
                    break;
                }
            }

            return isRunning;
        } else {
            return isRunning;
        }
    }

    public void checkVersion(String versionUrl) {
        HttpUtils httpUtils = new HttpUtils();
        // The version code is appended as is: a versionUrl ending in "code=" and version code 42
        // gives a URL ending in "code=42".
        String uri = versionUrl + VersionUtil.getVersionCode();
        httpUtils.send(HttpRequest.HttpMethod.GET, uri, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = (String)responseInfo.result;
                // A null or empty body is ignored, and no dialog appears.
                if(s != null && !"".equals(s)) {
                    try {
                        // Expects
                        // {"data":{"updateFlag":...,"app":{"forceUpdate":...,"url":...,"remark":...}}};
                        // getJSONObject and the typed getters throw JSONException when a key is
                        // missing, so that lands in the catch.
                        JSONObject data = (new JSONObject(s)).getJSONObject("data");
                        if(data != null && data.getBoolean("updateFlag")) {
                            JSONObject app = data.getJSONObject("app");
                            if(app != null) {
                                Integer forceUpdate = app.getInt("forceUpdate");
                                String url = app.getString("url");
                                String remark = app.getString("remark");
                                // The file name is the last segment after "/": a url ending
                                // "files/update.apk" yields "update.apk".
                                String[] strs = url.split("/");
                                String fileName = strs[strs.length - 1];
                                Message message = new Message();
                                Bundle b = new Bundle();
                                b.putInt("forceUpdate", forceUpdate.intValue());
                                b.putString("remark", remark);
                                b.putString("fileName", fileName);
                                b.putString("url", url);
                                message.setData(b);
                                message.what = 1;
                                // The values reach the dialog through the handler, so showDialog
                                // runs on the handler's thread instead of the HTTP callback's.
                                VersionCheckUtil.this.handler.sendMessage(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VersionCheckUtil", e.getMessage());
                    }

                }
            }

            // A failed request is only logged, so the user sees no dialog and no retry happens.
            public void onFailure(HttpException error, String msg) {
                Log.e("VersionCheckUtil", msg);
            }
        });
    }
}
