/*
 * Handles a tap on a push notification: it reads the JSON text carried in the launch intent's data
 * URI, opens a screen chosen from the nested n_extras payload, and then reports the open to JPush.
 * Before parsing, it marks the statistics source as "push" through the static
 * StatisticsPresenter.SPM field.
 */
package com.velvenia.neets.huaweiPush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.BurialPointStatistics.StatisticsPresenter;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.model.PushMessageBean;
import com.velvenia.neets.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleLaunchIntent();
        // It has no layout of its own: once the push is handled, it closes.
        finish();
    }

    /**
     * Missing keys do not throw here, because optString and optInt return "" and 0 for them; only
     * malformed JSON reaches the JSONException branch, which logs a warning and opens nothing.
     */
    private void handleLaunchIntent() {
        // A static field, so the "push" value stays set for the process after this activity has
        // finished.
        StatisticsPresenter.SPM = "push";
        android.util.Log.d("OpenClickActivity", "用户点击打开了通知");
        String data = null;
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        android.util.Log.w("OpenClickActivity", "msg content is " + data);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);

                String msgId = obj.optString("msg_id");
                // Narrowed to a byte to match the value passed to reportNotificationOpened below.
                byte rom_type = (byte) obj.optInt("rom_type");
                String n_extras = obj.optString("n_extras");
                // Navigation runs before the open is reported to JPush.
                navigateByExtras(n_extras);
                JPushInterface.reportNotificationOpened(this, msgId, rom_type);
            } catch (JSONException e) {
                android.util.Log.w("OpenClickActivity", "parse notification error");
            }
        }
    }


    /**
     * 通过发过来的数据的各种解析，确保跳转页面不报错且正确
     */
    private void navigateByExtras(String n_extras) {
        if (StringUtil.isNotEmpty(n_extras)) {

            // Only the exact text "{}" takes this branch; "{ }" is parsed instead and, having no
            // flag, opens MainFrameActivity without extras.
            if (n_extras.equals("{}")) {
                Intent intent = new Intent(this, MainFrameActivity.class);
                intent.putExtra("FLG", "4");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                PushMessageBean msg = JSON.parseObject(n_extras, new TypeReference<PushMessageBean>() {
                });

                // A null bean opens nothing, and any flag other than "0" to "3" also opens
                // nothing.
                if (msg != null) {
                    if (msg.getFlag() != null) {
                        if (msg.getFlag().equals("0")) {
                            Intent intent = new Intent(this, MainFrameActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (msg.getFlag().equals("1")) {
                            // The "id" field of param becomes the video id; for example a param of
                            // {"id":"42"} gives VideoId "42". If param is not JSON or has no id,
                            // the exception is ignored and VideoId is sent as null.
                            if (StringUtil.isNotEmpty(msg.getParam())) {
                                String vid = null;
                                try {
                                    JSONObject jsonObject = null;
                                    jsonObject = new JSONObject(msg.getParam());
                                    vid = jsonObject.getString("id");
                                } catch (Exception e) {
                                }
                                Intent intent = new Intent(this, MainFrameActivity.class);
                                intent.putExtra("VideoId", vid);
                                intent.putExtra("VideoName", msg.getName());
                                intent.putExtra("FLG", "1");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent(this, MainFrameActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        } else if (msg.getFlag().equals("2")) {
                            // Flag "2" always opens LoginActivity with FLG "2" and ignores param.
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("FLG", "2");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (msg.getFlag().equals("3")) {
                            // Flag "3" passes the "url" field of param as URL with FLG "3"; a
                            // parse failure sends a null URL, and an empty param opens nothing.
                            if (StringUtil.isNotEmpty(msg.getParam())) {
                                String url = null;
                                try {
                                    JSONObject jsonObject = null;
                                    jsonObject = new JSONObject(msg.getParam());
                                    url = jsonObject.getString("url");
                                } catch (Exception e) {
                                }
                                Intent intent = new Intent(this, MainFrameActivity.class);
                                intent.putExtra("URL", url);
                                intent.putExtra("FLG", "3");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Intent intent = new Intent(this, MainFrameActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        }

    }
}
