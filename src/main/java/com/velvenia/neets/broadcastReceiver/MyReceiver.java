package com.velvenia.neets.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.BurialPointStatistics.StatisticsPresenter;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.model.PushMessageBean;
import com.velvenia.neets.model.communitybean.MsgTypeNum;
import com.velvenia.neets.util.ExampleUtil;
import com.velvenia.neets.util.Logger;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 JPush 接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * The whole body sits in one try, so any exception (including one from a null extras bundle)
     * is printed and the broadcast ends quietly.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null bundle makes describeExtras throw on the next line, and the outer catch then
            // skips every branch below.
            Bundle bundle = intent.getExtras();
            Logger.d("neets----log", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeExtras(bundle));
            // Counting runs for every action that carries an EXTRA, before the action dispatch. A
            // malformed EXTRA is swallowed here, so the dispatch below still runs.
            try {
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                if (StringUtil.isNotEmpty(extras)) {
                    JSONObject jsonObject = new JSONObject(extras);
                    if (jsonObject.has("msgType")) {
                        String type = jsonObject.getString("msgType");
                        // Only "0" and "1" are counted. Any other msgType changes nothing and
                        // posts no event.
                        if (type.equals("0")) {
                            int msgTypeNum = (int) SPUtils.get(context, "msgTypeNum", 0);
                            Log.i("neets----log", "onReceive: num==" + msgTypeNum);
                            msgTypeNum += 1;
                            SPUtils.put(context, "msgTypeNum", msgTypeNum);
                            SPUtils.put(context, "isHasNewMsg", true);
                            // The event carries the msgTypeNum value read back from storage after
                            // the write.
                            EventBus.getDefault().post(new MsgTypeNum((int) SPUtils.get(context, "msgTypeNum", 0)));
                        } else if (type.equals("1")) {
                            int msgTypeMsg = (int) SPUtils.get(context, "msgTypeMsg", 0);
                            msgTypeMsg += 1;
                            SPUtils.put(context, "msgTypeMsg", msgTypeMsg);
                            SPUtils.put(context, "isHasNewMsg", true);
                            // This branch raises msgTypeMsg, but the posted event still carries
                            // the stored msgTypeNum count.
                            EventBus.getDefault().post(new MsgTypeNum((int) SPUtils.get(context, "msgTypeNum", 0)));

                        }
                    } else //不含 msgType 字段且为空对象时，系统消息计数自增
                    {
                        // Only the exact text "{}" counts. An object with other keys but no
                        // msgType, or "{}" with spaces inside, changes nothing.
                        if (extras.equals("{}")) {
                            int msgTypeMsg = (int) SPUtils.get(context, "msgTypeMsg", 0);
                            msgTypeMsg += 1;
                            SPUtils.put(context, "msgTypeMsg", msgTypeMsg);
                            SPUtils.put(context, "isHasNewMsg", true);
                            EventBus.getDefault().post(new MsgTypeNum((int) SPUtils.get(context, "msgTypeNum", 0)));

                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d("neets----log", "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d("neets----log", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // Forwards only while the main screen reports itself in the foreground. Otherwise
                // the custom message is only logged.
                forwardMessageLocally(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d("neets----log", "[MyReceiver] 接收到推送下来的通知");
                // getInt yields 0 when the ID extra is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d("neets----log", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // Set before any early return, so the "push" source is recorded even when nothing
                // is opened below.
                StatisticsPresenter.SPM = "push";
                Logger.d("neets----log", "[MyReceiver] 用户点击打开了通知");
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                String content = bundle.getString("cn.jpush.android.ALERT");
                Log.i("neets----log", "onReceive: ---" + content);
                // A null or empty EXTRA opens no screen.
                if (!StringUtil.isNotEmpty(extras)) {
                    return;
                }
                if (extras.equals("{}")) {
                    Intent pitext = new Intent(context, MainFrameActivity.class);
                    pitext.putExtra("FLG", "4");
                    // NEW_TASK is required when starting an activity from a receiver's
                    // non-activity context. CLEAR_TOP reuses an existing MainFrameActivity and
                    // drops the activities above it.
                    pitext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(pitext);
                } else {
                    // Invalid JSON throws here and is caught by the outer handler, so no screen
                    // opens.
                    PushMessageBean pushMessage = JSON.parseObject(extras, new TypeReference<PushMessageBean>() {
                    });
                    if (pushMessage == null) {
                        return;
                    }

                    // A missing flag and flag "0" both just open the main screen.
                    if (pushMessage.getFlag() == null) {
                        Intent mintent = new Intent(context, MainFrameActivity.class);
                        mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(mintent);

                    } else if (pushMessage.getFlag().equals("0")) {
                        Intent mintent = new Intent(context, MainFrameActivity.class);
                        mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(mintent);
                    } else if (pushMessage.getFlag().equals("1")) {
                        //视频播放
                        if (StringUtil.isNotEmpty(pushMessage.getParam())) {
                            // Stays null if param is not JSON or has no "id", and the activity is
                            // still started with a null VideoId.
                            String id = null;
                            try {
                                JSONObject jsonObject = new JSONObject(pushMessage.getParam());
                                id = jsonObject.getString("id");

                            } catch (Exception e) {
                            }


                            Intent videoPlay = new Intent(context, MainFrameActivity.class);
                            videoPlay.putExtra("VideoId", id);

                            videoPlay.putExtra("VideoName", pushMessage.getName());

                            videoPlay.putExtra("FLG", "1");
                            videoPlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(videoPlay);
                        } else {
                            Intent videoPlay = new Intent(context, MainFrameActivity.class);
                            videoPlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(videoPlay);
                        }

                    } else if (pushMessage.getFlag().equals("2")) {

                        // Flag "2" opens LoginActivity rather than the main screen.
                        Intent video = new Intent(context, LoginActivity.class);
                        video.putExtra("FLG", "2");
                        video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(video);

                    } else if (pushMessage.getFlag().equals("3")) {
                        // Flag "3" with an empty param opens nothing. A param without "url" passes
                        // a null URL.
                        if (StringUtil.isNotEmpty(pushMessage.getParam())) {
                            String url = null;

                            try {
                                JSONObject jsonObject = new JSONObject(pushMessage.getParam());
                                url = jsonObject.getString("url");


                            } catch (Exception e) {
                            }
                            Intent videoPlay = new Intent(context, MainFrameActivity.class);
                            videoPlay.putExtra("URL", url);
                            videoPlay.putExtra("FLG", "3");
                            videoPlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(videoPlay);
                        }
                    }
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d("neets----log", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w("neets----log", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d("neets----log", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 拼接所有的 intent extra 数据用于日志
    private static String describeExtras(Bundle bundle) {
        // Requires a non-null bundle.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification ID and connection state are stored as int and boolean.
            // Bundle.getString returns null for non-String values, so they are read with typed
            // getters.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i("neets----log", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each top-level EXTRA key gets its own line. For example, {"msgType":"0"}
                        // logs "msgType - 0".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // An unparsable EXTRA is logged, and the remaining bundle keys are still
                    // described.
                    Logger.e("neets----log", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 前台时将自定义消息以本地广播转发
    private void forwardMessageLocally(Context context, Bundle bundle) {
        // Messages arriving while the main screen is not in the foreground are dropped, not
        // queued.
        if (MainFrameActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // extras is attached only when it parses to a non-empty object. "{}" and invalid JSON
            // leave it off.
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            // A local broadcast is delivered only inside this app's process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
