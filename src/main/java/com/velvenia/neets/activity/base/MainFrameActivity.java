package com.velvenia.neets.activity.base;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.Discovery.DiscoveryFragment;
import com.velvenia.neets.activity.community.CommunityNewFragment;
import com.velvenia.neets.activity.community.ReplyNoticeActivity;
import com.velvenia.neets.activity.detail.CategoryFragment;
import com.velvenia.neets.activity.detail.ProblemWebviewActivity;
import com.velvenia.neets.activity.detail.UnauditStateActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.inventory.InventoryFragment;
import com.velvenia.neets.activity.my.MyFragment;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.communitybean.MsgTypeNum;
import com.velvenia.neets.model.event.BadgeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.DeviceIdUtils;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.UMengUtils;
import com.velvenia.neets.util.VersionUtil;
import com.velvenia.neets.views.CustomView.TabMenuView;
import com.velvenia.neets.views.upgrade.UpgradeDialogMgr;
import com.velvenia.neets.views.upgrade.VersionCheckUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Main screen hosting five bottom tabs, each backed by one fragment. The community tab is selected
 * on start, and a push-launch intent may open a further page on top of it.
 */
public class MainFrameActivity extends BaseActivity implements View.OnClickListener{



    @Override
    protected int getContentView() {
        return R.layout.activity_main_mainframe;
    }

    private TabMenuView discoveryTab;

    private TabMenuView categoryTab;
    private TabMenuView inventoryTab;
    private TabMenuView myTab;
    private TabMenuView communityTab;

    private Fragment discoveryFragment;

    private Fragment categoryFragment;

    private Fragment inventoryFragment;
    private Fragment myFragment;
    private CommunityNewFragment communityFragment;

    @Override
    protected void initComponent() {
        discoveryTab = (TabMenuView) findViewById(R.id.activity_main_discovery);
        discoveryTab.init(R.drawable.main_tab_discovery, getString(R.string.main_tab_discovery));
        discoveryTab.setOnClickListener(this);
        communityTab= (TabMenuView) findViewById(R.id.activity_main_community);
        communityTab.init(R.drawable.main_tab_community,getString(R.string.main_tab_community));
        communityTab.setOnClickListener(this);

        categoryTab = (TabMenuView) findViewById(R.id.activity_main_category);
        categoryTab.init(R.drawable.main_tab_category, getString(R.string.main_tab_category));
        categoryTab.setOnClickListener(this);

        inventoryTab = (TabMenuView) findViewById(R.id.activity_main_inventory);
        inventoryTab.init(R.drawable.main_tab_inventory, getString(R.string.main_tab_inventory));
        inventoryTab.setOnClickListener(this);
        myTab = (TabMenuView) findViewById(R.id.activity_main_my);
        myTab.init(R.drawable.main_tab_my, getString(R.string.main_tab_my));
        myTab.setOnClickListener(this);

        if (discoveryFragment == null) {
            discoveryFragment = new DiscoveryFragment();
        }

        if (categoryFragment == null) {
            categoryFragment = new CategoryFragment();
        }
        if(inventoryFragment == null){
            inventoryFragment = new InventoryFragment();
        }
        if (myFragment == null) {
            myFragment = new MyFragment();
        }
        if (communityFragment==null){
            communityFragment=new CommunityNewFragment();
        }

        // The default fragment must match the tab marked selected just below, so the two calls
        // change together.
        setDefaultFragment(communityFragment);

        communityTab.setSelected();

        //初始化
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Handles only the intent that started the activity. Later intents arrive through
        // onNewIntent, which repeats the same routing.
        sendIntent();

        showNewMsgBadge();

        // 推送插件与版本检查
        pluginPlatformInterface = new JPluginPlatformInterface(getApplicationContext());
        new VersionCheckUtil(this).checkVersion("https://videoapp.example/api/app-version/latest/");
        // 审核开关状态
        auditState();
    }
    private JPluginPlatformInterface pluginPlatformInterface;
    /**
     * 首次进入，判断是否有意图
     */
    public void sendIntent(){
        // FLG "1" opens a video page by VideoId, "3" opens the URL extra in a web page, and "4"
        // opens the reply notice list. Any other value is ignored here. "add_video" is handled
        // only in onNewIntent.
        if (getIntent().hasExtra("FLG")){
            String flg = getIntent().getStringExtra( "FLG" );
            String VideoId = getIntent().getStringExtra( "VideoId" );
            String VideoName = getIntent().getStringExtra( "VideoName" );
            String VideoUrl = getIntent().getStringExtra( "URL" );

            if (flg.equals( "1" )){
                if (StringUtil.isNotEmpty(VideoId)){

                    // 审核模式跳转到不同的页面
                    if(SPUtils.readBoolean( MainFrameActivity.this, "AuditState")) {
                        Intent intent = new Intent( MainFrameActivity.this, VideoDetailActivity.class );
                        intent.putExtra( "VideoId", VideoId );
                        intent.putExtra( "VideoName", VideoName );
                        // 避免重叠打开同一个页面
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity( intent );
                    } else {
                        Intent intent = new Intent( MainFrameActivity.this, UnauditStateActivity.class );
                        intent.putExtra( "VideoId", VideoId );
                        intent.putExtra( "VideoName", VideoName );
                        // 避免重叠打开同一个页面
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity( intent );
                    }
                }
            }else if (flg.equals( "3" )){
                if (StringUtil.isNotEmpty(VideoUrl)){
                    Intent intent  = new Intent( MainFrameActivity.this, ProblemWebviewActivity.class );
                    intent.putExtra( "URL",VideoUrl );
                    // 避免重叠打开同一个页面
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity( intent );
                }
            }else if (flg.equals( "4" )){
                startActivity( new Intent(MainFrameActivity.this, ReplyNoticeActivity.class) );
                return;
            }
        }
    }


