/*
 * Shows one video list with a header in two modes chosen by the "FLG" extra. With "0" it loads the
 * list's detail and pages of items from the col-videos endpoints and offers the more menu and
 * add-video controls. Any other value loads from the col-videos-recommend endpoints and shows the
 * collect state instead. onCreate opens a progress dialog, and initViews then registers this
 * instance as a static listener, builds the header and list, and starts one header request and the
 * first page request. Page callbacks append to dramaItems and update pageNo, hasNextPage and
 * isLoading, which gate scroll-triggered loading. Selector-popup actions post to the server and
 * then update the item at the given position.
 */
package com.velvenia.neets.activity.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.Interface.CallBackUtils;
import com.velvenia.neets.Interface.ReferListener;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.activity.detail.UnauditStateActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.adapter.DramaSheetAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.DramaSheetItemBean;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.event.CollectionDramaEvent;
import com.velvenia.neets.model.event.MarkWatchedEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoSriesResult;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.ListViewUtls;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;
import com.velvenia.neets.views.PopWindow.PopviewMore;
import com.velvenia.neets.views.PopWindow.SharePopWindow;
import com.velvenia.neets.views.PopviewSelector;
import com.velvenia.neets.wxapi.WXEntryActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 类描述: 剧单页面
 */

public class DramaSheetActivity extends AppCompatActivity implements ReferListener, DramaSheetAdapter.ImageMoreClickListener, PopviewMore.PopviewMoreShareClicklistener, PopviewSelector.popItemClickListener, WXEntryActivity.ShareListener {

    /**
     * Item list with the inflated header; its built-in refresh and load-more are turned off, so
     * paging is driven by the scroll listener set in initViews.
     */
    private LRecyclerView recyclerView;

    private LinearLayout backButton;
    private ImageView headerBackgroundImage;
    private RoundedImageView roundImage;
    private TextView nameText;
    private TextView collectionCountText;
    private TextView createNameText;
    private TextView describeText;
    private ImageView collectionImage;
    private ImageView shareImage;
    private TextView numText, addVideoText;
    /**
     * Read from the "ID" extra and appended to every col-videos and col-videos-recommend request
     * path; removeItem also sends it as "colId".
     */
    private String sheetId;
    private DramaSheetAdapter dramaAdapter;
    /**
     * Wraps dramaAdapter so the header view sits above the items; the click listener's position is
     * used directly as an index into dramaItems.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Its text doubles as the collect state: the collect click adds a favorite when it reads "收藏"
     * and cancels for any other text, so every place that sets the text also sets the next action.
     */
    private TextView collectionLabel;
    private ImageView moreImage;
    /**
     * Read once in initViews and passed to the adapter; it also decides which series loader the
     * scroll listener calls.
     */
    private String flag;//  0=剧单，其他=推荐片单
    /**
     * Stays null until a header loader parses a response; the share, edit and detail actions read
     * it, and removeItem lowers its series count.
     */
    private HotListBean dramaSheet;
    private LinearLayout collectLayout;
    private LinearLayout shareLayout;

