package com.velvenia.neets.activity.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.constant.ResourceConstants;
import com.velvenia.neets.util.AppContextUtils;

/**
 * The application: keeps the context that the request helpers reach without one of their own,
 * and sets up once what the whole app shares: the WeChat API (WXEntryActivity may be the first
 * screen of a new process), the tracking of the screen on top, the statistics service and the
 * registration for pushes.
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ResourceConstants.WX_API = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        ResourceConstants.WX_API.registerApp("YOUR_WECHAT_APP_ID");
        AppContextUtils.getinstance().init(this);
        startService(new Intent(this, SendMessageService.class));
        JPushInterface.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
