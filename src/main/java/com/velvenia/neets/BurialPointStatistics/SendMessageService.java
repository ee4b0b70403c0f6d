/*
 * An Android service that tracks page views. Pages call the static EnterPager and ExitPager, which
 * report through StatisticsPresenter and resume or pause a ServiceThread. While resumed, that
 * thread calls Run every 30 seconds to upload a duration for the current pvId and tracerId.
 * onCreate registers this instance as both thread and presenter listener, loads or requests the
 * tracer id, and starts the thread. Presenter callbacks fill the shared static tracerId and pvId
 * that later calls read.
 */
package com.velvenia.neets.BurialPointStatistics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velvenia.neets.activity.base.BaseApplication;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.VersionUtil;

import org.json.JSONObject;

public class SendMessageService extends Service implements ServiceThread.ThreadListener, StatisticsPresenter.Presenter {

    private static ServiceThread serviceThread;
    private static String tracerId;
    private static String pvId;
    /**
     * This is the page reported as the source on the next Enter. It advances to currentPage only
     * when a pvId arrives, and it starts as GuideActivity.
     */
    private static String lastPage = "GuideActivity";
    private static String currentPage;
    @Override
    public void onCreate() {
        super.onCreate();
        ServiceThread.setThreadListener(this);
        StatisticsPresenter.setPresenterListener(this);
        // The tracer id is stored per app version name; without one for this version, a new one is
        // asked for.
        String tracerId_ = SPUtils.readString(this, "TracerId" + VersionUtil.getVersionNameSimple());
        if (StringUtil.isNotEmpty(tracerId_)){
            tracerId = tracerId_;
        } else {
            StatisticsPresenter.getInstance().InitApi(this);
        }
        serviceThread = new ServiceThread();
        serviceThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer thread stops with the service; onCreate starts a new one.
        serviceThread.interrupt();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**监听进入页面*/
    public static void EnterPager(String pagerName){
        // tracerId is null here until onCreate loads a stored one or PresenterCallBack supplies
        // it.
        StatisticsPresenter.getInstance().Enter(pagerName,lastPage,tracerId);
        currentPage = pagerName;
        // serviceThread is null before the first onCreate, so the check keeps early page entries
        // from failing.
        if (serviceThread != null) {
            serviceThread.resumeThread();
        }
    }

    /**监听退出页面*/
    public static void ExitPager(){
        if (serviceThread != null) {
            // Pausing before Exit keeps duration uploads from running between leaving one page and
            // entering the next.
            serviceThread.pauseThread();
        }
        StatisticsPresenter.getInstance().Exit(pvId,tracerId);
    }

    public static void sendEvent(String effective,
                                 String category,
                                 String action,
                                 String label,
                                 String expand1,
                                 JSONObject expand2){

        StatisticsPresenter.getInstance().event(effective,category,action,label,expand1,tracerId,expand2);
    }
    @Override
    public void PresenterCallBack(String tracerId_) {
        tracerId = tracerId_;
        SPUtils.saveString(BaseApplication.getContext(), "TracerId" + VersionUtil.getVersionNameSimple(), tracerId);
    }

    @Override
    public void PresenterCallBackPVID(String pvId_) {
        // Copying currentPage only when the presenter confirms the view makes lastPage the page
        // last acknowledged, not merely the page last entered.
        lastPage = currentPage;//保存上一次的页面标识，用来比较这一次的页面来源
        pvId = pvId_;
    }

    @Override
    public void Run() {
        //上传用户时长统计信息
        StatisticsPresenter.getInstance().Duation(pvId, tracerId);
    }
}