    /**
     * Created anew for each item's more-menu press; ItemClickListener dismisses it after starting
     * the chosen request.
     */
    private PopviewSelector selectorPopup;
    private PopviewMore morePopup;
    /**
     * Kept as a field so onNewIntent, onActivityResult and ShareListener can route share results
     * to the popup that is currently open.
     */
    private SharePopWindow sharePopup;
    /**
     * Grows by one page per successful series response and shrinks only in removeItem; the adapter
     * holds this same list, so changes show after a notify call.
     */
    private ArrayList<DramaSheetItemBean> dramaItems = new ArrayList<>();
    /**
     * Shown in onCreate and dismissed by the series callbacks, not by the header loaders.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Set by both header loaders and passed as "Title" to the edit screen.
     */
    private String sheetTitle;
    /**
     * Compared with the current time in the collect click, so a press within 1000 ms of the last
     * accepted press is refused.
     */
    private long lastClickTime = 0; // 上一次的点击时间
    /**
     * Incremented before a scroll-triggered load and stepped back on a failed response while above
     * 1, so the next scroll to the bottom asks for the same page again; e.g. a failed page 3
     * leaves pageNo at 2.
     */
    private int pageNo = 1; //页码
    private int pageSize = 10;//页面条数
    /**
     * Any isHasNextPage string other than "false" sets this true; it starts false, so no further
     * page is requested before the first response arrives.
     */
    private boolean hasNextPage = false;
    /**
     * Set just before a scroll-triggered load and cleared first thing in the series callback, so
     * repeated onScrolled events at the bottom don't start a second request for the same page.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The dialog is opened before the layout is set and stays up until the first series page
        // callback finishes.
        progressDialog = CustomProgressDialog.show(this, "", true, null);
        setContentView(R.layout.activity_drama_sheet);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The registration runs on every resume as well as in initViews, so this instance becomes
        // the share listener again whenever it returns to the foreground.
        WXEntryActivity.setShareListener(this);
    }

    @Override
    protected void onDestroy() {
        // Passes this instance so the static share listener is released before the activity is
        // torn down.
        WXEntryActivity.clearShareListener(this);
        super.onDestroy();
    }

    private void initViews() {

        // An absent extra leaves the field unchanged, so sheetId and flag keep their prior values.
        if (getIntent().hasExtra("ID"))
            sheetId = getIntent().getStringExtra("ID");
        if (getIntent().hasExtra("FLG"))
            flag = getIntent().getStringExtra("FLG");
        // These static setters route the adapter's more-image press, both popups' item clicks and
        // WeChat share results back to this instance.
        CallBackUtils.setReferListener(this);
        DramaSheetAdapter.setImageMoreClickListener(this);
        PopviewSelector.setClickListener(this);
        PopviewMore.setClickListener(this);
        WXEntryActivity.setShareListener(this);

        recyclerView = (LRecyclerView) findViewById(R.id.drama_sheet_list);
        // Inflated without a parent and later added as the adapter's header, so it scrolls
        // together with the items.
        View headerview = LayoutInflater.from(this).inflate(R.layout.drama_sheet_header, null, false);
        backButton = (LinearLayout) headerview.findViewById(R.id.ic_back_btn);
        headerBackgroundImage = (ImageView) headerview.findViewById(R.id.header_background_iamge);
        headerBackgroundImage.setOnClickListener(clickListener);
        roundImage = (RoundedImageView) headerview.findViewById(R.id.drama_sheet_roundimage);
        nameText = (TextView) headerview.findViewById(R.id.drama_sheet_name);
        collectionCountText = (TextView) headerview.findViewById(R.id.drama_sheet_collection);
        createNameText = (TextView) headerview.findViewById(R.id.drama_sheet_create_name);
        describeText = (TextView) headerview.findViewById(R.id.tv_sheets_describe);
        collectionImage = (ImageView) headerview.findViewById(R.id.image_collection);
        collectionLabel = (TextView) headerview.findViewById(R.id.collection_text);
        shareImage = (ImageView) headerview.findViewById(R.id.image_share_drama);
        numText = (TextView) headerview.findViewById(R.id.drama_sheet_num);
        collectLayout = (LinearLayout) headerview.findViewById(R.id.linear_collect);
        collectLayout.setOnClickListener(clickListener);
        shareLayout = (LinearLayout) headerview.findViewById(R.id.linearLayout_share);
        shareLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        describeText.setOnClickListener(clickListener);

        moreImage = (ImageView) headerview.findViewById(R.id.image_right_more);
        moreImage.setOnClickListener(clickListener);
        addVideoText = (TextView) headerview.findViewById(R.id.text_add_video);
        addVideoText.setOnClickListener(clickListener);
        // Kept local because its only use is being hidden in the recommended mode below.
        ImageView addImageview = (ImageView) headerview.findViewById(R.id.image_add);

        //recyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            // Makes each item row fill the width and wrap its height instead of using the
            // manager's default size.
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Passing dramaItems itself means later addAll, set and remove calls on that list reach
        // the adapter after a notify.
        dramaAdapter = new DramaSheetAdapter(DramaSheetActivity.this, dramaItems, flag);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(dramaAdapter);

        lRecyclerViewAdapter.addHeaderView(headerview);

        recyclerView.setAdapter(lRecyclerViewAdapter);

        // Both built-in behaviours are off, so onScrolled below is the only trigger for more
        // pages.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                DramaSheetItemBean drama = dramaItems.get(position);
                Intent intent = new Intent();

                // The stored "AuditState" flag picks which detail screen opens; both screens
                // receive the same "VideoId" and "VideoName" extras.
                if (SPUtils.readBoolean(DramaSheetActivity.this, "AuditState")) {
                    intent.setClass(DramaSheetActivity.this, VideoDetailActivity.class);
                } else {
                    intent.setClass(DramaSheetActivity.this, UnauditStateActivity.class);
                }
                intent.putExtra("VideoId", drama.getId());
                intent.putExtra("VideoName", drama.getTitle());
                startActivity(intent);
            }
        });


        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView1, int dx, int dy) {
                super.onScrolled(recyclerView1, dx, dy);

                // This checks the LRecyclerView field rather than the callback's recyclerView1
                // parameter.
                boolean isSlideToBottom = ListViewUtls.isSlideToBottom(recyclerView);
                if (isSlideToBottom) {

                    // A page request already in flight blocks another until its callback clears
                    // isLoading.
                    if (isLoading)
                        return;
                    // In mode "0", reaching the bottom with more pages advances pageNo and calls
                    // loadSeries. Without more pages, the "no more" toast appears only past page
                    // 1: at pageNo 1 with hasNextPage false nothing is shown, while at pageNo 3
                    // the toast appears.
                    if (flag.equals("0")) {
                        if (hasNextPage) {
                            isLoading = true;
                            pageNo++;
                            loadSeries();
                        } else {
                            if (pageNo > 1)
                                Toast.makeText(DramaSheetActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    // The recommended mode follows the same rule but calls loadRecommendSeries.
                    if (hasNextPage) {
                        isLoading = true;
                        pageNo++;
                        loadRecommendSeries();
                    } else {
                        if (pageNo > 1)
                            Toast.makeText(DramaSheetActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The header and the first page are requested together, and their callbacks can arrive in
        // either order; the hidden views differ per mode.
        if (flag.equals("0")) {

            collectionLabel.setVisibility(View.GONE);
            collectionImage.setVisibility(View.GONE);
            loadDramaSheetDetail();
            loadSeries();

        } else {

            // Editing and adding videos are hidden in the recommended mode; the collect icon and
            // label stay visible here.
            moreImage.setVisibility(View.GONE);
            addVideoText.setVisibility(View.GONE);
            addImageview.setVisibility(View.GONE);
            loadDramaSheetInfo();
            loadRecommendSeries();
        }
    }

    /**
     * Loads the header for a recommended list. Success needs a non-empty code equal to "0" and
     * non-empty data. A null parse returns silently, and any other code shows the server message.
     * It also reloads the header after an edit: the title is kept in sheetTitle for the edit
     * screen and handed back to the caller as "name" with result 100.
     */
    private void loadDramaSheetInfo() {

        new HttpTask(DramaSheetActivity.this).execute("https://app.example/api/col-videos-recommend/detail/" + sheetId, "GET", new HttpTaskCallBack() {

            @Override
            public void callBack(HttpResult result) {

                // A code of -1 is treated as a transport failure and only the generic
                // interface-error toast is shown.
                if (result.code != -1) {

                    BaseResult<String> dramaDetailResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });

                    if (dramaDetailResult == null) {
                        return;
                    }

                    if (StringUtil.isNotEmpty(dramaDetailResult.getCode()) && dramaDetailResult.getCode().equals("0")) {

                        String dramaJson = dramaDetailResult.getData();
                        if (!TextUtils.isEmpty(dramaJson)) {
                            dramaSheet = JSON.parseObject(dramaJson, new TypeReference<HotListBean>() {
                            });

                            if (StringUtil.isNotEmpty(dramaSheet.getImageUrl())) {
                                // Appending "?" and the current millisecond count gives each load
                                // a distinct image URL, so together with the no-cache loaders an
                                // edited cover is fetched again instead of reused.
                                String finalurl = dramaSheet.getImageUrl() + "?" + String.valueOf(System.currentTimeMillis());
                                GlideCacheUtil.getInstance().loadBlurTransFormationNoCache(DramaSheetActivity.this,
                                        finalurl, headerBackgroundImage);
                                GlideCacheUtil.getInstance().loadIamgeNoCache(DramaSheetActivity.this, finalurl, roundImage);
                            } else {
                                GlideCacheUtil.getInstance().loadBlurTransDefaulr(DramaSheetActivity.this,
                                        headerBackgroundImage);
                            }

                            nameText.setText(dramaSheet.getTitle());
                            sheetTitle = dramaSheet.getTitle();
                            // The launching intent itself is reused as the result data, so the
                            // caller gets its original extras plus "name".
                            Intent intent1 = getIntent();
                            intent1.putExtra("name", dramaSheet.getTitle());
                            setResult(resultUpdated, intent1);

                            collectionCountText.setText("已有" + dramaSheet.getFavoriteCount() + "收藏");
                            createNameText.setText("@" + dramaSheet.getCreateName());
                            describeText.setText(dramaSheet.getRemark());
                            numText.setText(String.valueOf(dramaSheet.getSeriesCount()) + "条记录");

                            // A state of 1 shows the collected icon and label; any other value
                            // shows the uncollected ones, and that label text then decides what
                            // the next collect click does.
                            if (dramaSheet.getState() == 1) {

                                collectionImage.setBackgroundResource(R.mipmap.icon_video_collectioned_active);
                                collectionLabel.setText("已收藏");
                                collectionLabel.setTextColor(getResources().getColor(R.color.category_select_color));
                            } else {

                                collectionImage.setBackgroundResource(R.mipmap.icon_video_collect);
                                collectionLabel.setText("收藏");
                                collectionLabel.setTextColor(getResources().getColor(R.color.umeng_black));
                            }
                        }
                    } else {

                        Toast.makeText(DramaSheetActivity.this, dramaDetailResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(DramaSheetActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches page pageNo of the recommended list's items and appends them to dramaItems; the
     * progress dialog is dismissed on every path.
     */
    private void loadRecommendSeries() {

        HttpTask task = new HttpTask(DramaSheetActivity.this);
        // pageNo and pageSize go out as request parameters; e.g. pageNo 2 with pageSize 10 asks
        // for the second block of ten items.
        task.addParam("pageNo", pageNo);
        task.addParam("pageSize", pageSize);

        task.execute("https://app.example/api/col-videos-recommend/series/" + sheetId, "GET", new HttpTaskCallBack() {

            @Override
            public void callBack(HttpResult result) {
                // Cleared before any outcome is checked, so success and failure both re-enable
                // scroll loading.
                isLoading = false;

                if (result.code != -1) {
                    BaseResult<String> SeriesResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (SeriesResult == null) {
                        // This early return skips the dismiss at the end of the callback, so it
                        // rolls back the page and dismisses the dialog here.
                        if (pageNo > 1) pageNo--;
                        progressDialog.dismiss();
                        return;
                    }
                    if (StringUtil.isNotEmpty(SeriesResult.getCode()) && SeriesResult.getCode().equals("0")) {

                        String dramaJson = SeriesResult.getData();
                        if (!TextUtils.isEmpty(dramaJson)) {

                            VideoSriesResult<DramaSheetItemBean> seriesResult = JSON.parseObject(dramaJson, new TypeReference<VideoSriesResult<DramaSheetItemBean>>() {
                            });

                            // The flag arrives as a string; only exactly "false" ends paging.
                            if (seriesResult.isHasNextPage().equals("false"))
                                hasNextPage = false;
                            else
                                hasNextPage = true;

                            List<DramaSheetItemBean> drama = seriesResult.getList();
                            // Only a non-empty page is appended and refreshed; an empty page
                            // leaves the list and adapter untouched.
                            if (drama != null && drama.size() != 0) {
                                dramaItems.addAll(drama);
                                lRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A non-zero code rolls the page back, so the same page is asked for again
                        // on the next scroll, and the server message is shown.
                        if (pageNo > 1) pageNo--;
                        Toast.makeText(DramaSheetActivity.this, SeriesResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (pageNo > 1) pageNo--;
                    Toast.makeText(DramaSheetActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
                // Reached on every path except the null parse above, which dismisses the dialog
                // itself.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fills the header for mode "0" from the col-videos detail endpoint. Unlike loadDramaSheetInfo
     * it adds no cache-busting suffix, sets no activity result and leaves the collect views alone,
     * which are hidden in this mode.
     */
    private void loadDramaSheetDetail() {

        new HttpTask(DramaSheetActivity.this).execute("https://app.example/api/col-videos/detail/" + sheetId, "GET", new HttpTaskCallBack() {

            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {

                    BaseResult<String> dramaDetailResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });

                    // An unparsable body returns without a toast, leaving the header empty and
                    // dramaSheet null.
                    if (dramaDetailResult == null) {
                        return;
                    }

                    if (StringUtil.isNotEmpty(dramaDetailResult.getCode()) && dramaDetailResult.getCode().equals("0")) {

                        String dramaJson = dramaDetailResult.getData();
                        if (!TextUtils.isEmpty(dramaJson)) {

                            dramaSheet = JSON.parseObject(dramaJson, new TypeReference<HotListBean>() {
                            });
                            if (StringUtil.isNotEmpty(dramaSheet.getImageUrl())) {

                                GlideCacheUtil.getInstance().loadBlurTransFormationNoCache(DramaSheetActivity.this,
                                        dramaSheet.getImageUrl(), headerBackgroundImage);
                                GlideCacheUtil.getInstance().loadIamgeNoCache(DramaSheetActivity.this, dramaSheet.getImageUrl(), roundImage);
                            } else {

                                GlideCacheUtil.getInstance().loadBlurTransDefaulr(DramaSheetActivity.this, headerBackgroundImage);
                            }

                            nameText.setText(dramaSheet.getTitle());
                            sheetTitle = dramaSheet.getTitle();
                            collectionCountText.setText("已有" + dramaSheet.getFavoriteCount() + "收藏");
                            createNameText.setText("@" + dramaSheet.getCreateName());
                            describeText.setText(dramaSheet.getRemark());
                            numText.setText(String.valueOf(dramaSheet.getSeriesCount()) + "条记录");
                        }
                    } else {
                        Toast.makeText(DramaSheetActivity.this, dramaDetailResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(DramaSheetActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches page pageNo of the list's items for mode "0"; the paging rollback and dialog
     * handling match loadRecommendSeries.
     */
    private void loadSeries() {

        HttpTask task = new HttpTask(DramaSheetActivity.this);
        task.addParam("pageNo", pageNo);
        task.addParam("pageSize", pageSize);

        task.execute("https://app.example/api/col-videos/series/" + sheetId, "GET", new HttpTaskCallBack() {

            @Override
            public void callBack(HttpResult result) {
                isLoading = false;

                if (result.code != -1) {
                    BaseResult<String> SeriesResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (SeriesResult == null) {
                        if (pageNo > 1) pageNo--;
                        progressDialog.dismiss();
                        return;
                    }
                    if (StringUtil.isNotEmpty(SeriesResult.getCode()) && SeriesResult.getCode().equals("0")) {

                        String dramaJson = SeriesResult.getData();
                        if (!TextUtils.isEmpty(dramaJson)) {

                            VideoSriesResult<DramaSheetItemBean> seriesResult = JSON.parseObject(dramaJson, new TypeReference<VideoSriesResult<DramaSheetItemBean>>() {
                            });
                            if (seriesResult.isHasNextPage().equals("false"))
                                hasNextPage = false;
                            else
                                hasNextPage = true;
                            List<DramaSheetItemBean> drama = seriesResult.getList();

                            if (drama != null && drama.size() != 0)
                                dramaItems.addAll(drama);

                            // Unlike loadRecommendSeries, this refreshes the adapter even when the
                            // page brought no items.
                            lRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (pageNo > 1) pageNo--;
                        Toast.makeText(DramaSheetActivity.this, SeriesResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (pageNo > 1) pageNo--;
                    Toast.makeText(DramaSheetActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * One listener serves every clickable header view and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.ic_back_btn:
                    finish();
                    break;
                // This passes dramaSheet, which stays null until a detail response has been
                // parsed, so the detail must have loaded first.
                case R.id.header_background_iamge:
                    if (dramaSheet == null)
                        break;
                    Intent intent = new Intent();
                    intent.setClass(DramaSheetActivity.this, DramaSheetDetailActivity.class);
                    intent.putExtra("Drama", dramaSheet);
                    startActivity(intent);
                    break;
                case R.id.linear_collect:
                    // lastClickTime changes only when a press is accepted: presses at 5000 ms and
                    // 5600 ms differ by 600, which is not over 1000, so the second press is
                    // refused and 5000 stays stored.
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        // The stored "user" object decides access; a missing user or one whose
                        // isLogin is false is sent to the login screen instead.
                        User user = SPUtils.getObject(DramaSheetActivity.this, "user", User.class);
                        if (user != null) {
                            Boolean islogin = user.isLogin();
                            if (islogin) {
                                // CollectEvent fires right after the add request starts, before
                                // the server has replied.
                                if (collectionLabel.getText().toString().equals("收藏")) {
                                    addFavorite();
                                    CollectEvent();
                                } else {
                                    canclerCollection();
                                }
                            } else {
                                Intent intent1 = new Intent();
                                intent1.setClass(DramaSheetActivity.this, LoginActivity.class);
                                startActivity(intent1);
                            }
                        } else {
                            Intent intent1 = new Intent();
                            intent1.setClass(DramaSheetActivity.this, LoginActivity.class);
                            startActivity(intent1);
                        }
                    } else {
                        Toast.makeText(DramaSheetActivity.this, "点击不能太频繁哦", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.linearLayout_share:
                    if (dramaSheet == null)
                        break;
                    // The share link is built from the sheet's id, and the share popup opens
                    // anchored at the bottom of the main layout.
                    String url = "http://app.example/colvideolist/?colId=" + dramaSheet.getId() + "&flag=2";
                    sharePopup = new SharePopWindow(DramaSheetActivity.this, url, dramaSheet.getTitle(), dramaSheet.getRemark(), dramaSheet.getImageUrl(), null, "1");
                    sharePopup.showAtLocation((View) findViewById(R.id.layout_drama_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.image_right_more:
                    // The more popup's share choice comes back through PopMoreShareClicklistener
                    // and its edit choice through popEditDramaClicklistener.
                    morePopup = new PopviewMore(DramaSheetActivity.this);
                    morePopup.showAtLocation((View) findViewById(R.id.layout_drama_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;

                // Opens the main frame with "FLG" set to "add_video", the same as Referdata.
                case R.id.text_add_video:
                    Intent intent1 = new Intent();
                    intent1.putExtra("FLG", "add_video");
                    intent1.setClass(DramaSheetActivity.this, com.velvenia.neets.activity.base.MainFrameActivity.class);
                    startActivity(intent1);
                    break;

                case R.id.tv_sheets_describe:

                    // The detail screen opens only when the description text is non-empty; this
                    // case then falls through to default, which just breaks.
                    if (StringUtil.isNotEmpty(describeText.getText().toString())) {

                        Intent intentToDetail = new Intent();
                        intentToDetail.setClass(DramaSheetActivity.this, DramaSheetDetailActivity.class);
                        intentToDetail.putExtra("Drama", dramaSheet);
                        startActivity(intentToDetail);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Result codes handed to setResult: 100 after a recommended header load, 101 after a collect
     * and 300 after a cancel, and the latest call replaces any earlier one.
     */
    private int resultUpdated = 100;
    private int resultCollected = 101;
    private int resultCancelled = 300;

    /**
     * Sends an analytics event for a collect press. If put throws, the exception is printed and
     * the object is still sent, just without the "src" key.
     */
    public void CollectEvent() {

        JSONObject mJsonObject = null;
        try {
            mJsonObject = new JSONObject();
            mJsonObject.put("src", "清单页");
        }catch(Exception e){
            e.printStackTrace();
        }
        SendMessageService.sendEvent("清单页","DramaSheetActivity", "rlFavorite","count","推荐清单收藏",mJsonObject);
    }

    /**
     * A parsed response with code "0" switches the header to collected, returns code 101 and
     * posts CollectionDramaEvent. The toast shows the server message.
     */
    private void addFavorite() {

        // The sheet id travels in the path, and the POST carries no body.
        new HttpTask(DramaSheetActivity.this).execute("https://app.example/api/col-videos/add-favorite/" + sheetId, "POST", new HttpTaskCallBack() {

            @Override
            public void callBack(HttpResult result) {

                if (result.code != -1) {
                    BaseResult<String> favoriteResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });

                    // An unparsable body is dropped silently, with no toast and no change to the
                    // header.
                    if (favoriteResult == null) {
                        return;
                    }
                    if (!(StringUtil.isNotEmpty(favoriteResult.getCode()) && favoriteResult.getCode().equals("0"))) {
                        Toast.makeText(DramaSheetActivity.this, favoriteResult.getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    setResult(resultCollected);
                    EventBus.getDefault().post(new CollectionDramaEvent(true));
                    collectionImage.setBackgroundResource(R.mipmap.icon_video_collectioned_active);
                    collectionLabel.setText("已收藏");
                    collectionLabel.setTextColor(getResources().getColor(R.color.category_select_color));
                    Toast.makeText(DramaSheetActivity.this, favoriteResult.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(DramaSheetActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * This mirrors addFavorite: a response with code "0" switches the header back to uncollected
     * and returns code 300. The event carries true here as well.
     */
    public void canclerCollection() {

        // Like addFavorite, it returns silently on a null parse and shows the server message when
        // the code is not "0".
        new HttpTask(DramaSheetActivity.this).execute("https://app.example/api/col-videos/remove-favorite/" + sheetId, "POST", new HttpTaskCallBack() {

            @Override
            public void callBack(HttpResult result) {

                if (result.code != -1) {
                    BaseResult<String> cancleResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });

                    if (cancleResult == null) {
                        return;
                    }
                    if (!(StringUtil.isNotEmpty(cancleResult.getCode()) && cancleResult.getCode().equals("0"))) {
                        Toast.makeText(DramaSheetActivity.this, cancleResult.getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    setResult(resultCancelled);
                    EventBus.getDefault().post(new CollectionDramaEvent(true));
                    collectionImage.setBackgroundResource(R.mipmap.icon_video_collect);
                    collectionLabel.setText("收藏");
                    collectionLabel.setTextColor(getResources().getColor(R.color.umeng_black));
                    Toast.makeText(DramaSheetActivity.this, cancleResult.getMessage(), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(DramaSheetActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The ReferListener callback opens the main frame in add-video mode, matching the header's
     * add-video text.
     */
    @Override
    public void Referdata() {

        Intent intent = new Intent();
        intent.putExtra("FLG", "add_video");
        intent.setClass(DramaSheetActivity.this, com.velvenia.neets.activity.base.MainFrameActivity.class);
        startActivity(intent);
    }

    /**
     * Called by the adapter's more image; the action, id and position are handed to the selector
     * popup and return unchanged through ItemClickListener.
     */
    @Override
    public void ClickListener(String action, String id, int posotion) {

        selectorPopup = new PopviewSelector(DramaSheetActivity.this, action, id, posotion);
        selectorPopup.showAtLocation((View) findViewById(R.id.layout_drama_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The popup's label text is matched exactly: "未看完" marks watched, "已看完" unmarks, "订阅"
     * subscribes, "已订阅" unsubscribes and "删除" removes. An unmatched label starts nothing and
     * leaves the popup open. Each matched branch dismisses the popup as soon as its request
     * starts, before any reply.
     */
    @Override
    public void ItemClickListener(String actionName, String id, int position) {

        if (actionName.equals("未看完")) {

            markReached(id, position);
            selectorPopup.dismiss();

        } else if (actionName.equals("已看完")) {

            cancelReached(id, position);
            selectorPopup.dismiss();

        } else if (actionName.equals("订阅")) {

            subscribe(id, position);
            selectorPopup.dismiss();

        } else if (actionName.equals("已订阅")) {

            cancelSubscribe(id, position);
            selectorPopup.dismiss();
        } else if (actionName.equals("删除")) {

            removeItem(id, position);
            selectorPopup.dismiss();
        }
    }

    /**
     * Sends reachAllSeries 0 for the video id. The server message is shown whatever the code, and
     * only code "0" posts MarkWatchedEvent and sets the item's opState to "1".
     */
    private void markReached(String id, int position) {

        HttpTask task = new HttpTask(DramaSheetActivity.this);
        task.addParam("reachAllSeries", 0);
        task.execute("https://app.example/api/subscriber/reach/" + id, "GET", new HttpTaskCallBack() {

            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult<String> markResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });

                    if (markResult == null) {
                        return;
                    }

                    Toast.makeText(DramaSheetActivity.this, markResult.getMessage(), Toast.LENGTH_SHORT).show();
                    if ("0".equals(markResult.getCode())) {
                        EventBus.getDefault().post(new MarkWatchedEvent(true));
                        // The position passed in when the popup opened is used as the index here,
                        // so the item must still sit at that index when the reply arrives.
                        DramaSheetItemBean drama = dramaItems.get(position);
                        drama.setOpState("1");
                        dramaItems.set(position, drama);
                        dramaAdapter.notifyItemChanged(position);
                    }
                } else {
                    Toast.makeText(DramaSheetActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Undoes markReached: on code "0" the item's opState becomes a single space, and the same
     * MarkWatchedEvent(true) is posted.
     */
    private void cancelReached(String id, int updatePosition) {

        new HttpTask(DramaSheetActivity.this).execute("https://app.example/api/video/reach/cancle/" + id, "GET", new HttpTaskCallBack() {

            @Override
            public void callBack(HttpResult result) {

                if (result.code != -1) {

                    BaseResult<String> cancelMarkResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });

                    if (cancelMarkResult == null) {
                        return;
                    }

                    Toast.makeText(DramaSheetActivity.this, cancelMarkResult.getMessage(), Toast.LENGTH_SHORT).show();
                    if ("0".equals(cancelMarkResult.getCode())) {
                        EventBus.getDefault().post(new MarkWatchedEvent(true));
                        DramaSheetItemBean drama = dramaItems.get(updatePosition);
                        drama.setOpState(" ");
                        dramaItems.set(updatePosition, drama);
                        dramaAdapter.notifyItemChanged(updatePosition);
                    }
                } else {

                    Toast.makeText(DramaSheetActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Success is judged by the message text "订阅成功" rather than the code, and any other message
     * shows no toast. On success a SubscribeEvent with "0" is posted and the item's opState set to
     * "0".
     */
    private void subscribe(String id, int updatePosition) {

        new HttpTask(DramaSheetActivity.this).execute("https://app.example/api/subscriber/" + id, "GET", new HttpTaskCallBack() {

            @Override
            public void callBack(HttpResult result) {

                if (result.code != -1) {
                    BaseResult<String> subscribeResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });

                    if (subscribeResult == null) {
                        return;
                    }

                    if ("订阅成功".equals(subscribeResult.getMessage())) {

                        EventBus.getDefault().post(new SubscribeEvent(id, "0"));
                        Toast.makeText(DramaSheetActivity.this, subscribeResult.getMessage(), Toast.LENGTH_SHORT).show();

                        DramaSheetItemBean drama = dramaItems.get(updatePosition);
                        drama.setOpState("0");
                        dramaItems.set(updatePosition, drama);
                        dramaAdapter.notifyItemChanged(updatePosition);
                    }
                } else {

                    Toast.makeText(DramaSheetActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Success requires the message "取消订阅成功"; the item's opState and the posted event both use a
     * single space, matching cancelReached.
     */
    private void cancelSubscribe(String id, int updatePosition) {

        new HttpTask(DramaSheetActivity.this).execute("https://app.example/api/subscriber/cancle/" + id, "GET", new HttpTaskCallBack() {

            @Override
            public void callBack(HttpResult result) {

                if (result.code != -1) {

                    BaseResult<String> cancelResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });

                    if (cancelResult == null) {
                        return;
                    }

                    if ("取消订阅成功".equals(cancelResult.getMessage())) {

                        EventBus.getDefault().post(new SubscribeEvent(id, " "));
                        Toast.makeText(DramaSheetActivity.this, cancelResult.getMessage(), Toast.LENGTH_SHORT).show();

                        DramaSheetItemBean drama = dramaItems.get(updatePosition);
                        drama.setOpState(" ");
                        dramaItems.set(updatePosition, drama);
                        dramaAdapter.notifyItemChanged(updatePosition);
                    }
                } else {

                    Toast.makeText(DramaSheetActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends a JSON body with colId and videoId. Success is judged by the message "删除条目成功", after
     * which the item leaves dramaItems and the whole wrapped list is refreshed.
     */
    private void removeItem(String videoId, int removePosition) {

        HttpTask task = new HttpTask(DramaSheetActivity.this);
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("colId", sheetId);
        obj.put("videoId", videoId);
        task.setBodyStr(obj.toString());

        task.execute("https://app.example/api/col-videos/remove-item", "POST", new HttpTaskCallBack() {

            @Override
            public void callBack(HttpResult result) {

                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });

                    if (baseResult == null) {
                        return;
                    }
                    if ("删除条目成功".equals(baseResult.getMessage())) {

                        dramaItems.remove(removePosition);
                        lRecyclerViewAdapter.notifyDataSetChanged();
                        // The header's count is lowered on each removal, e.g. 12 records display
                        // as 11.
                        dramaSheet.setSeriesCount(dramaSheet.getSeriesCount() - 1);
                        int nums = dramaSheet.getSeriesCount();
                        Toast.makeText(DramaSheetActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        numText.setText(nums + "条记录");

                        //滑动至删除位置
                        recyclerView.smoothScrollToPosition(removePosition);

                        selectorPopup.dismiss();
                    }
                } else {

                    Toast.makeText(DramaSheetActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The more popup is closed first; with dramaSheet loaded, it opens a share popup whose link
     * carries the sheet id as a recommended-inventory parameter, unlike the header share link.
     */
    @Override
    public void PopMoreShareClicklistener() {

        morePopup.dismiss();
        if (dramaSheet == null)
            return;
        String url = "http://app.example/subcriberlist?recommendInventoryId=" + dramaSheet.getId();
        sharePopup = new SharePopWindow(DramaSheetActivity.this, url, dramaSheet.getTitle(), dramaSheet.getRemark(), dramaSheet.getImageUrl(), null, "1");
        sharePopup.showAtLocation((View) findViewById(R.id.layout_drama_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Opens the edit screen with request code 0, prefilled from sheetTitle and dramaSheet;
     * onActivityResult reloads the header when that screen returns result 1.
     */
    @Override
    public void popEditDramaClicklistener() {

        if (dramaSheet == null)
            return;
        Intent intent = new Intent();
        intent.setClass(DramaSheetActivity.this, EditDramaSheetActivity.class);
        intent.putExtra("ID", sheetId);
        intent.putExtra("Title", sheetTitle);
        intent.putExtra("ImageUrl", dramaSheet.getImageUrl());
        intent.putExtra("Remark", dramaSheet.getRemark());
        startActivityForResult(intent, 0);
    }

    /**
     * Forwards a new intent to the open share popup, if any, as its result callback.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        if (sharePopup != null) {
            sharePopup.setResultCallback(intent);
        }
    }

    /**
     * Request code 0 with result 1 comes from the edit screen and reloads the header through
     * loadDramaSheetInfo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
            loadDramaSheetInfo();
        }

        // While a share popup with a QQ share listener exists, the result is passed to the Tencent
        // SDK. For request code 10100 with one of the three listed result codes, the data is also
        // passed to handleResultData.
        if (sharePopup != null && sharePopup.qqShareListener != null) {

            Tencent.onActivityResultData(requestCode, resultCode, data, sharePopup.qqShareListener);
            if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103)) {
                Tencent.handleResultData(data, sharePopup.qqShareListener);
            }
        }
    }

    /**
     * WeChat share results end here: the share popup, if open, is dismissed and the message is
     * shown.
     */
    @Override
    public void ShareListener(String msg) {

        if (sharePopup != null) {
            sharePopup.dismiss();
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
