/*
 * Builds the user's personal page: a profile header, a horizontal inventory strip and a vertical
 * list of notes. onCreate binds the views, shows a progress dialog and calls initData, which reads
 * the cached user from SPUtils and starts four requests. Three HttpTask requests add into the
 * shared fields subscribeTotal, totalCount and itemList. loadFavoriteList's callback then redraws
 * the inventory from whatever those fields hold at that moment. Notes come from NetClient and are
 * paged by scrolling the outer ObservableScrollView. Later edits arrive through onActivityResult,
 * keyed on the selected positions recorded by the adapters' click callbacks, and through an
 * EventBus profile-edit event.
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
import com.velvenia.neets.activity.my.UserInfoDetailActivity;
import com.velvenia.neets.adapter.AdapterClickListener;
import com.velvenia.neets.adapter.InventoryAdapter;
import com.velvenia.neets.adapter.MyNoteAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.MyNoteBean;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.event.UserInfoEditSuccessEvent;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/* 个人中心 */
public class PersonalActivity extends AppCompatActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {
    /**
     * Request code this class tests in onActivityResult for rename (100), delete (300) and
     * undo-delete (101) results on inventory items; the activity that is started with it is opened
     * outside this class.
     */
    public static final int REQUEST_CODE = 10;
    private CircleImageView userLogoView; //用户头像
    private TextView nameText;
    private TextView infoText;
    private LinearLayout inventoryLayout; // 清单布局
    private LinearLayout noteLayout; // 笔记布局
    private ScrollRecyclerView inventoryRecyclerView;
    private LRecyclerView noteRecyclerView;
    private InventoryAdapter inventoryAdapter;
    private MyNoteAdapter noteAdapter;
    private LRecyclerViewAdapter noteWrapperAdapter;
    /**
     * Page number and size for the watch-log request in getSubscribe; only page 1 of 10 is ever
     * requested here.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private SimpleDateFormat formatter;
    private String logTag = "ht----";
    /**
     * Running sum of the watch-log totals; together with itemList it decides whether the inventory
     * section is shown.
     */
    private int subscribeTotal = 0;
    /**
     * Raw list of HotListBean holding created lists (flg 0) and favorite lists (flg 1), in
     * whatever order their responses arrive; updateInventoryView may cap it and append a marker
     * item.
     */
    private ArrayList itemList = new ArrayList<>();
    /**
     * Sum of the created-list and favorite-list totals reported by the server, passed to
     * InventoryAdapter.setSize; it is not the size of itemList.
     */
    private Integer totalCount = 0;
    /**
     * Index of the last note clicked in MyNoteAdapter, or -1 before any click; the note-delete
     * branch of onActivityResult depends on it.
     */
    private int selectedNotePos = -1;
    /**
     * Note page currently loaded; onScrollChanged raises it before each load-more request, and a
     * failed request lowers it again.
     */
    private int notePage = 1;
    private int notePageSize = 10;
    private ImageView emptyImage;
    private TextView emptyText;
    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;
    private ImageView editImage;
    private ObservableScrollView scrollView;
    /**
     * Measured height of the header FrameLayout, set once after the first layout; onScrollChanged
     * uses it as the distance over which the title bar fades in.
     */
    private int headerHeight;
    private FrameLayout frameLayout;
    private TextView titleText;
    private StatusBarUtil statusBarUtil;
    private List<HotListBean> createList;
    private MyNoteBean noteBean;
    private String avatarUrl;
    private View headerView;
    private TextView allText;
    private int selectedItemPos = -1;
    private CustomProgressDialog progressDialog;
    /**
     * Item taken out by the delete result (300) and its index, held so that the undo result (101)
     * can insert it at the same place.
     */
    private HotListBean removedItem;
    private int removedItemPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peresona);

        // The guard keeps a re-created instance from registering twice; the matching unregister
        // call is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The formatter is used only to timestamp log lines, in the onCreate log and in the
        // request callbacks.
        formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        //获取当前时间
        Date curDate = new Date(System.currentTimeMillis());
        Log.i(logTag, "Date获取当前日期时间" + formatter.format(curDate));
        // initViews must run first: setupScrollListener reads frameLayout and scrollView, and
        // initData writes into the views it binds.
        initViews();
        setupScrollListener();
        // The dialog is created before initData, because the request callbacks dismiss it through
        // updateInventoryView and loadNote's failure path.
        progressDialog = CustomProgressDialog.show(this, "数据加载中", true, null);

        // On API levels above 19 the translucent-status flag is added to the window attributes, so
        // the header can reach under the status bar.
        if (Build.VERSION.SDK_INT > 19) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        }
        // initData runs last, after the dialog and every view it updates already exist.
        initData();
    }

    private void setupScrollListener() {
        // The header's height is 0 until the first layout pass, so the code waits for a global
        // layout before it measures it.
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the measurement and the attach happen only
                // once and not on every relayout.
                frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                headerHeight = frameLayout.getHeight();
                // The scroll listener is attached only after headerHeight is known, so
                // onScrollChanged never fades against an unmeasured height.
                scrollView.setScrollViewListener(PersonalActivity.this);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reloads the whole screen from the cached user and the four requests; onCreate calls it, and
     * so does the profile-edit event handler.
     */
    private void initData() {
        // Clearing the accumulators first keeps a reload from adding the new totals and items on
        // top of the old ones, because each callback adds into them.
        itemList.clear();
        totalCount = 0;
        subscribeTotal = 0;

        // 获取SharedPreferences对象
        User user = SPUtils.getObject(this, "user", User.class);
        // A null user leaves the header texts as they are, but the four loads below still run.
        Log.i(logTag, "initData: user" + (user != null ? user.getId() : null));
        if (user != null) {
            String userName = user.getNickName();
            String sign = user.getSign();
            avatarUrl = user.getAvter();
            if (!TextUtils.isEmpty(userName)) {
                nameText.setText(userName);
            }
            if (!TextUtils.isEmpty(sign)) {
                infoText.setText(sign);
            } else {
                infoText.setText("这个人太懒，什么也没留下~");
            }

            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(this).load(avatarUrl).into(userLogoView);
            }
        }

        // These four calls only start requests; their callbacks fill the shared fields in whatever
        // order the responses arrive.
        getSubscribe();
        getCreateList();
        loadFavoriteList();
        loadNote();
    }

    /**
     * 获取剧集的数量，显示在我的清单
     */
    public void getSubscribe() {
        // Asks for page pageNo of size pageSize of watch logs and adds the reported total into
        // subscribeTotal; it does not redraw anything itself.
        HttpTask task = new HttpTask(this);
        task.execute("https://service.example/api/videoSeries/watchlogs/" + pageNo + "/" + pageSize, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // A code of -1 is how HttpTask reports that no response arrived; this callback
                // then does nothing.
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        // Only a business code of "0" counts as success; getCode() must not be
                        // null here, or equals throws.
                        if (baseResult.getCode().equals("0")) {
                            String dataS = baseResult.getData();
                            //获取当前时间
                            Date curDate = new Date(System.currentTimeMillis());
                            Log.i(logTag, "Date获取当前日期时间22222===" + formatter.format(curDate));
                            Log.i(logTag, "我的清单== " + dataS);
                            if (!TextUtils.isEmpty(dataS)) {
                                VideoResult videoResult = JSON.parseObject(dataS, new TypeReference<VideoResult>() {
                                });
                                if (videoResult != null) {
                                    // The total comes as a string and must be numeric, because
                                    // Integer.parseInt throws on anything else, null included.
                                    int videoNum = Integer.parseInt(videoResult.getTotal());
                                    // Adds rather than assigns; initData resets the field to 0
                                    // before each reload, so one reload contributes a single
                                    // total.
                                    subscribeTotal = videoNum + subscribeTotal;
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    private void loadFavoriteList() {
        // Loads the favorite lists, adds them to itemList and then redraws the inventory; every
        // outcome of this callback ends in updateInventoryView.
        HttpTask task = new HttpTask(this);
        task.execute("https://service.example/api/col-videos/favorite-list", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        if (baseResult.getCode().equals("0")) {
                            //获取当前时间
                            Date curDate = new Date(System.currentTimeMillis());
                            Log.i(logTag, "Date获取当前日期时间444444444===" + formatter.format(curDate));

                            String json = baseResult.getData();
                            Log.i(logTag, "callBack: --" + json);
                            if (!TextUtils.isEmpty(json)) {
                                // The data string is parsed twice: first the envelope as
                                // BaseResult<String>, then its data field as
                                // VideoSriesResult<HotListBean>.
                                VideoSriesResult videoResult = JSON.parseObject(json, new TypeReference<VideoSriesResult<HotListBean>>() {
                                });

                                if (videoResult != null) {
                                    if (videoResult.getList() != null) {
                                        if (videoResult.getTotal() != null) {
                                            // The favorite total is added to totalCount only when
                                            // the list is not null, while getCreateList adds its
                                            // total even when its list is null.
                                            Integer total = Integer.parseInt(videoResult.getTotal());
                                            totalCount = total + totalCount;
                                        }
                                        ArrayList<HotListBean> favoriteList = videoResult.getList();
                                        if (favoriteList != null && favoriteList.size() > 0) {
                                            for (HotListBean hotListBean : favoriteList) {
                                                // flg 1 marks an item as a favorite, as opposed to
                                                // the flg 0 that getCreateList sets; the adapter
                                                // gets the mixed list and can tell the two apart.
                                                hotListBean.setFlg(1);
                                            }
                                            // Favorites are appended after any created lists
                                            // already present, so the order in itemList depends on
                                            // which response came first.
                                            itemList.addAll(favoriteList);
                                        }
                                    }

                                }

                                // The inventory is redrawn here, using whatever subscribeTotal and
                                // created lists the other two requests have added by this time.
                                updateInventoryView();
                                Log.i(logTag, "callBack: num===" + subscribeTotal);

                            } else {
                                updateInventoryView();
                            }
                        } else {
                            // A non-zero business code shows the server's message, but the view is
                            // still redrawn so that the progress dialog is dismissed.
                            String exceotionMsg = baseResult.getMessage();
                            Toast.makeText(PersonalActivity.this, exceotionMsg, Toast.LENGTH_LONG).show();
                            updateInventoryView();
                        }
                    } else {
                        updateInventoryView();
                    }
                } else {
                    // The transport failure path shows a generic error string and also redraws,
                    // for the same reason of closing the dialog.
                    String exceotionMsg = getString(R.string.common_interface_exception);
                    Toast.makeText(PersonalActivity.this, exceotionMsg, Toast.LENGTH_LONG).show();
                    updateInventoryView();
                }
            }
        });
    }

    /**
     * Loads the first page of notes, with notePageSize items, for the cached user; nothing is
     * requested when no user is cached.
     */
    private void loadNote() {
        User user = SPUtils.getObject(this, "user", User.class);
        if (user != null) {
            String mynote = "http://community.example/api/community/user/detail/" + user.getId() + "?pageNo=1&pageSize=" + notePageSize;
            Log.i(logTag, "getMynote: ---" + mynote);
            NetClient.getNetClient().CallFormBody(mynote, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
                @Override
                public void onFailure(int code) {

                    // NetClient callbacks are posted to the UI thread before they touch views or
                    // the dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onResponse(final String body) {
                    Log.i(logTag, "onResponse: ." + body);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The parsed result replaces noteBean, and updateNoteView chooses
                            // between the note list and the empty placeholder.
                            noteBean = JSON.parseObject(body, MyNoteBean.class);

                            updateNoteView();
                        }
                    });


                }
            });
        }
    }

    /**
     * Shows the note list when noteBean and its notes are both non-null; a null bean or a null
     * note list shows the empty image and text instead.
     */
    private void updateNoteView() {
        if (noteBean != null) {
            if (noteBean.getNotes() == null) {
                noteLayout.setVisibility(View.GONE);
                noteRecyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                noteLayout.setVisibility(View.VISIBLE);
                noteRecyclerView.setVisibility(View.VISIBLE);

                noteAdapter.addData(noteBean);
            }
        } else {
            noteLayout.setVisibility(View.GONE);
            noteRecyclerView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses the progress dialog and redraws the inventory strip from itemList, subscribeTotal
     * and totalCount.
     */
    private void updateInventoryView() {
        progressDialog.dismiss();

        // Caps the strip at 10 real items: the loop does not advance i, so it removes index 10
        // again and again until the size is 10. With 14 items, four are removed, leaving 10.
        if (itemList.size() > 10) {
            for (int i = 10; i < itemList.size(); ) {
                itemList.remove(i);
            }
            // A marker item titled "Personal" is then appended, so a list that was capped always
            // ends with 11 entries. A list of 10 or fewer gets no marker.
            HotListBean hotListBean = new HotListBean();
            hotListBean.setTitle("Personal");
            itemList.add(hotListBean);
        }

        // The section is shown if there is any list item or any watched series, even when itemList
        // is empty and only subscribeTotal is positive.
        if (itemList.size() > 0 || subscribeTotal > 0) {
            inventoryLayout.setVisibility(View.VISIBLE);
            inventoryRecyclerView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            inventoryAdapter.setSize(subscribeTotal, itemList, totalCount);
        } else if (subscribeTotal == 0 && itemList.size() == 0) {
            findViewById(R.id.view);
            inventoryLayout.setVisibility(View.GONE);
            inventoryRecyclerView.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
        }

    }

    /**
     * Binds all views and sets up both RecyclerViews and their adapters; onCreate calls it before
     * anything reads these fields.
     */
    private void initViews() {
        statusBarUtil = new StatusBarUtil();
        // Starts the status bar in the opaque title colour; onScrollChanged switches it between
        // transparent and this colour as the page scrolls.
        statusBarUtil.setStatusBarColor(this, Color.rgb(255,220,72));
        headerView = findViewById(R.id.view1);
        User user = SPUtils.getObject(this, "user", User.class);
        emptyImage = (ImageView) findViewById(R.id.imgView);
        emptyText = (TextView) findViewById(R.id.nothing);
        inventoryLayout = (LinearLayout) findViewById(R.id.layout);
        noteLayout = (LinearLayout) findViewById(R.id.linear_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.relative_layout);
        backLayout = (RelativeLayout) findViewById(R.id.img_back);
        editImage = (ImageView) findViewById(R.id.ed_content);
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user is read again from SPUtils at click time, so the edit screen gets the
                // latest cached copy rather than the one read when the views were bound.
                Intent intent = new Intent(PersonalActivity.this, UserInfoDetailActivity.class);
                User user = SPUtils.getObject(PersonalActivity.this,"user",User.class);
                intent.putExtra("user",user);
                // onActivityResult has no branch for 1005; the screen is refreshed when a
                // UserInfoEditSuccessEvent is posted.
                startActivityForResult(intent,1005);

            }
        });
        allText = (TextView) findViewById(R.id.tv_all);
        allText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this,MyPersonalActivity.class);
                startActivity(intent);
            }
        });
        // 头布局
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        // 滑动的标题文字
        titleText = (TextView) findViewById(R.id.tv_title);
        scrollView = (ObservableScrollView) findViewById(R.id.nestescrollview);
        userLogoView = (CircleImageView) findViewById(R.id.userLogoImageView);
        userLogoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this, MyImgViewActivity.class);
                Bundle bundle = new Bundle();

                // Passes the avatar URL that initData last stored; it stays null if the cached
                // user had no avatar or no user was cached.
                bundle.putString("avter", avatarUrl);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        nameText = (TextView) findViewById(R.id.tv_name);
        infoText = (TextView) findViewById(R.id.tv_info);
        inventoryRecyclerView = (ScrollRecyclerView) findViewById(R.id.mRecyclerView);
        noteRecyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView_note);

        // The note list runs vertically inside the scroll view; its footer colours and hints are
        // the LRecyclerView load-more footer texts.
        noteRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noteRecyclerView.setFooterViewColor(R.color.userinfo_edit_tip_normal, R.color.userinfo_edit_tip_normal, android.R.color.white);
        noteRecyclerView.setFooterViewHint("拼命加载中", "到底了,没有更多数据了", "网络不给力啊，点击再试一次吧");
        ((SimpleItemAnimator) noteRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter's click callback passes the clicked position as an Integer, which is kept
        // for the note-delete result in onActivityResult.
        noteAdapter = new MyNoteAdapter(PersonalActivity.this);
        noteAdapter.setAdapterClickListener(new AdapterClickListener() {
            @Override
            public void ClickItem(View view, Object object) {
                selectedNotePos = (int) object;
            }
        });
        // LRecyclerView takes an LRecyclerViewAdapter that wraps the real adapter, so refresh
        // calls after paging go to the wrapper.
        noteWrapperAdapter = new LRecyclerViewAdapter(noteAdapter);
        noteRecyclerView.setAdapter(noteWrapperAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.delive_height)
                .setColorResource(R.color.line)
                .build();
        noteRecyclerView.addItemDecoration(divider);
        // Turning off nested scrolling leaves the scrolling to the outer ObservableScrollView;
        // this is why note paging is driven from onScrollChanged.
        noteRecyclerView.setNestedScrollingEnabled(false);

        // The inventory strip scrolls horizontally. Auto-measure lets it size itself inside the
        // scroll view, and fixed size skips relayout when the items change.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager2.setSmoothScrollbarEnabled(true);
        layoutManager2.setAutoMeasureEnabled(true);
        inventoryRecyclerView.setLayoutManager(layoutManager2);
        inventoryRecyclerView.setHasFixedSize(true);
        inventoryRecyclerView.setNestedScrollingEnabled(false);
        backLayout.setOnClickListener(this);

        // The inventory adapter reports the clicked index, which the rename, delete and undo
        // results then use to find the item in itemList.
        inventoryAdapter = new InventoryAdapter(this);
        inventoryAdapter.setAdapterClickListener(new AdapterClickListener() {
            @Override
            public void ClickItem(View view, Object object) {
                selectedItemPos = (int) object;
            }
        });
        inventoryRecyclerView.addItemDecoration(new HomeDividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
        inventoryRecyclerView.setAdapter(inventoryAdapter);
    }

    @Override
    public void onClick(View v) {

        // Only the back area is registered with this listener; it closes the page.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

        }
    }


    /*  获取创建列表*/
    public void getCreateList() {
        // Loads the lists the user created, marks them flg 0 and adds them and their total into
        // the shared fields; unlike loadFavoriteList it never redraws the view itself.
        HttpTask task = new HttpTask(this);
        task.execute("https://service.example/api/col-videos/list", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        if (baseResult.getCode().equals("0")) {
                            String dataS = baseResult.getData();
                            if (!TextUtils.isEmpty(dataS)) {//获取当前时间
                                Date curDate = new Date(System.currentTimeMillis());
                                Log.i(logTag, "Date获取当前日期时间3333333===" + formatter.format(curDate));
                                // Items stay in itemList only once they are added; createList
                                // keeps a reference to the last response's list as well.
                                VideoSriesResult videoResult = JSON.parseObject(dataS, new TypeReference<VideoSriesResult<HotListBean>>() {
                                });

                                Log.i(logTag, "callBack: nnn===" + dataS);
                                if (videoResult != null) {

                                    if (videoResult.getTotal() != null) {
                                        // The total must be numeric when present; a null total is
                                        // skipped, and then only the list is added.
                                        int total = Integer.parseInt(videoResult.getTotal());
                                        totalCount = totalCount + total;
                                    }

                                    if (videoResult.getList() != null) {
                                        createList = videoResult.getList();
                                        for (HotListBean hotListBean : createList) {
                                            // flg 0 marks created lists, as opposed to the flg 1
                                            // that loadFavoriteList sets on favorites.
                                            hotListBean.setFlg(0);
                                        }
                                        itemList.addAll(createList);

                                    }
                                }

                            }
                        } else {
                            // A business error shows the server message only; the inventory is
                            // still drawn later by loadFavoriteList.
                            String exceotionMsg = baseResult.getMessage();
                            Toast.makeText(PersonalActivity.this, exceotionMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                } else { //未成功访问到服务器的时候
                    String exceptionMsg = PersonalActivity.this.getString(R.string.common_interface_exception);
                    Toast.makeText(PersonalActivity.this, exceptionMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fades the title bar in as the page scrolls over the header, and asks for the next note page
     * when the scroll reaches the bottom.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        /** title动态效果 */
        if (y <= 0) {   //设置标题的背景颜色
            // At the top (y at or below 0) the title background is fully transparent, and so is
            // the status bar.
            titleLayout.setBackgroundColor(Color.argb((int) 0, 255,220,72));
            statusBarUtil.setStatusBarColor(this, Color.argb((int)0, 0, 0,0));

        } else if (y > 0 && y <= headerHeight) { //滑动距离小于banner图的高度时，设置背景颜色透明度渐变
            // Between the top and the header's height, the alpha grows in a straight line: with
            // headerHeight 400 and y 100, scale is 0.25 and alpha is 63.75, cast to 63. A
            // headerHeight of 0 never reaches this branch, so the division is safe.
            float scale = (float) y / headerHeight;
            float alpha = (scale * 255);
            titleLayout.setBackgroundColor(Color.argb((int) alpha, 255,220,72));
            statusBarUtil.setStatusBarColor(this, Color.argb((int)0, 0, 0,0));
        } else {    //滑动到banner下面设置普通颜色
            statusBarUtil.setStatusBarColor(this, Color.rgb(255,220,72));
            titleLayout.setBackgroundColor(Color.argb(255, 255,220,72));
        }

        // The bottom is the content height minus the viewport height; load-more fires only when y
        // equals it exactly, and again each time that position is reported.
        int maxScrollY = scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight();
        if (y == maxScrollY) {   //最大滑动距离
            notePage++;
            loadMoreNotes();
        }
    }

    /* 加载更多笔记 */
    private void loadMoreNotes() {
        // Requests note page notePage with the same URL shape as loadNote and appends the notes it
        // gets to the adapter.
        User user = SPUtils.getObject(this, "user", User.class);
        if (user != null) {
            String mynote = "http://community.example/api/community/user/detail/" + user.getId() + "?pageNo=" + notePage + "&pageSize=" + notePageSize;
            Log.i(logTag, "getMynote: ---" + mynote);
            NetClient.getNetClient().CallFormBody(mynote, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
                @Override
                public void onFailure(int code) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The page was raised before the request, so the next load-more asks
                            // for it again.
                            notePage--;
                        }
                    });
                }

                @Override
                public void onResponse(final String body) {
                    Log.i(logTag, "onResponse: ." + body);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // noteBean is replaced by the page just loaded, not merged with it,
                            // while the adapter keeps the notes it has built up.
                            noteBean = JSON.parseObject(body, MyNoteBean.class);
                            if (noteBean != null && noteBean.getNotes() != null) {
                                List<MyNoteBean.NotesBean> notes = noteBean.getNotes();
                                if (notes != null) {
                                    // The notes are appended to the inner adapter, and then the
                                    // wrapper is notified, because the wrapper is what the
                                    // LRecyclerView is bound to.
                                    noteAdapter.addNote(notes);
                                    noteRecyclerView.refreshComplete(pageSize);
                                    noteWrapperAdapter.notifyDataSetChanged();

                                } else {
                                    noteRecyclerView.setNoMore(true);
                                }
                            }
                        }
                    });


                }
            });
        }
    }

    /**
     * Applies results from the screens started for an inventory item or a note to the local lists,
     * without reloading from the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A rename (100) needs an item to have been clicked and an intent with a "name" extra; the
        // title is changed in place, and only the adapter is refreshed.
        if (requestCode == REQUEST_CODE && resultCode == 100) { //修改标题
            if (selectedItemPos != -1 && data != null) {
                String title = data.getStringExtra("name");
                // selectedItemPos has to be within itemList. An index on the appended marker item
                // or on a changed list would point at the wrong element or go past the end.
                HotListBean hotListBean = (HotListBean) itemList.get(selectedItemPos);
                hotListBean.setTitle(title);
                if (inventoryAdapter != null) {
                    inventoryAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQUEST_CODE && resultCode == 300) { //删除列表

            if (itemList != null && selectedItemPos != -1) {
                // The removed item and its position are kept so a later result 101 can put it back
                // where it was.
                removedItem = (HotListBean) itemList.get(selectedItemPos);
                removedItemPos = selectedItemPos;
                // The adapter's size is lowered by one only when it is not already 0, so it cannot
                // become negative.
                itemList.remove(selectedItemPos);
                if (inventoryAdapter != null) {

                    int size = inventoryAdapter.getSize();
                    if(size!=0){//如果size==0就不改变

                        inventoryAdapter.setSize(size-1);
                    }
                    inventoryAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQUEST_CODE && resultCode == 101) { //撤销删除

            if (itemList != null && selectedItemPos != -1 && removedItem != null) {

                // The item goes back in at its old index; this needs removedItemPos to be no
                // greater than the list's current size.
                itemList.add(removedItemPos,removedItem);

                if (inventoryAdapter != null) {
                    int size = inventoryAdapter.getSize();
                    if(size!=0){//如果size==0就不改变

                        // The increase is skipped when the size is 0; this mirrors the delete
                        // branch.
                        inventoryAdapter.setSize(size+1);
                    }


                    inventoryAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 102 && resultCode == 103) { //刪除笔记
            // A note delete (102/103) removes the last clicked note from the adapter's own list
            // and shows the empty placeholder once no notes remain.
            if (noteAdapter != null && selectedNotePos != -1) {
                List<MyNoteBean.NotesBean> notes = noteAdapter.getMyNoteBean().getNotes();
                // The note is removed by index from the adapter's list; the adapter is then
                // notified directly.
                notes.remove(selectedNotePos);
                noteAdapter.notifyDataSetChanged();
                if(notes.size()==0){//没有笔记时显示空视图
                    noteLayout.setVisibility(View.GONE);
                    noteRecyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }


        }
    }

    /*接收用户信息修改事件，替换头像并刷新数据*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoEditSuccess(UserInfoEditSuccessEvent ev) {
        // The cached user must be present here, because getAvter is called on it without a null
        // check.
        User user = SPUtils.getObject(PersonalActivity.this,"user",User.class);
        String avatarUrl = user.getAvter();
        String timeMillis = String.valueOf(System.currentTimeMillis());
        // A timestamp query is added so the URL differs from the one loaded before; Glide then
        // treats it as a new image and does not show the cached one.
        avatarUrl = avatarUrl +"?"+timeMillis;

        if(!TextUtils.isEmpty(avatarUrl)){
            Glide.with(this).load(avatarUrl).into(userLogoView);

        }

        // The reload resets the accumulators and runs all four requests again, so the header text
        // and the lists reflect the edited profile.
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus subscription that onCreate registered, so no events are
        // delivered to the finished activity.
        EventBus.getDefault().unregister(this);

    }
}
