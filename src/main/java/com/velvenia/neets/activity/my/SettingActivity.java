/*
 * Settings screen where the user logs out, clears the app cache, toggles system push and turns two
 * message-type notifications on or off. initComponent binds the views and seeds the push switch
 * from the stored "SwitchSelect" flag. It then shows the current cache size and calls
 * loadSettings, whose response sets the two message-type switches through applySettings. Push
 * toggles go through resumePush and stopPush, which call the server and put the switch back when
 * the reply is not a success. The stored flag is written only on success. Message-type toggles
 * call openMsgType or closeMsgType with type 0 or 1 and do not roll back.
 */
package com.velvenia.neets.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.velvenia.neets.BurialPointStatistics.StatisticsPresenter;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.http.McHean;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.communitybean.SettingsBean;
import com.velvenia.neets.model.event.LoginOutEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.CacheUtils;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.VersionUtil;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class SettingActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private Button logoutButton;
    private TextView cacheSizeText;
    private RelativeLayout clearCacheLayout;
    private SwitchButton pushSwitch;
    private SwitchButton msgType0Switch;
    private SwitchButton msgType1Switch;
    /**
     * Server-side notification settings from the last loadSettings response. It is replaced on
     * each response and read only by applySettings, so it stays null until the first response
     * arrives.
     */
    private List<SettingsBean> settingsList;

    /**
     * One click handler shared by the back, logout and clear-cache views, chosen by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.logoutBtn:                        // 退出登录
                    // Local session data is cleared and a logout event is posted before the push
                    // registration is unbound. The main frame is then started with the CLEAR_TOP
                    // and CLEAR_TASK flags.
                    loginout();
                    UNBandId();
                    Intent in = new Intent(SettingActivity.this, MainFrameActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                    StatisticsPresenter.getInstance().InitApi(SettingActivity.this);
                    break;
                case R.id.backBtn:
                    finish();
                    break;
                case R.id.relative_layout_clear_chace://清除缓存
                    // The cache is cleared first and then measured again, so the label shows what
                    // remains. If measuring throws, totalCacheSize stays null and the old label is
                    // left as it was.
                    CacheUtils.clearAllCache(getApplicationContext());
                    String totalCacheSize = null;
                    try {
                        totalCacheSize = CacheUtils.getTotalCacheSize(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (totalCacheSize != null) {
                        cacheSizeText.setText(totalCacheSize);
                    }
                    break;
            }
        }
    };

    /**
     * Each toggle starts a server call. The switch and the stored flag are reconciled later,
     * inside the resumePush and stopPush callbacks.
     */
    SwitchButton.OnCheckedChangeListener pushCheckedListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            if (isChecked) {
                //开启 通知
                resumePush();
            } else {
                //禁用 通知
                stopPush();
            }
        }
    };

    @Override
    protected int getTintColor() {
        return Color.parseColor("#ffffff");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void initComponent() {
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        logoutButton = (Button) findViewById(R.id.logoutBtn);
        backLayout.setOnClickListener(clickListener);
        logoutButton.setOnClickListener(clickListener);
        pushSwitch = (SwitchButton) findViewById(R.id.switch_button);
        msgType0Switch = (SwitchButton) findViewById(R.id.switch_button2);
        msgType1Switch = (SwitchButton) findViewById(R.id.switch_button3);

        pushSwitch.setOnCheckedChangeListener(pushCheckedListener);

        pushSwitch.setShadowEffect(true);
        // The starting state comes from the locally saved "SwitchSelect" flag. resumePush and
        // stopPush update this flag only after a reply with code "0".
        boolean select = SPUtils.readBoolean(this, "SwitchSelect");
        pushSwitch.setChecked(select);

        clearCacheLayout = (RelativeLayout) findViewById(R.id.relative_layout_clear_chace);//清除缓存
        clearCacheLayout.setOnClickListener(clickListener);

        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
        //获取缓存数据
        try {
            String totalCacheSize = CacheUtils.getTotalCacheSize(getApplicationContext());
            cacheSizeText.setText(totalCacheSize);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Switch 2 maps to message type 0 and switch 3 to type 1. Each toggle sends one open or
        // close request, and a failed request does not reset the switch.
        msgType0Switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    //打开
                    openMsgType(0);
                } else {
                    //关闭
                    closeMsgType(0);
                }
            }
        });
        msgType1Switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    //打开
                    openMsgType(1);
                } else {
                    //关闭
                    closeMsgType(1);

                }
            }
        });

        // Runs after all switches are bound, so the asynchronous response always finds them ready
        // to update.
        loadSettings();
    }
    //关闭通知提醒
    private void closeMsgType(int type) {
        // Close is sent as a DELETE to the per-type endpoint with the common header map from
        // McHean. The reply is only logged and failures are ignored.
        String url = "https://app.videoapp.example/api/mc/msgs/settings/" + type + "/close";
        HashMap map = McHean.newInstance().initMcHean();
        NetClient.getNetClient().CallFormBody(url, map, NetClient.Mode.DELETE, new NetClient.MyCallBack() {
            @Override
            public void onResponse(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "json==" + json);
                    }
                });
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }
    //打开通知提醒
    private void openMsgType(int type) {
        // Open uses POST on the matching /open endpoint. Both the reply body and a failure code
        // are only logged, on the UI thread.
        String url = "https://app.videoapp.example/api/mc/msgs/settings/" + type + "/open";
        HashMap map = McHean.newInstance().initMcHean();
        NetClient.getNetClient().CallFormBody(url, map, NetClient.Mode.POST, new NetClient.MyCallBack() {
            @Override
            public void onResponse(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "json==" + json);
                    }
                });
            }

            @Override
            public void onFailure(final int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "onFailure==" + code);
                    }
                });
            }
        });
    }

    private void loadSettings() {
        // The GET response is expected to be a bare JSON array of settings objects.
        String url = "https://app.videoapp.example/api/mc/msgs/settings";
        HashMap map = McHean.newInstance().initMcHean();
        NetClient.getNetClient().CallFormBody(url, map, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onResponse(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "onResponse==" + json);
                        Gson gson = new Gson();
                        try {
                            // The list is rebuilt on the UI thread, the same thread that touches
                            // the switches. A body that is not a JSON array throws JSONException,
                            // which leaves an empty list and skips applySettings.
                            settingsList = new ArrayList<SettingsBean>();
                            JSONArray array = new JSONArray(json);
                            for (int i = 0; i < array.length(); i++) {
                                // Each array element is turned back into a string and mapped to
                                // SettingsBean with Gson.
                                SettingsBean bean = gson.fromJson(array.getJSONObject(i).toString(), SettingsBean.class);
                                settingsList.add(bean);
                            }
                            applySettings();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    private void applySettings() {
        // Entries whose msgType is not 0 or 1 are ignored, and a later entry for the same type
        // overrides an earlier one. For example, type 0 open and type 1 closed checks switch 2 and
        // unchecks switch 3.
        for (int i = 0; i < settingsList.size(); i++) {
            int msgType = settingsList.get(i).getMsgType();
            if(msgType == 0){
                boolean isOpen = settingsList.get(i).isOpen();
                msgType0Switch.setChecked(isOpen);
            }
            if(msgType == 1){
                boolean isOpen = settingsList.get(i).isOpen();
                msgType1Switch.setChecked(isOpen);
            }

        }
    }

    /**
     * Removes the stored user and the tracer id keyed by the simple version name. It then posts
     * LoginOutEvent(true) on the default EventBus for other subscribers.
     */
    public void loginout() {
        SPUtils.remove(this, "user");
        SPUtils.remove(this, "TracerId" + VersionUtil.getVersionNameSimple());
        EventBus.getDefault().post(new LoginOutEvent(true));
    }

    /**
     * Asks the server to resume push. On code "0" it shows the server message and stores
     * SwitchSelect as true. If the body does not parse or the code differs, the switch is turned
     * back off. A result code of -1 also turns it off and adds a generic error toast.
     */
    private void resumePush() {
        HttpTask task = new HttpTask(SettingActivity.this);
        task.execute("https://videoapp.example/api/users/syssetting/resume-push", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult<String> mResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (mResult == null || !mResult.getCode().equals("0")) {
                        pushSwitch.setChecked(false);
                    } else {
                        Toast.makeText(SettingActivity.this, mResult.getMessage(), Toast.LENGTH_SHORT).show();
                        SPUtils.saveBoolean(SettingActivity.this, "SwitchSelect", true);
                    }
                } else {
                    pushSwitch.setChecked(false);
                    Toast.makeText(SettingActivity.this, R.string.common_interface_exception, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Mirror of resumePush. Success stores SwitchSelect as false, and any failure turns the switch
     * back on.
     */
    private void stopPush() {
        HttpTask task = new HttpTask(SettingActivity.this);
        task.execute("https://videoapp.example/api/users/syssetting/stop-push", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult<String> mResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (mResult == null || !mResult.getCode().equals("0")) {
                        pushSwitch.setChecked(true);
                    } else {
                        Toast.makeText(SettingActivity.this, mResult.getMessage(), Toast.LENGTH_SHORT).show();
                        SPUtils.saveBoolean(SettingActivity.this, "SwitchSelect", false);
                    }
                } else {
                    pushSwitch.setChecked(true);
                    Toast.makeText(SettingActivity.this, R.string.common_interface_exception, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * @功能描述 : 解绑registrationId关联
     */
    public void UNBandId() {
        // Sends platform 0 and the current JPush registration id to the unbind endpoint. The
        // parsed reply is not used, so the outcome never reaches the UI.
        HttpTask task = new HttpTask(SettingActivity.this);
        task.addParam("platform", 0);
        task.addParam("registrationId", JPushInterface.getRegistrationID(SettingActivity.this));
        task.execute("https://videoapp.example/api/users/unbind/registration-id", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult<String> mResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                }
            }
        });
    }
}
