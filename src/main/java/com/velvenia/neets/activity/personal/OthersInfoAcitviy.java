/*
 * Shows another user's profile page. It reads the user's id, name and avatar from the launching
 * intent, builds request headers, then sends five independent requests: profile signature,
 * subscription total, created series, favorite series and notes. The callbacks fill the shared
 * fields seriesList, totalCount, subscribeCount and noteBean. updateSeriesView and
 * updateNoteVisibility turn those fields into visible or hidden sections, using whatever has
 * arrived when they run. After the first layout pass a scroll listener fades the title bar in over
 * the height of the header frame.
 */
package com.velvenia.neets.activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.InventoryAdapter;
import com.velvenia.neets.adapter.OthersNoteAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.communitybean.OthersNoteBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoResult;
import com.velvenia.neets.model.result.VideoSriesResult;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StatusBarUtil;
import com.velvenia.neets.views.CustomView.CircleImageView;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;
import com.velvenia.neets.views.HomeDividerItemDecoration;
import com.velvenia.neets.views.ObservableScrollView;
import com.velvenia.neets.views.ScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：他人个人资料页
 */
public class OthersInfoAcitviy extends AppCompatActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener{

    /**
     * Placeholder image and text for the notes area; updateNoteVisibility shows them whenever no
     * notes list could be read.
     */
    private ImageView emptyImage;
    private TextView emptyText;
    private LinearLayout noteLayout;
    private RelativeLayout backLayout;
    private TextView infoText;
    private TextView nameText;
    private ScrollRecyclerView seriesRecyclerView;
    private InventoryAdapter inventoryAdapter;
    private FrameLayout frameLayout;
    private TextView toolbarTitle;
    private ObservableScrollView scrollView;
    private CircleImageView avatarView;
    private RelativeLayout titleBarLayout;
    private StatusBarUtil statusBarUtil;
    private LinearLayout seriesLayout;
    private View seriesDivider;//系列片单下细线
    private TextView allButton;
    private LRecyclerView noteRecyclerView;
    private OthersNoteAdapter noteAdapter;
    private LRecyclerViewAdapter noteWrapperAdapter;
    private TextView titleName;
    private CustomProgressDialog progressDialog;
    /**
     * Built once in onCreate and passed only by requestUserInfo; requestNotes passes null instead,
     * and the HttpTask calls shown take no header map.
     */
    private HashMap<String, String> headers;
    //网络请求
    private int pageNo = 1;
    /**
     * Shared by the subscription, created and favorite requests; with pageNo at 1 and nothing here
     * changing either value, each of them asks only for the first 30 records.
     */
    private int pageSize = 30;
    /**
     * Id of the profile owner from the "updateUserId" extra; it is appended to every request path
     * and handed on to OthersPersonalActivity and InventoryAdapter.
     */
    private String userId;
    private String userName;
    /**
     * Starts from the "avter" extra; when that is empty the user-info response fills it, so the
     * avatar click sends whichever value is present at click time.
     */
    private String avatarUrl;
    private String logTag = "ht----";
    /**
     * Replaced by the favorites page from getCreateList, whose items are then copied into
     * seriesList.
     */
    private List<HotListBean> favoriteList=new ArrayList<>();
    /**
     * Created series and favorite series are appended here in the order their responses arrive;
     * updateSeriesView prunes this list in place before giving it to inventoryAdapter.
     */
    private ArrayList<HotListBean> seriesList=new ArrayList<>();