    @Override
    protected int getTintColor() {
        return Color.parseColor("#FFDC48");
    }

    @Override
    protected int getFragmentView() {
        return R.id.activity_main_container;
    }

    /**
     * Each branch selects exactly one tab and clears the other four. A new tab has to be cleared
     * in every branch and in swichfragemnt.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_main_discovery:
                changeFragment(discoveryFragment,false);
                discoveryTab.setSelected();
                categoryTab.clearSelected();
                inventoryTab.clearSelected();
                myTab.clearSelected();
                communityTab.clearSelected();
                dramaEvent("首页");
                break;
            case R.id.activity_main_community:
                changeFragment(communityFragment,false);
                myTab.clearSelected();
                communityTab.setSelected();
                categoryTab.clearSelected();
                discoveryTab.clearSelected();
                inventoryTab.clearSelected();
                dramaEvent("话题");

                break;
            case R.id.activity_main_category:
                changeFragment(categoryFragment,false);

                categoryTab.setSelected();
                discoveryTab.clearSelected();
                inventoryTab.clearSelected();
                myTab.clearSelected();
                communityTab.clearSelected();

                dramaEvent("类别");

                break;
            case R.id.activity_main_inventory:
                changeFragment( inventoryFragment,false);
                inventoryTab.setSelected();
                categoryTab.clearSelected();
                discoveryTab.clearSelected();
                myTab.clearSelected();
                communityTab.clearSelected();
                dramaEvent("清单");
                break;
            case R.id.activity_main_my:
                changeFragment( myFragment,false);
                myTab.setSelected();
                inventoryTab.clearSelected();
                categoryTab.clearSelected();
                discoveryTab.clearSelected();
                communityTab.clearSelected();
                dramaEvent("我的");
                break;
        }
   }
    @Override
    protected void onResume() {
        // Static flag that is true only between onResume and onPause of this activity.
        isForeground = true;
        super.onResume();
        UMengUtils.onResume(this);
        UMengUtils.onPageStart("MainActivity");
    }
    @Override
    public void onStop() {
        super.onStop();
        pluginPlatformInterface.onStop(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        pluginPlatformInterface.onStart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is forwarded to the push plugin. All other results go only to
        // super.
        if(requestCode == 10001){
            pluginPlatformInterface.onActivityResult(this, requestCode, resultCode, data);
        }
    }
    @Override
    protected void onDestroy() {
        UpgradeDialogMgr.hideDialog();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
        UMengUtils.onPause(this);
        UMengUtils.onPageEnd("MainActivity");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // There is no setIntent call, so getIntent still returns the launch intent after this
        // runs.
        if (intent.hasExtra("FLG")){
            String flg = intent.getStringExtra( "FLG" );
            String VideoId = intent.getStringExtra( "VideoId" );
            String VideoName = intent.getStringExtra( "VideoName" );
            String VideoUrl = intent.getStringExtra( "URL" );

            if (flg.equals( "1" )){
                if (StringUtil.isNotEmpty(VideoId)){

                    // 审核模式跳转到不同的页面
                    if(SPUtils.readBoolean( MainFrameActivity.this, "AuditState")) {
                        Intent intent1 = new Intent( MainFrameActivity.this, VideoDetailActivity.class );
                        intent1.putExtra( "VideoId", VideoId );
                        intent1.putExtra( "VideoName", VideoName );
                        // 避免重叠打开同一个页面
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity( intent1 );
                    } else {
                        Intent intent1 = new Intent( MainFrameActivity.this, UnauditStateActivity.class );
                        intent1.putExtra( "VideoId", VideoId );
                        intent1.putExtra( "VideoName", VideoName );
                        // 避免重叠打开同一个页面
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity( intent1 );
                    }
                }
            }else if (flg.equals( "3" )){
                if (StringUtil.isNotEmpty(VideoUrl)){
                    Intent intent1  = new Intent( MainFrameActivity.this, ProblemWebviewActivity.class );
                    intent1.putExtra( "URL",VideoUrl );
                    // 避免重叠打开同一个页面
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity( intent1 );
                }
            }else if (flg.equals( "4" )){
                startActivity( new Intent(MainFrameActivity.this, ReplyNoticeActivity.class) );
                return;
            }else if (flg.equals( "add_video" )){
                swichfragemnt();
            }
        }
    }

    /**
     * 切换分类
     */
    public void swichfragemnt(){
        // Mirrors the category branch of onClick, minus the dramaEvent call.
        changeFragment( categoryFragment,false);
        categoryTab.setSelected();
        discoveryTab.clearSelected();
        inventoryTab.clearSelected();
        myTab.clearSelected();
        communityTab.clearSelected();
    }


