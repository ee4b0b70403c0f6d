/*
 * Reports page views and events to a remote analytics service. InitApi posts a device and user
 * profile and hands the returned tracerId to the static Presenter listener. Enter then sends a
 * page-enter record carrying that tracerId and passes the returned pvId to the same listener, and
 * Duation and Exit send heartbeat and leave records for that pvId. event posts arbitrary tagged
 * events, and the static SPM field lets other code mark the next detail-type page view as coming
 * from a push. The listener, the SPM marker and the instance are shared static state.
 */
package com.velvenia.neets.BurialPointStatistics;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.activity.detail.VideoPlayActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.StatisticsResult;
import com.velvenia.neets.util.DeviceIdUtils;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.VersionUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class StatisticsPresenter {

    /**
     * Tag for every Log.e call below, including those inside the asynchronous OkHttp callbacks.
     */
    private String logTag="StatisticsPresenter";
    /**
     * Second segment of the composed spm value; this class never reassigns it, so it is always
     * "default" here.
     */
    private String spmSection="default";//spm.区域
    /**
     * Third segment of the composed spm value; like spmSection it keeps its initial "default"
     * within this class.
     */
    private String spmItem="default";// spm标准化位置
   /**
    * Push marker read by Enter: when it equals "push" and the page is a detail-type page, Enter
    * sends "push" as the spm and resets this to "", so only the first such page view consumes it.
    */
   public static String SPM="";
    /**
     * Single listener shared by all instances; InitApi reports the tracerId and Enter reports the
     * pvId through it, and both silently skip the report when it is null.
     */
    public static Presenter mPresenter;
    /**
     * Lazily created instance returned by getInstance.
     */
    public static StatisticsPresenter presenter;
    /**
     * Receives the identifiers returned by the service so the caller can store them and pass them
     * back into Enter, Duation, Exit and event.
     */
    public interface Presenter{
        void PresenterCallBack(String tracerId);
        void PresenterCallBackPVID(String pvId);
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls; the
     * check-then-assign is not synchronized.
     */
    @SuppressWarnings("WeakerAccess")
    public static StatisticsPresenter getInstance() {
        if (presenter == null) {
            presenter = new StatisticsPresenter();
        }

        return presenter;
    }

    /**
     * init（初始化tracerid）
     */
    public void InitApi(final Context context){
        // The body is built before execute so the request carries the profile from getJson; if
        // getJson failed it is an empty string.
        HttpTask httpTask=new HttpTask(context);
        httpTask.setBodyStr(getJson(context));
        httpTask.execute("https://log.analytics.example/init", "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // A code of -1 from HttpTask is treated as a failed request, and nothing is
                // reported.
                if(result.code!=-1){
                    StatisticsResult statisticsResult = JSON.parseObject(result.result, new TypeReference<StatisticsResult>() {
                    });
                    // Only a response whose code string is "0" counts as success; the tracerId is
                    // then read from the data object.
                    if(statisticsResult!=null&&statisticsResult.getCode().equals("0")){
                        if(mPresenter!=null){
                            Log.e(logTag, "===============>>>>>>>>>>>>+初始化成功Tracerid="+statisticsResult.getData().getTracerId());
                            mPresenter.PresenterCallBack(statisticsResult.getData().getTracerId());
                        }

                    }
                }
            }
        });
    }

    /**
     * 进入页面统计
     */
    public void Enter(String pagerNae,String spm,String tracerId){
        // Unknown class names map to "", so such a page is still sent, but with an empty pageName.
        String name=getName(pagerNae);
        String spmValue="";
        // The page mapped from MainFrameActivity is never reported; for it no JSON is built and no
        // request is made.
        if(!name.equals("安卓-app主页")){
            try {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("pageId",pagerNae);//页面ID  类名
                jsonObject.put("pageName",name);//页面名称
                // Only these four detail-type pages can take the push marker; every other page
                // always gets the composed spm.
                if(name.equals("条目详情页")||name.equals("条目详情马甲页")||name.equals("播放页问题查看页")||name.equals("回复通知")){
                if(StringUtil.isNotEmpty(SPM)&&SPM.equals("push")){
                    jsonObject.put("spm","push");
                    SPM="";
                }else{
                    // With spm "a" and both fields at "default" this gives "a.default.default".
                    jsonObject.put("spm",spm+"."+spmSection+"."+spmItem);//spm
                }

                }else{
                    jsonObject.put("spm",spm+"."+spmSection+"."+spmItem);//spm
                }

                if(name.equals("播放页")){
                    // For the play page the value is read from the static
                    // VideoPlayActivity.videoinfo, so it must be set before Enter runs or a stale
                    // or null value is sent.
                    jsonObject.put("extInfo", VideoPlayActivity.videoinfo);//页面附加属性
                    Log.e(logTag, "===============>>>>>>>>>>>>+extInfo="+VideoPlayActivity.videoinfo);
                }
                // Assigned only after every put succeeds; if any put throws, spmValue stays "" and
                // the check below skips the request.
                spmValue=jsonObject.toString();
                Log.e(logTag, "===============>>>>>>>>>>>>+SPM="+spmValue);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Without a tracerId from a completed InitApi the enter record is dropped rather than
            // sent anonymously.
            if(StringUtil.isNotEmpty(spmValue)&&StringUtil.isNotEmpty(tracerId)){
                MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
                Request request = new Request.Builder().url("https://log.analytics.example/pv/enter").post(RequestBody.create(jsonType,spmValue)).addHeader("tracerId",tracerId).build();
                // A new client is created for each call; the request runs asynchronously and the
                // callbacks run on an OkHttp background thread, not the UI thread.
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new Callback() {
                    // Network failures are ignored, so a lost enter record yields no pvId and no
                    // retry.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        //响应成功
                        if (response.isSuccessful() ) {
                            // The body can be read only once; string() consumes it here before
                            // close below.
                            StatisticsResult statisticsResult=JSON.parseObject(response.body().string(), new TypeReference<StatisticsResult>(){});
                            if(statisticsResult!=null) {
                                if (mPresenter != null) {
                                    // The listener is notified only when both data and pvId are
                                    // present, so callers never receive a null pvId from this
                                    // path.
                                    if(statisticsResult.getData()!=null&&statisticsResult.getData().getPvId()!=null){
                                        Log.e(logTag, "===============>>>>>>>>>>>>pagerNae="+pagerNae+"pvid="+statisticsResult.getData().getPvId());
                                    mPresenter.PresenterCallBackPVID(statisticsResult.getData().getPvId());
                                    }
                                }
                            }

                        }
                        // Closing releases the connection for both successful and unsuccessful
                        // responses.
                        response.close();
                    }
                });
            }
        }
    }



    /**
     * 心跳包
     */
    public void Duation(final String pvId,String tracerId){
        // Stays "" if building the body throws, which stops the request below.
        String spmValue="";
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("pvId",pvId);//pvid
            spmValue=jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        // A null pvId still produces a body here, because org.json drops null values and leaves
        // "{}", which is non-empty, so only an empty tracerId stops the call.
        if(StringUtil.isNotEmpty(spmValue)&&StringUtil.isNotEmpty(tracerId)){
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            Request request = new Request.Builder().url("https://log.analytics.example/pv/duration").addHeader("tracerId",tracerId).post(RequestBody.create(JSON,spmValue)).build();
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    //响应成功
                    if (response.isSuccessful() ) {
                        // The response body is consumed only for logging; the result is not passed
                        // to the listener.
                        Log.e(logTag, "===============>>>>>>>>>>>>+心跳包"+pvId+response.body().string());
                    }
                    response.close();
                }
            });
        }
    }



    /**
     * 退出
     */
    public void Exit(final String pvId,String tracerId){
        String spmValue="";
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("pvId",pvId);//pvid
            spmValue=jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(StringUtil.isNotEmpty(spmValue)&&StringUtil.isNotEmpty(tracerId)){
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            Request request = new Request.Builder().url("https://log.analytics.example/pv/exit").addHeader("tracerId",tracerId).post(RequestBody.create(JSON,spmValue)).build();
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    //响应成功
                    if (response.isSuccessful() ) {
                        // Logged only on success; failures and error statuses leave no trace.
                        Log.e(logTag, "===============>>>>>>>>>>>>+离开页面"+pvId+response.body().string());
                    }
                    response.close();
                }
            });
        }
    }

    /**
     * 上传事件
     */
    public void event(String pageName, String pageId, String eventId, String label, String eventName, String tracerId, JSONObject extAttrs){
        String spmValue="";
        // Exceptions here are swallowed without logging; the empty spmValue then suppresses the
        // request.
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("pageId",pageId);//pageId
            jsonObject.put("pageName",pageName);//pageName
            jsonObject.put("eventId",eventId);
            jsonObject.put("label",label);
            jsonObject.put("eventName",eventName);
            jsonObject.put("eventAttrs",extAttrs);
            spmValue=jsonObject.toString();
        }catch (Exception e){

        }
        if(StringUtil.isNotEmpty(spmValue)&&StringUtil.isNotEmpty(tracerId)){
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            Request request = new Request.Builder().url("https://log.analytics.example/event").addHeader("tracerId",tracerId).post(RequestBody.create(JSON,spmValue)).build();
            OkHttpClient client = new OkHttpClient();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    //响应成功
                    if (response.isSuccessful() ) {
                    }
                    // The response is never inspected, but it is still closed to free the
                    // connection.
                    response.close();
                }
            });
        }
    }

    /**
     * init接口需要参数
     */
    public String getJson(Context context) {
        String userId="";
        String mobileNo="";
        User mUser = SPUtils.getObject(context, "user", User.class);
        if (mUser!=null){
            userId=mUser.getId();
            mobileNo=mUser.getPhone();
        }

        // Assigned only at the end of the try, so any failure while collecting device data returns
        // "" instead of a partial object.
        String json="";
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("platform",("Android"));//手机平台
            jsonObject.put("osVersion",DeviceIdUtils.getSystemVersion());//手机版本
            jsonObject.put("language",DeviceIdUtils.getSystemLanguage());//语言
            // Always sent as an empty string.
            jsonObject.put("resolution","");//分辨率
            jsonObject.put("deviceName",DeviceIdUtils.getDeviceBrand()+" "+DeviceIdUtils.getSystemModel());//品牌和型号
            jsonObject.put("imei",DeviceIdUtils.getIMEI(context));//设备ID
            jsonObject.put("imsi",DeviceIdUtils.getIMSI(context));//IMSI
            jsonObject.put("mccmnc",DeviceIdUtils.getOperator(context));//运营商
            // deviceId repeats the IMEI value rather than using a separate identifier.
            jsonObject.put("deviceId",DeviceIdUtils.getIMEI(context));//客户端id
            jsonObject.put("ip",DeviceIdUtils.getIPAddress(context));//ip地址
            jsonObject.put("wifiMac",DeviceIdUtils.getMac());//Wifi的Mac地址
            jsonObject.put("userId", userId);//用户ID，未登录为空
            jsonObject.put("mobileNo", mobileNo);//手机号
            jsonObject.put("appVersion", VersionUtil.getVersionNameSimple());//app版本号
            jsonObject.put("channel", DeviceIdUtils.getAppMetaData(context,"UMENG_CHANNEL"));//渠道号
            // Index 0 from getLngAndLat is treated as latitude and suffixed "N"; index 1 below is
            // treated as longitude and suffixed "E", whatever the actual hemisphere.
            jsonObject.put("latitude", DeviceIdUtils.getLngAndLat(context,0)+"N");//北纬
            jsonObject.put("longitude", DeviceIdUtils.getLngAndLat(context,1)+"E");//东经
            JSONObject jsonObjectExtAttrs=new JSONObject();
            // The install time is nested inside extAttrs instead of sitting at the top level.
            jsonObjectExtAttrs.put("installDate",DeviceIdUtils.getInstallTime());//app安装时间
            jsonObject.put("extAttrs",jsonObjectExtAttrs);
            json=jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 翻译类名为中文
     */
    public String getName(String simpleName){
        String name="";
        switch (simpleName){
            case "MainFrameActivity":
                // Enter compares against this exact string to skip the page, so changing it
                // changes which page is excluded.
                name="安卓-app主页";
                break;
            case "DiscoveryFragment":
                name="首页";
                break;
            case "CommunityNewFragment":
                name="社区首页";
                break;
            case "CategoryFragment":
                name="类别页面";
                break;
            case "InventoryFragment":
                name="清单页-我的";
                break;
            case "MyFragment":
                name="我的";
                break;
            case "MyInventoryFragment":
                name="我的清单";
                break;
            case "NewRecommendVideoFragment":
                name="推荐清单";
                break;
            case "SettingActivity":
                name="设置";
                break;
            case "FeedbackActivity":
                name="反馈";
                break;
            case "LoginActivity":
                name="登陆页";
                break;
            case "ValidateCodeActivity":
                name="安卓-手机号验证";
                break;
            case "UserInfoDetailActivity":
                name="安卓-用户详情";
                break;
            case "UserInfoEditActivity":
                name="安卓-用户信息编辑";
                break;
            case "BindMobileActivity":
                name="手机号";
                break;
            case "BindMobileInputMobileActivity":
                name="安卓-登陆或绑定手机号输入页";
                break;
            case "AboutActivity":
                name="关于";
                break;
            case "SearchVideoActivity":
                name="搜索页";
                break;
            case "VideoDetailActivity":
                // Enter compares against this string, together with those for
                // UnauditStateActivity, ProblemWebviewActivity and ReplyNoticeActivity, to decide
                // whether the push marker applies.
                name="条目详情页";
                break;
            case "SearchResultActivity":
                name="安卓-搜索结果页";
                break;
            case "VideoSeriesChildActivity":
                name="安卓-分集弹层页";
                break;
            case "VideoPlayActivity":
                // Enter compares against this string to decide whether to attach extInfo.
                name="播放页";
                break;
            case "VideoAllSeriesChildActivity":
                name="安卓-合集列表页";
                break;
            case "WebSourceChildActivity":
                name="安卓-主题页";
                break;
            case "WebSourceMoreActivity":
                name="安卓-域名页";
                break;
            case "DramaSheetActivity":
                name="清单页";
                break;
            case "CreateNewDramaActivity":
                name="创建清单页";
                break;
            case "EditDramaSheetActivity":
                name="编辑清单页";
                break;
            case "AllDramaSheetActivity":
                name="安卓-所有清单（收藏或创建）";
                break;
            case "DramaSheetDetailActivity":
                name="安卓-清单详情页";
                break;
            case "NewFootPrintActivity":
                name="足迹";
                break;
            case "AllSubscribeActivity":
                name="我的订阅";
                break;
            case "AllWatchedActivity":
                name="已看完";
                break;
            case "GuideActivity":
                name="安卓-引导页";
                break;
            case "ShareVideoActivity":
                name="安卓-条目分享页";
                break;
            case "UnauditStateActivity":
                name="条目详情马甲页";
                break;
            case "UnAuditSeachActivity":
                name="搜索马甲页";
                break;
            case "ProblemActivity":
                name="播放页问题页";
                break;
            case "ProblemWebviewActivity":
                name="播放页问题查看页";
                break;
            case "DramaShareResonActivity":
                name="清单分享理由";
                break;
            case "NoticeCenterActivity":
                name="通知中心页";
                break;
            case "NoticeCenterSettingActivity":
                name="通知中心设置页";
                break;
            case "NoticeActivity":
                name="点赞通知";
                break;
            case "TopicDetailsActivity":
                name="话题详情";
                break;
            case "AddTopicActivity":
                name="添加话题";
                break;
            case "NoteActivity":
                name="帖子页";
                break;
            case "AddIsSearchTopicActivity":
                name="搜索话题页";
                break;
            case "ReleaseNoteActivity":
                name="发布帖子页";
                break;
            case "CommentAllActivity":
                name="全部评论";
                break;
            case "ReplyNoticeActivity":
                name="回复通知";
                break;
            case "SubscribesActivity":
                name="订阅通知";
                break;
            case "IInvolvedActivity":
                name="我参与的话题页";
                break;
            case "PersonalActivity":
                name="个人中心详情页";
                break;
            case "MyPersonalActivity":
                name="我的个人中心页";
                break;
            case "OthersPersonalActivity":
                name="其他人的个人中心页";
                break;
            case "OthersInfoAcitviy":
                name="其他人的信息页";
                break;
            case "MyImgViewActivity":
                name="照片选择页";
                break;
            case "AllOthersSubscribeActivity":
                name="他人清单页";
                break;
            case "ComprehensiveVideoFragment":
                name="搜索综合页";
                break;
            case "VideoItemFragment":
                name="条目页";
                break;
            case "WholeWebSiteVideoFragment":
                name="全网";
                break;

            case "SeachDramaFragment":
                name="清单搜索页";
                break;
            case "NewVideoSeriesChildActivity":
                // Shares its name with VideoSeriesChildActivity, so reports cannot tell the two
                // classes apart.
                name="安卓-分集弹层页";
                break;

        }
        return name;
    }

    /**
     * Replaces any earlier listener; the last caller receives all later tracerId and pvId
     * callbacks.
     */
    public static void setPresenterListener(Presenter presenter) {
        StatisticsPresenter.mPresenter = presenter;
    }
}