    private int subscribeCount=0;//他人的我的全部订阅个数
    /**
     * getOtherCreate assigns its total and getCreateList adds its own, so created 5 then favorites
     * 3 gives 8; updateSeriesView then subtracts one per removed empty series, so two removals
     * leave 6.
     */
    private int totalCount;//系列,包括收藏
    /**
     * requestNotes asks for page notePageNo of this size, that is page 1 with 40 notes; no code
     * shown advances notePageNo.
     */
    private int notePageSize=40;
    private int notePageNo=1;
    /**
     * Parsed notes response; it stays null until requestNotes gets a body, and
     * updateNoteVisibility treats null as having no notes.
     */
    private OthersNoteBean noteBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peresona_others);
        // The activity must be started with extras: getExtras returns null when there are none,
        // and the next line would then throw.
        Bundle bundle=getIntent().getExtras();
        userId=bundle.getString("updateUserId");
        avatarUrl=bundle.getString("avter");
        userName=bundle.getString("updateUserName");

        headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Connection", "keep-alive");
        // The Authorization header carries the stored user's id only when that user is logged in
        // and has an id; in every other case it is sent as "userId=" with nothing after it.
        User user = SPUtils.getObject(this, "user", User.class);
        if (user != null) {
            if (user.isLogin()&&user.getId()!=null) {
                headers.put("Authorization", "userId=" + user.getId());
            } else {
                headers.put("Authorization", "userId=");
            }
        } else {
            headers.put("Authorization", "userId=");
        }
        headers.put("Content-Type", "application/json");

        // initViews must run before loadData, because the callbacks touch views and the progress
        // dialog created there.
        initViews();
        loadData();

        // Registered after initViews, because the listener reads frameLayout, titleBarLayout and
        // scrollView.
        setupScrollListener();
        // On API levels above 19 the translucent-status bit is ORed into the window's attribute
        // flags, which keeps the other flags as they are.
        if (Build.VERSION.SDK_INT > 19) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
        }
    }
    /**
     * Waits for a layout pass so that frameLayout has a measured height. scrollHeight is stored
     * first and the scroll listener attached after it, so onScrollChanged never runs while
     * scrollHeight is still 0.
     */
    private void setupScrollListener() {
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollHeight = frameLayout.getHeight();//标题栏的高度
                scrollView.setScrollViewListener(OthersInfoAcitviy.this);
            }
        });
    }

    /**
     * The five requests go out back to back without waiting on each other. Their callbacks can
     * arrive in any order, which is why the series section is rebuilt from shared fields rather
     * than from any single response.
     */
    private void loadData() {
        requestUserInfo();
        getSubscribe();//获取订阅
        getOtherCreate();//获取他人创建列表
        getCreateList();//获取收藏系列
        requestNotes();//获取帖子
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        Log.i(logTag, "initData: ===urlhttps://service.example/api/users/userInfo/"+userId);
        // The callbacks post their work through runOnUiThread before touching any view.
        NetClient.getNetClient().CallFormBody("https://service.example/api/users/userInfo/"+userId, headers, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OthersInfoAcitviy.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A body without a "data" object throws JSONException here, which
                            // sends control to the catch block below.
                            JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
                            String sign = jsonObject.optString("sign");
                            // The avatar from the response is used only when the intent gave none,
                            // so an avatar passed in by the caller always wins.
                            if (avatarUrl == null||TextUtils.isEmpty(avatarUrl)) {
                                avatarUrl = jsonObject.optString("avter");
                                if (!TextUtils.isEmpty(avatarUrl)) {
                                    Glide.with(OthersInfoAcitviy.this).load(avatarUrl).into(avatarView);
                                }
                            }
                            // optString gives "" for a missing key and the text "null" for a JSON
                            // null value, so both cases show the fallback line instead of a
                            // signature.
                            if (sign.equals("") || sign.equals("null")) {
                                infoText.setText("这个人太懒了，什么也没留下");
                            } else {
                                infoText.setText(sign);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            String message = getString(R.string.common_interface_exception);
                            // Tries to read the top-level "message" from the body; if the body is
                            // not JSON, or has no message, the generic error string set above is
                            // kept.
                            try {
                                message = new JSONObject(response).optString("message", message);
                            } catch (JSONException ignored) {
                            }
                            Toast.makeText(OthersInfoAcitviy.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取他人创建列表
     */
    public void getOtherCreate() {
        // Loads the first page of series this user created; the items are appended to seriesList
        // and the response total is assigned to totalCount.
        String url="https://service.example/api/col-videos-recommend/other-create/"+userId;
        url+="?pageNo="+pageNo+"&pageSize="+pageSize;
        HttpTask task=new HttpTask(this);
        Log.i("HAHAH", "getMylist: "+url);
        Log.i("HAHAH", "getMylist: "+url);
        task.execute(url, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // A code of -1 from HttpTask marks a connection failure. Any other code means a
                // body that is parsed as BaseResult, whose data field is itself a JSON string that
                // gets parsed a second time below.
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    // Even when the body can't be parsed, the series section is redrawn from
                    // whatever seriesList already holds.
                    if (baseResult==null) {
                        Log.i(logTag, "callBack: nicicn");
                        updateSeriesView();
                    } else {
                        // Only the code string "0" counts as success; any other code shows the
                        // server message below.
                        if (baseResult.getCode().equals("0")) {
                            String json = (String) baseResult.getData();
                            if (!TextUtils.isEmpty(json)) {
                                Log.i("TAG", "mylist" + json);
                                VideoSriesResult homeBean = JSON.parseObject(json, new TypeReference<VideoSriesResult<HotListBean>>() {
                                });
                                if (homeBean != null) {
                                    if (homeBean.getList() != null) {
                                        ArrayList<HotListBean> mylist = homeBean.getList();
                                        if (homeBean.getTotal() != null) {
                                            // The total arrives as a string; a value that isn't
                                            // numeric makes parseInt throw NumberFormatException.
                                            totalCount = Integer.parseInt(homeBean.getTotal());
                                        }
                                        // This success path doesn't redraw the view itself. The
                                        // items appear the next time updateSeriesView runs, and
                                        // getCreateList's callback calls it on every outcome.
                                        seriesList.addAll(mylist);

                                    }
                                }

                            } else {//返回参数有问题
                                updateSeriesView();
                                Log.i("TAG", "mylist=qqq" + json);
                            }
                        } else {//返回码不是0
                            Toast.makeText(OthersInfoAcitviy.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                } else {//服务器连接异常
                    // On connection failure the loading dialog is closed here, because this path
                    // never reaches updateSeriesView.
                    progressDialog.dismiss();
                    Toast.makeText(OthersInfoAcitviy.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 获取所有的订阅
     */
    public void getSubscribe(){
        // Keeps only the total count of the user's subscription records and adds it to
        // subscribeCount, for example "4" takes it from 0 to 4. The records themselves are
        // discarded. A count above 0 keeps the series section visible even when seriesList is
        // empty.
        HttpTask task=new HttpTask(this);
        String url = "https://service.example/api/video/subscribe-records/"+userId;
        url += "?pageNo=" + pageNo + "&pageSize=" + pageSize; //携带分页参数
        Log.i("TAG","getMySubscribeList: "+url);
        task.execute(url, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                Log.i("ht-----", "获取订阅列表=="+result.result);
                if (result.code!=-1){
                    BaseResult baseResult= JSON.parseObject(result.result,new TypeReference<BaseResult<String>>(){});
                    if (baseResult!=null){
                        if (baseResult.getCode().equals("0")){
                            String json = (String) baseResult.getData();
                            Log.i("ht-----", "获取订阅列表"+json);
                            if (!TextUtils.isEmpty(json)) {
                                VideoResult homeBean = JSON.parseObject(json, new TypeReference<VideoResult>() {});
                                if(homeBean != null) {
                                    if (homeBean != null) {
                                        // parseInt throws NumberFormatException when the total is
                                        // missing or not numeric.
                                        int subscribe = Integer.parseInt(homeBean.getTotal());
                                        subscribeCount = subscribeCount + subscribe;
                                    }
                                }
                            }
                        }else {
                            Toast.makeText(OthersInfoAcitviy.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }else {//服务器连接异常
                    Toast.makeText(OthersInfoAcitviy.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 请求全部note
     */
    private void requestNotes(){
        // No headers are sent with this request; the page and its size come from notePageNo and
        // notePageSize.
        String url = "http://app.service.example/api/community/user/detail/"+userId;
        url+="?pageNo="+notePageNo+"&pageSize="+notePageSize;
        Log.i(logTag, "getMynote: ---"+url);
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int errorCode) {
                // On failure the empty placeholder still gets shown, because updateNoteVisibility
                // sees noteBean still null.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OthersInfoAcitviy.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        updateNoteVisibility();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                Log.i(logTag, "帖子onResponse: ."+response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The whole body is mapped straight to OthersNoteBean, with no BaseResult
                        // wrapper unwrapped first.
                        noteBean =JSON.parseObject(response, OthersNoteBean.class);
                        updateNoteVisibility();
                    }
                });

            }
        });
    }

    /**
     * 判断笔记是否为空
     */
    private void updateNoteVisibility() {
        // A bean whose notes list is non-null shows the list, even when that list is empty; a null
        // bean or a null notes list hides the list and shows the placeholder. addData is called
        // once for each response handled.
        if (noteBean!=null) {
            if (noteBean.getNotes()!=null) {
                noteLayout.setVisibility(View.VISIBLE);
                noteRecyclerView.setVisibility(View.VISIBLE);
                noteAdapter.addData(noteBean);
            } else {
                noteLayout.setVisibility(View.GONE);
                noteRecyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            noteLayout.setVisibility(View.GONE);
            noteRecyclerView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理系列片单
     */
    private void updateSeriesView() {
        // The section is hidden only when there are no collected series and no subscriptions; for
        // example a subscription total of 2 with no series still shows the section.
        if (seriesList.size()==0&&subscribeCount==0){
            seriesLayout.setVisibility(View.GONE);
            seriesDivider.setVisibility(View.GONE);
            seriesRecyclerView.setVisibility(View.GONE);
        }else {
            // For more than 10 series, series with a count of 0 are dropped first. Then the list
            // is cut to 10, and a marker item titled "Personal" is appended when exactly 10
            // remain. For example 14 series with 2 empty give 12, then 10, then 11 items with the
            // marker; 12 series with 4 empty give 8 items and no marker.
            if (seriesList.size() > 10) {
                //中间清除无视频的系列
                for (int i = 0; i < seriesList.size(); i++) {
                    if (seriesList.get(i).getSeriesCount() == 0) {
                        seriesList.remove(i);
                        // Stepping i back re-checks the element that the removal shifted into slot
                        // i, so two empty series side by side are both removed; each removal also
                        // lowers totalCount by one.
                        i--;
                        totalCount--;
                    }
                }
                if (seriesList.size() > 10) {//只保留前10个系列
                    // There is no increment: each removal shifts the next item into index 10, and
                    // the loop runs until exactly 10 items remain.
                    for (int i = 10; i < seriesList.size(); ) {
                        seriesList.remove(i);
                    }
                }
                // The list can only be 10 or fewer at this point, so the check passes only when it
                // was trimmed to exactly 10.
                if (seriesList.size() >= 10) {
                    HotListBean item=new HotListBean();
                    item.setTitle("Personal");
                    seriesList.add(item);
                }

            } else {
                //中间清除无视频的系列
                for (int i = 0; i < seriesList.size(); i++) {
                    if (seriesList.get(i).getSeriesCount() == 0) {
                        seriesList.remove(i);
                        i--;
                        totalCount--;
                    }
                }
            }
            seriesLayout.setVisibility(View.VISIBLE);
            seriesDivider.setVisibility(View.VISIBLE);
            seriesRecyclerView.setVisibility(View.VISIBLE);
            // Checked again because the pruning above can empty a list that was not empty before.
            if (seriesList.size()==0&&subscribeCount==0){
                seriesLayout.setVisibility(View.GONE);
                seriesDivider.setVisibility(View.GONE);
                seriesRecyclerView.setVisibility(View.GONE);
            }else {
                // The adapter is told the list belongs to someone else and which user it is; it
                // then gets the subscription count, the pruned list and the adjusted total.
                inventoryAdapter.setOwn(false,userId);
                inventoryAdapter.setSize(subscribeCount,seriesList,totalCount);
            }
        }
        // The loading dialog normally closes here, once getCreateList's callback calls this
        // method.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    /**
     * 初始化相关View
     */
    private void initViews() {
        //加载动画
        progressDialog = CustomProgressDialog.show(this, "数据加载中", true, null);

        statusBarUtil = new StatusBarUtil();
        // The status bar starts in the same colour that onScrollChanged gives the fully scrolled
        // title bar.
        StatusBarUtil.setStatusBarColor(this, Color.rgb(255, 220, 72));

        titleName = (TextView) findViewById(R.id.title_name);

        backLayout = (RelativeLayout) findViewById(R.id.img_back);
        emptyImage = (ImageView) findViewById(R.id.imgView) ;
        emptyText = (TextView) findViewById(R.id.nothing) ;
        noteLayout = (LinearLayout) findViewById(R.id.linear_layout);
        titleBarLayout = (RelativeLayout) findViewById(R.id.relative_layout);
        seriesLayout = (LinearLayout) findViewById(R.id.layout);
        seriesDivider = findViewById(R.id.view);
        allButton = (TextView) findViewById(R.id.tv_all);
        // Opens OthersPersonalActivity, passing only the profile owner's id.
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OthersInfoAcitviy.this, OthersPersonalActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("updateUserId",userId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        toolbarTitle = (TextView) findViewById(R.id.tv_title);
        scrollView = (ObservableScrollView) findViewById(R.id.nestescrollview);
        avatarView = (CircleImageView) findViewById(R.id.userLogoImageView);
        // Opens MyImgViewActivity with the avatar URL as it stands at click time and "isMy" set to
        // "Not".
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OthersInfoAcitviy.this, MyImgViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("avter",avatarUrl);
                bundle.putString("isMy","Not");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        nameText = (TextView) findViewById(R.id.tv_name);
        infoText = (TextView) findViewById(R.id.tv_info);
        seriesRecyclerView = (ScrollRecyclerView) findViewById(R.id.mRecyclerView);
        noteRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView_note);


        // Vertical notes list. Change animations are turned off and nested scrolling is disabled,
        // so the list moves with the outer ObservableScrollView instead of scrolling by itself.
        noteRecyclerView.setLayoutManager(new LinearLayoutManager(OthersInfoAcitviy.this, LinearLayoutManager.VERTICAL, false));
        //设置底部加载颜色
        noteRecyclerView.setFooterViewColor(R.color.userinfo_edit_tip_normal, R.color.userinfo_edit_tip_normal, android.R.color.white);
        //设置底部加载提示
        noteRecyclerView.setFooterViewHint("拼命加载中", "到底了,没有更多数据了", "网络不给力啊，点击再试一次吧");
        ((SimpleItemAnimator) noteRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        noteAdapter = new OthersNoteAdapter(this);
        noteWrapperAdapter = new LRecyclerViewAdapter(noteAdapter);
        noteRecyclerView.setAdapter(noteWrapperAdapter);
        //添加分割线
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.delive_height)
                .setColorResource(R.color.line)
                .build();
        noteRecyclerView.addItemDecoration(divider);

        noteRecyclerView.setNestedScrollingEnabled(false);



        // The series row is a horizontal list with nested scrolling off, so it is swiped sideways
        // inside the vertical page.
        LinearLayoutManager linearManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        linearManager.setSmoothScrollbarEnabled(true);
        linearManager.setAutoMeasureEnabled(true);
        seriesRecyclerView.setLayoutManager(linearManager);
        seriesRecyclerView.setHasFixedSize(true);
        seriesRecyclerView.setFocusable(false);
        //不滑动
        seriesRecyclerView.setNestedScrollingEnabled(false);
        backLayout.setOnClickListener(this);
        inventoryAdapter = new InventoryAdapter(this);
        seriesRecyclerView.addItemDecoration(new HomeDividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
        seriesRecyclerView.setAdapter(inventoryAdapter);


        // An avatar passed in the intent is shown at once; when it is empty, requestUserInfo loads
        // it later from the response.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this).load(avatarUrl).into(avatarView);
        }
        // The name comes only from the intent extra; a missing extra leaves the name view blank.
        nameText.setText(userName);
    }

    @Override
    public void onClick(View view) {
        // Only the back layout is registered with this listener, and clicking it closes the page.
        switch (view.getId()) {
            case R.id.img_back:
                finish();

                break;
        }
    }

    /**
     * 获取系列收藏列表
     */
    public void getCreateList() {
        // Loads the first page of the user's favorite series. Its total is added to totalCount and
        // its items are appended to seriesList. Every outcome ends in updateSeriesView, which is
        // the usual place where the loading dialog closes.
        HttpTask task=new HttpTask(this);
        String url = "https://service.example/api/col-videos-recommend/other-favorite/"+userId;
        url += "?pageNo=" + pageNo + "&pageSize=" + pageSize; //携带分页参数
        Log.i(logTag,"getCreateList: ====="+url);
        task.execute(url, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code!=-1){
                    BaseResult baseResult= JSON.parseObject(result.result,new TypeReference<BaseResult<String>>(){});
                    if (baseResult!=null){
                        if (baseResult.getCode().equals("0")){
                            String json = (String) baseResult.getData();
                            if (!TextUtils.isEmpty(json)) {
                                VideoSriesResult homeBean = JSON.parseObject(json, new TypeReference<VideoSriesResult<HotListBean>>() {});
                                Log.i(logTag, "callBack: nnn==="+json);
                                if(homeBean != null) {
                                    if (homeBean != null) {
                                        if (homeBean.getList()!=null){
                                            favoriteList = homeBean.getList();

                                            if (homeBean.getTotal() != null) {
                                                totalCount=totalCount+ Integer.parseInt(homeBean.getTotal());
                                            }
                                            if(favoriteList!=null){
                                                seriesList.addAll(favoriteList);
                                            }
                                        }
                                    }
                                }
                                updateSeriesView();
                            } else {
                                updateSeriesView();
                            }
                        }else {
                            Toast.makeText(OthersInfoAcitviy.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                            updateSeriesView();
                        }

                    } else {
                        updateSeriesView();
                    }
                }else {//服务器连接异常
                    Toast.makeText(OthersInfoAcitviy.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    updateSeriesView();
                }
            }
        });
    }

    /**
     * Height of the header frame, taken after the first layout pass; it is the scroll distance
     * over which the title bar fades in.
     */
    private int scrollHeight;
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // With a scroll of 0 or less the title bar is fully transparent and the title text is
        // cleared.
        if (y <= 0) {   //设置标题的背景颜色
            titleBarLayout.setBackgroundColor(Color.argb((int) 0, 255, 220, 72));
            StatusBarUtil.setStatusBarColor(this, Color.argb(0, 0, 0, 0));
            titleName.setText("");

        } else if (y > 0 && y <= scrollHeight) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
            // Opacity grows in proportion to the scroll. For scrollHeight 600 and y 150, scale is
            // 0.25 and alpha is 63.75, which the cast turns into 63.
            float scale = (float) y / scrollHeight;
            float alpha = (255 * scale);
            titleBarLayout.setBackgroundColor(Color.argb((int) alpha, 255, 220, 72));
            StatusBarUtil.setStatusBarColor(this, Color.argb(0, 0, 0, 0));
            titleName.setText(userName);

        } else {    //滑动到banner下面设置普通颜色
            // Past the header the title bar is opaque and the status bar takes the same solid
            // colour.
            StatusBarUtil.setStatusBarColor(this, Color.rgb(255, 220, 72));
            titleBarLayout.setBackgroundColor(Color.argb((int) 255, 255, 220, 72));
            titleName.setText(userName);

        }
        int scrollY = y;
        // Maximum scroll offset: the content height minus the height of the scroll view itself.
        int totalHeight = scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight();
        if (scrollY == totalHeight) {//判断滚动到底部
        }
    }
}