    // 两次返回键退出程序
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so super never handles it. Other keys fall through to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Two-second window. On the first press lastBackPressTime is 0, so the difference is
            // huge and the toast shows. A second press at +1500 ms finishes the activity. A press
            // at +2500 ms shows the toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 查询审核开关状态
     */
    public void auditState(){
        // The channel code is read from the manifest meta-data key UMENG_CHANNEL and sent as a
        // query parameter.
        String channelCode = DeviceIdUtils.getAppMetaData( MainFrameActivity.this, "UMENG_CHANNEL" );
        HttpTask task = new HttpTask(this);
        task.addParam("platform","0");
        task.addParam("channelCode",channelCode);
        task.addParam("versionNo", VersionUtil.getVersionNameSimple());
        task.execute("https://videoapp.example/api/sys-app-audits/audit-state", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // On code -1 only a toast is shown and the saved AuditState keeps its previous
                // value.
                if (result.code == -1) {
                    Toast.makeText( MainFrameActivity.this, getString(R.string.common_interface_exception) , Toast.LENGTH_SHORT).show();
                }else {
                    BaseResult<String> booleanBaseResult = JSON.parseObject( result.result, new TypeReference<BaseResult<String>>() {} );
                    if (booleanBaseResult != null && booleanBaseResult.getData() != null) {
                        // The mapping is inverted: data "false" stores true, and any other string,
                        // "true" included, stores false.
                        if (booleanBaseResult.getData().equals( "false" )){
                            SPUtils.saveBoolean(MainFrameActivity.this, "AuditState",true );
                        }else {

                            SPUtils.saveBoolean(MainFrameActivity.this, "AuditState",false );
                        }
                    }
                }
            }
        });
    }

    /**
     * 首页底部bar点击
     * @param type
     */

    public void dramaEvent(String type){
        // If put throws, the event is still sent, with an object that lacks the "tab" key.
        JSONObject mjsonObject = null;
        try {
            mjsonObject = new JSONObject();
            mjsonObject.put("tab", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("Main","MainFramaActivity","bottomBar","count","底bar",mjsonObject);
    }

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /*
    说说 未读消息
     */
    private Badge messageBadge;
    /**
     * Any MsgTypeNum event shows a badge fixed at 1 on the community tab, whatever the event
     * holds. It runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMsgTypeNum(MsgTypeNum msgTypeNum){

        if (messageBadge == null){
            messageBadge = new QBadgeView( this ).bindTarget(communityTab)
                    .setBadgeNumber(1)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setBadgeTextSize(4,true)
                    .setGravityOffset(20,0,true)
                    .setBadgeTextColor(Color.parseColor("#E84E40"))
                    .stroke(Color.parseColor("#FFFFFF"), 1, true)
                    .setShowShadow(false);
        }else {
            // The previous badge is hidden before a new one is bound, so repeated events leave
            // only one badge visible. The same styling appears in showNewMsgBadge, so the two must
            // change together.
            messageBadge.hide(true);
            messageBadge = new QBadgeView( this ).bindTarget(communityTab)
                    .setBadgeNumber(1)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setBadgeTextSize(4,true)
                    .setGravityOffset(20,0,true)
                    .setBadgeTextColor(Color.parseColor("#E84E40"))
                    .stroke(Color.parseColor("#FFFFFF"), 1, true)
                    .setShowShadow(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BadgeEvent(BadgeEvent badgeEvent){
        // This event can only hide the badge. An event with IsShow() true does nothing here.
        if (!badgeEvent.IsShow()){
            if (messageBadge != null){
                messageBadge.hide(true);
            }
        }
    }

    /**
     * 推送消息
     */
    public static boolean isForeground = false;

    private void showNewMsgBadge(){
        // Persisted flag read once at startup, default false. When it is true, the badge is
        // rebuilt exactly as in getEventMsgTypeNum.
        boolean isNewMsg= (boolean) SPUtils.get( this,"isHasNewMsg",false );
        if (isNewMsg){

            if (messageBadge == null){
                messageBadge = new QBadgeView( this).bindTarget(communityTab)
                        .setBadgeNumber(1)
                        .setBadgeGravity(Gravity.END | Gravity.TOP)
                        .setBadgeTextSize(4,true)
                        .setGravityOffset(20,0,true)
                        .setBadgeTextColor(Color.parseColor("#E84E40"))
                        .stroke(Color.parseColor("#FFFFFF"), 1, true)
                        .setShowShadow(false);
            }else {
                messageBadge.hide(true);
                messageBadge = new QBadgeView( this).bindTarget(communityTab)
                        .setBadgeNumber(1)
                        .setBadgeGravity(Gravity.END | Gravity.TOP)
                        .setBadgeTextSize(4,true)
                        .setGravityOffset(20,0,true)
                        .setBadgeTextColor(Color.parseColor("#E84E40"))
                        .stroke(Color.parseColor("#FFFFFF"), 1, true)
                        .setShowShadow(false);
            }
        }
    }

}
