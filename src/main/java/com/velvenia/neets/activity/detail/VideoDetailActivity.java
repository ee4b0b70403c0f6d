/*
 * Shows the detail page for one video, whose id and name arrive as intent extras, and fills it
 * from several independent HTTP requests started in onCreate: the basic detail, the recently
 * watched episode (only for a logged-in user), the paged series list, the source list and the web
 * search results. Each callback parses a BaseResult envelope with fastjson and then builds, fills
 * or hides its own section. The series list is parsed on a worker thread and handed back through
 * the Handler, which then sets up the ViewPager and its tab strip. The subscribe and watched
 * buttons keep their state in their label text: a tap reads the label, shows a progress dialog and
 * calls the matching endpoint, whose callback rewrites the labels, sets the activity result and
 * posts EventBus events. Section heights measured after the web search loads drive the floating
 * navigation bar and its jump targets, and taps on the recently watched, source and theme rows are
 * reported through SrcClickEvent.
 */
package com.velvenia.neets.activity.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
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
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.inventory.AllWatchedActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.activity.my.MarkFootPrintMethod;
import com.velvenia.neets.activity.my.ShareVideoActivity;
import com.velvenia.neets.adapter.ViewPagerAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.NewWebSeachBean;
import com.velvenia.neets.model.Photo;
import com.velvenia.neets.model.RecentlyWatchBean;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.VideoSeriesBean;
import com.velvenia.neets.model.VideoSourceBean;
import com.velvenia.neets.model.event.CreateDramaEvent;
import com.velvenia.neets.model.event.MarkWatchedEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoSriesResult;
import com.velvenia.neets.util.CreateBitmapUtils;
import com.velvenia.neets.util.DimenUtil;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.UMengUtils;
import com.velvenia.neets.views.CustomView.CustomNativation;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;
import com.velvenia.neets.views.CustomView.CustomScollView;
import com.velvenia.neets.views.CustomView.LetterSpacingTextView;
import com.velvenia.neets.views.CustomView.NavitationFollowScrollLayout;
import com.velvenia.neets.views.CustomView.WordWrapView;
import com.velvenia.neets.views.NoResourceToShowDialog;
import com.velvenia.neets.views.PopWindow.PopupWindowView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint suppression covers the anonymous Handler field below. It is an inner class and so holds
 * a reference to the activity. Its pending message 0 is removed in onDestroy.
 */
@SuppressLint("HandlerLeak")
public class VideoDetailActivity extends AppCompatActivity {

    /**
     * Tab strip bound to viewPager once the series list arrives. It also reports page changes, and
     * those resize the pager.
     */
    private NavitationFollowScrollLayout descNavigationLayout;  //导航条
    public ViewPager viewPager;
    private TextView actorText;
    private TextView subscribeText;   //是否订阅文字显示
    private TextView watchedText;    //是否看完文字显示
    private TextView typeText, stateText, ratingText, titleText;
    private TextView describeText;
    private LinearLayout describeLayout;   //订阅布局
    private LinearLayout watchedLayout;   //是否看完布局
    private LinearLayout collectLayout;   //收藏布局
    private LinearLayout shareLayout;  //分享布局
    private LinearLayout seriesListLayout; //以下profile全网搜索合集列表
    private LinearLayout websiteLayout;  //网站布局（全网搜索）
    private ExpandableTextView summaryText; //剧集简介
    private RoundedImageView coverImage;

    private ImageView subscribeIcon;  //是否订阅图片显示
    private ImageView watchedIcon;  //是否看完图片显示

    private PopupWindowView popupWindow;
    private LinearLayout recentlyWatchLayout, allSeriesLayout;

    /**
     * Page index shared by the series list request in onCreate and by the collect popup paging.
     * Only the collect popup changes it: it resets it to 1 and increments it.
     */
    private int pageNo = 1;
    /**
     * Page size used in the series, source and collect URLs and params. The series pager logic
     * separately assumes pages of 10 rows.
     */
    private int pageSize = 10;
    private String videoId, videoName;
    /**
     * One fragment per series tab. The worker thread in loadSeriesList adds them, and the handler
     * passes them to the adapter after the thread sends message 0.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles built on the worker thread alongside fragments. Index 0 is "最新" and the rest are
     * ranges such as "1-10".
     */
    private String[] tabTitles;
    /**
     * Filled by loadVideoDetail and read by the share and collect taps, the source child intent
     * and the footprint JSON. Until that response arrives, every one of them except imageUrl holds
     * null.
     */
    private String imageUrl, detailId = null, videoTitle = null, hot;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Time of the last accepted tap. It is shared by the subscribe, watched, collect and share
     * buttons, so one second must pass between any two of them.
     */
    private long lastClickTime = 0;
    /**
     * Height of one series row in pixels, computed in onCreate from 60 by DimenUtil.dip2px. The
     * pager is sized as a whole number of these rows.
     */
    private int pageUnitHeight = 0;
    private CustomProgressDialog progressDialog;
    /**
     * Total number of series, parsed on the worker thread from the list response. It sets the
     * pager height and the size of the last page.
     */
    private int totalCount = 0;


    /**
     * Floating bar with three targets. It is shown once the scroll passes the description section,
     * and its colour follows the section in view.
     */
    private CustomNativation navigationBar;
    private CustomScollView scrollView;
    private ConstraintLayout descLayout;
    private LinearLayout subscribeLayout, seriesLayout;
    private LinearLayout webLayout;
    /**
     * Pixel heights of the stacked sections, filled by measureDescHeights only after a successful
     * web search response. Until then they are 0, so the scroll and jump logic below works with
     * zero offsets.
     */
    private int descHeight, subscribeHeight, seriesHeight, allSeriesHeight;

    /**
     * The order here matters: initViews reads videoId from the intent, and every request URL below
     * embeds it, so the loads must come after initViews. The progress dialog opened first is
     * dismissed by the source list callback, not by the detail callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_vediodetail);
        // Kept in a field because later taps replace it with a new dialog. Each callback dismisses
        // whichever dialog is current.
        progressDialog = CustomProgressDialog.show(this, "", true, null);
        pageUnitHeight = DimenUtil.dip2px(this, 60);
        initViews();
        loadVideoDetail();


        /**
         *  判断是否登陆
         */
        User user = SPUtils.getObject(this, "user", User.class);
        // The recently watched request is sent only when a stored user exists and reports being
        // logged in. Otherwise that section keeps its layout default.
        if (user != null && user.isLogin()) {
            loadRecentlyWatch();
        }
        // The three list requests are started without waiting for one another, and each callback
        // fills only its own section. Their responses may therefore arrive in any order.
        loadSeriesList();        //合集列表
        loadSourceList();        //以下profile全网搜索合集列表
        loadWebSearch();        //全网搜索

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause, so that both lifecycle callbacks are reported to the
        // same utility.
        UMengUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPause(this);

    }

    /**
     * Binds the views, reads the intent extras and wires up the click, scroll and page listeners.
     * It also registers this activity on EventBus so that the CreateDramaEvent subscriber can
     * receive events.
     */
    private void initViews() {
        // Intent.getStringExtra returns null when the extra is missing, and the null would then
        // appear inside every request URL.
        videoId = getIntent().getStringExtra("VideoId");
        videoName = getIntent().getStringExtra("VideoName");

        summaryText = findViewById(R.id.expand_text_view);
        coverImage = findViewById(R.id.circleImageView);
        titleText = findViewById(R.id.tv_video_name);
        ratingText = findViewById(R.id.tv_video_rat);
        describeText = findViewById(R.id.tv_video_describe);
        typeText = findViewById(R.id.tv_video_type);
        stateText = findViewById(R.id.tv_video_state);
        subscribeIcon = findViewById(R.id.image_subscribe);
        describeLayout = findViewById(R.id.linearLayout_describe);
        describeLayout.setOnClickListener(clickListener);
        watchedIcon = findViewById(R.id.image_look_video);
        watchedLayout = findViewById(R.id.linearLayout_watched);
        watchedLayout.setOnClickListener(clickListener);
        collectLayout = findViewById(R.id.linearLayout_clocted);
        collectLayout.setOnClickListener(clickListener);
        shareLayout = findViewById(R.id.linearLayout_share);
        shareLayout.setOnClickListener(clickListener);
        subscribeText = findViewById(R.id.tv_describe);
        watchedText = findViewById(R.id.tv_video_look);
        actorText = findViewById(R.id.video_actor); //演员



        descNavigationLayout = findViewById(R.id.video_desc_navitationLayout); //导航条
        viewPager = findViewById(R.id.video_detail_viewpage); //合集列表布局
        seriesListLayout = findViewById(R.id.linearLayout_all_series); //以下profile全网搜索合集列表
        websiteLayout = findViewById(R.id.neets_all_website_linear);  //网站布局（全网搜索）
        scrollView = findViewById(R.id.scrollView);
        navigationBar = findViewById(R.id.behand_navition);
        // Each target scrolls to the sum of the section heights above it. Target 1 goes to
        // descHeight + subscribeHeight, and targets 2 and 3 add seriesHeight and then
        // allSeriesHeight.
        navigationBar.setOnViewClickListener(new CustomNativation.OnViewClickListener() {
            @Override
            public void onClickListener(int inVew) {
                // The bar colour is set before the scroll. The scroll listener below then sets the
                // colour again from the new offset.
                if (inVew == 1) {
                    navigationBar.setColor(1);
                    scrollView.scrollTo(0, descHeight + subscribeHeight);
                } else if (inVew == 2) {
                    navigationBar.setColor(2);
                    scrollView.scrollTo(0, descHeight + subscribeHeight + seriesHeight);
                } else if (inVew == 3) {
                    navigationBar.setColor(3);
                    scrollView.scrollTo(0, descHeight + subscribeHeight + seriesHeight + allSeriesHeight);
                }
            }
        });

        descLayout = findViewById(R.id.video_desc_constratinlayout);
        subscribeLayout = findViewById(R.id.video_subscribe_constaration);
        seriesLayout = findViewById(R.id.video_series_constratlayout);
        allSeriesLayout = findViewById(R.id.video_allseries_constrat);
        webLayout = findViewById(R.id.video_veb_constration);

        recentlyWatchLayout = findViewById(R.id.recently_watch_content);

        // Shows and colours the navigation bar from the vertical offset t. The bar is hidden while
        // t is at or above nothing more than descHeight, that is, when t <= descHeight.
        scrollView.setOnScollChangedListener(new CustomScollView.OnScollChangeListener() {
            @Override
            public void onScrollChanged(CustomScollView scrollView, int l, int t, int oldl, int oldt) {
                // With the heights still 0 before measureDescHeights runs, any offset above 0
                // shows the bar.
                if (t > descHeight) {
                    navigationBar.setVisibility(View.VISIBLE);
                    // Example with desc 300, subscribe 100, series 600 and allSeries 400: t = 500
                    // gives colour 1, t = 1200 gives colour 2 and t = 1500 gives colour 3. At
                    // exactly t = 1000 or t = 1400 no branch matches, so the colour stays
                    // unchanged.
                    if (t < descHeight + subscribeHeight + seriesHeight) {
                        navigationBar.setColor(1);
                    } else if (descHeight + subscribeHeight + seriesHeight < t && t < descHeight + subscribeHeight + seriesHeight + allSeriesHeight) {
                        navigationBar.setColor(2);
                    } else if (descHeight + subscribeHeight + seriesHeight + allSeriesHeight < t) {
                        navigationBar.setColor(3);
                    }
                } else {
                    navigationBar.setVisibility(View.GONE);
                }

            }
        });


        TextView title = findViewById(R.id.detail_title);
        title.setText("详情");
        findViewById(R.id.image_back).setOnClickListener(clickListener);


        // The isRegistered check stops a second registration for the same instance. onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        LetterSpacingTextView textview = findViewById(R.id.expandable_text);
        // Letter spacing is applied only on API 21 and later. Older devices keep the default
        // spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            textview.setLetterSpacing(0.01F);
        }

        // Resizes the pager for each selected tab so that it fits that page's rows: 10 rows on a
        // full page, and totalCount % 10 rows on the last page.
        descNavigationLayout.setOnNaPageChangeListener(new NavitationFollowScrollLayout.OnNaPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Worked example: totalCount 23 gives a remainder of 3. A remainder of 0 means
                // every page is full.
                double remainder = totalCount % 10;
                int i = new Double(remainder).intValue();
                // With more than two fragments, only the last tab can hold a partial page.
                // Example: 23 series make 4 fragments, and position 3 is sized to 3 rows while
                // positions 0 to 2 are sized to 10 rows.
                if (fragments.size() > 2) {
                    if (position == fragments.size() - 1) {
                        if (i == 0) {
                            ViewGroup.LayoutParams layoutParams1 = viewPager.getLayoutParams();
                            int h = pageUnitHeight * 10;
                            layoutParams1.height = h;
                            viewPager.setLayoutParams(layoutParams1);
                        } else {
                            ViewGroup.LayoutParams layoutParams1 = viewPager.getLayoutParams();
                            int h = i * pageUnitHeight;
                            layoutParams1.height = h;
                            viewPager.setLayoutParams(layoutParams1);
                        }
                    } else {
                        ViewGroup.LayoutParams layoutParams1 = viewPager.getLayoutParams();
                        int h = pageUnitHeight * 10;
                        layoutParams1.height = h;
                        viewPager.setLayoutParams(layoutParams1);
                    }
                } else {
                    // With two or fewer fragments, every position uses the remainder. Example: 5
                    // series make two fragments, both sized to 5 rows, and 10 series make both 10
                    // rows.
                    if (i == 0) {
                        ViewGroup.LayoutParams layoutParams1 = viewPager.getLayoutParams();
                        int h = pageUnitHeight * 10;
                        layoutParams1.height = h;
                        viewPager.setLayoutParams(layoutParams1);
                    } else {
                        ViewGroup.LayoutParams layoutParams1 = viewPager.getLayoutParams();
                        int h = i * pageUnitHeight;
                        layoutParams1.height = h;
                        viewPager.setLayoutParams(layoutParams1);
                    }

                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Cleans up the two links that could reach this activity after it is gone: the pending pager
     * set-up message and the EventBus registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only what 0 is removed, which is the message that would touch viewPager and the fragment
        // manager. Messages 1 and 2 can still be delivered.
        handler.removeMessages(0);
        EventBus.getDefault().unregister(this);

    }

    /**
     * 获取最近浏览剧集
     */
    private void loadRecentlyWatch() {
        // Asks for the episode this user last watched for this video. On success it appends one
        // clickable row to recentlyWatchLayout that opens VideoPlayActivity for that episode.
        HttpTask task = new HttpTask(this);
        task.execute("https://video.example/api/videoSeries/latest-watch/" + videoId, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // Code -1 in HttpResult marks a failed request. In that case the generic interface
                // error toast is shown, and the row is not added.
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult == null)
                        return;
                    // Success needs code "0" and a non-empty data string. Empty data returns
                    // early, so the section stays as it was and no toast is shown.
                    if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                        String data = (String) baseResult.getData();
                        if (StringUtil.isEmpty(data)) {
                            return;
                        }
                        // The section is made visible before the data is parsed. A parse failure
                        // after this point would leave it visible but empty.
                        recentlyWatchLayout.setVisibility(View.VISIBLE);
                        final RecentlyWatchBean watchBean = JSON.parseObject(data, new TypeReference<RecentlyWatchBean>() {
                        });
                        // A null parent means the root layout params from the item XML are not
                        // applied.
                        View rootView = LayoutInflater.from(VideoDetailActivity.this).inflate(R.layout.recently_watch_item, null);

                        TextView seriesName = (TextView) rootView.findViewById(R.id.tv_series_name);
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                /**
                                 * 播放详情页跳转
                                 */
                                Intent intent = new Intent();
                                intent.setClass(VideoDetailActivity.this, VideoPlayActivity.class);
                                // The series id from the response is passed as vsId, seriesId and
                                // resourceId alike, and the series name as urlName, Title and
                                // seriesNum.
                                intent.putExtra("URL", watchBean.getDecodeUrl());
                                intent.putExtra("videoId", watchBean.getVideoId());
                                intent.putExtra("videoName", watchBean.getVideoName());
                                intent.putExtra("videoSeriesName", watchBean.getVideoSeriesName());

                                intent.putExtra("urlName", watchBean.getVideoSeriesName());
                                intent.putExtra("urlType", "2");
                                intent.putExtra("vsId", watchBean.getVideoSeriesId());
                                intent.putExtra("seriesId", watchBean.getVideoSeriesId());
                                intent.putExtra("resourceId", watchBean.getVideoSeriesId());
                                intent.putExtra("Type", 1);
                                intent.putExtra("Title", watchBean.getVideoSeriesName());
                                intent.putExtra("seriesNum", watchBean.getVideoSeriesName());
                                intent.putExtra("DomainName", "");

                                startActivity(intent);
                                String tab = "最近观看";
                                String name = videoName;
                                String itemId = videoId;
                                String domain = watchBean.getVideoSeriesName();
                                // The recently watched row is always reported with sort 1, since
                                // the section holds one row.
                                SrcClickEvent(tab, 1, name, itemId, domain);

                            }
                        });
                        String videoSeriesName = watchBean.getVideoSeriesName();
                        // Keeps the episode part from "第" through "集" inclusive, so "某剧 第12集 高清"
                        // shows "第12集". When "第" does not come before "集", the full name
                        // is shown as it is.
                        if (StringUtil.isNotEmpty(videoSeriesName) && videoSeriesName.contains("集") && videoSeriesName.contains("第") && videoSeriesName.indexOf("第") < videoSeriesName.indexOf("集")) {
                            seriesName.setText(videoSeriesName.substring(videoSeriesName.indexOf("第"), videoSeriesName.indexOf("集") + 1));
                        } else {
                            seriesName.setText(videoSeriesName);
                        }
                        // The row is appended, not swapped in, so each successful call adds
                        // another row to the section.
                        recentlyWatchLayout.addView(rootView);
                    } else {
                        Toast.makeText(VideoDetailActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 获取影片基本详情
     */
    private void loadVideoDetail() {
        // Loads the basic detail and fills the header: the cover, the subscribe and watched
        // labels, the title, the rating, the description line, the episode and state texts, the
        // cast and the summary. It also stores imageUrl, detailId, videoTitle and hot for the
        // share and footprint code.
        HttpTask http = new HttpTask(this);
        http.execute("https://video.example/api/video/detail/" + videoId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult == null)
                        return;
                    if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                        String data = (String) baseResult.getData();

                        Video video = JSON.parseObject(data, new TypeReference<Video>() {
                        });
                        // The photos field is itself a JSON string that is parsed a second time
                        // into Photo. Only its large image is used, and only when that image is
                        // non-empty.
                        String photos = video.getPhotos();
                        Photo detailImage = JSON.parseObject(photos, new TypeReference<Photo>() {
                        });
                        if (detailImage != null && !TextUtils.isEmpty(detailImage.getLarge())) {
                            imageUrl = detailImage.getLarge();
                            // The image load is skipped when the activity has already been
                            // destroyed by the time the response arrives.
                            if (!isDestroyed()) {
                                GlideCacheUtil.getInstance().loadImageNoCorner(VideoDetailActivity.this, imageUrl, coverImage);
                            }
                        }
                        String state = video.getState();

                        // State "2" opens NoResourceToShowDialog over the page, and the rest of
                        // the header is still filled.
                        if (StringUtil.isNotEmpty(state) && state.equals("2")) {
                            new NoResourceToShowDialog(VideoDetailActivity.this).show();
                        }

                        //opState：0 已订阅未看完，1 已看完
                        String opState = video.getOpState();
                        // Any opState other than "0" or "1", including empty, leaves both buttons
                        // as the layout defines them. The click handler later chooses its action
                        // from the label text set here.
                        if (StringUtil.isNotEmpty(opState) && opState.equals("0")) {
                            subscribeIcon.setBackgroundResource(R.mipmap.common_subcriber_selected);
                            subscribeText.setText("已订阅");
                            subscribeText.setTextColor(getResources().getColor(R.color.category_select_color));

                            watchedIcon.setBackgroundResource(R.mipmap.ic_is_over);
                            watchedText.setText("未看完");
                            watchedText.setTextColor(getResources().getColor(R.color.umeng_black));

                        } else if (StringUtil.isNotEmpty(opState) && opState.equals("1")) {

                            watchedIcon.setBackgroundResource(R.mipmap.icon_video_watched_active);
                            watchedText.setText("已看完");
                            watchedText.setTextColor(getResources().getColor(R.color.category_select_color));

                            subscribeIcon.setBackgroundResource(R.mipmap.ic_subscribe);
                            subscribeText.setText("订阅");
                            subscribeText.setTextColor(getResources().getColor(R.color.umeng_black));

                        }

                        //电影名称
                        titleText.setText(video.getTitle());
                        // These fields keep the response values for later taps. They are not
                        // updated by the subscribe or watched calls.
                        videoTitle = video.getTitle();
                        detailId = video.getId();
                        hot = video.getHot();
                        //订阅热度/评分
                        if (StringUtil.isNotEmpty(video.getHot()) && StringUtil.isNotEmpty(video.getRating())) {
                            // A rating of "0.0" or "0" is treated as absent. Example: hot "1200"
                            // with rating "8.5" shows "订阅1200/8.5分", and the same hot with rating
                            // "0.0" shows "订阅1200".
                            if (!video.getRating().equals("0.0") && !video.getRating().equals("0")) {
                                ratingText.setText("订阅" + video.getHot() + "/" + video.getRating() + "分");
                            } else {
                                ratingText.setText("订阅" + video.getHot());
                            }
                        } else if (StringUtil.isEmpty(video.getRating()) && StringUtil.isNotEmpty(video.getHot())) {
                            ratingText.setText("订阅" + video.getHot());
                        } else if (StringUtil.isNotEmpty(video.getRating()) && StringUtil.isEmpty(video.getHot())) {
                            ratingText.setText(video.getRating() + "分");
                        } else {
                            ratingText.setText("");
                        }

                        //基本信息2018/动作/美国/恐怖
                        if (StringUtil.isNotEmpty(video.getGenres())) {
                            // The fields are joined with "/" in the order date, subtype text,
                            // countries and then genres. Genres are left off when they are empty.
                            describeText.setText(video.getMainlandPubdate() + "/" + video.getSubTypeTxt() + "/" + video.getCountries() + "/" + video.getGenres());
                        } else {
                            describeText.setText(video.getMainlandPubdate() + "/" + video.getSubTypeTxt() + "/" + video.getCountries());
                        }


                        //几集全共几集
                        if (StringUtil.isNotEmpty(video.getState()) && video.getState().equals("2")) {
                            // In the state branches a null subtype matches none of the named
                            // subtypes.
                            if ("movie".equals(video.getSubtype())) {
                                typeText.setText("电影");
                            } else if ("tv".equals(video.getSubtype()) || "animation".equals(video.getSubtype()) || "variety".equals(video.getSubtype())) {
                                // For series-like subtypes in state "2", the text is set only when
                                // both the current count and the episode count are present, and
                                // only the total is shown. Example: "24" gives "未开播/共24集".
                                if (StringUtil.isNotEmpty(video.getCurrentSeries()) && StringUtil.isNotEmpty(video.getEpisodesCount())) {
                                    double v = Double.parseDouble(video.getEpisodesCount());
                                    int i = new Double(v).intValue();
                                    // An episode count of -1 is shown as 1. Counts are parsed as
                                    // doubles and truncated, so "24.0" becomes 24.
                                    int show = i == -1 ? 1 : i;
                                    typeText.setText("未开播/共" + show + "集");
                                }
                            } else {
                                if (StringUtil.isNotEmpty(video.getEpisodesCount())) {
                                    typeText.setText("未开播");
                                }
                            }

                        } else if (StringUtil.isNotEmpty(video.getState()) && video.getState().equals("0")) {
                            if ("movie".equals(video.getSubtype())) {
                                typeText.setText("电影");
                            } else if ("tv".equals(video.getSubtype()) || "animation".equals(video.getSubtype()) || "variety".equals(video.getSubtype())) {
                                if (StringUtil.isNotEmpty(video.getCurrentSeries()) && StringUtil.isNotEmpty(video.getEpisodesCount())) {

                                    // Example: currentSeries "8" and episodesCount "24" show
                                    // "更新至8集/共24集". A count that is not a number makes
                                    // Double.parseDouble throw NumberFormatException.
                                    double i = Double.parseDouble(video.getCurrentSeries());
                                    int shi = new Double(i).intValue();
                                    int paly = shi == -1 ? 1 : shi;
                                    double y = Double.parseDouble(video.getEpisodesCount());
                                    int j = new Double(y).intValue();
                                    int show = j == -1 ? 1 : j;
                                    typeText.setText("更新至" + paly + "集/共" + show + "集");
                                }
                            } else {
                                // Subtypes other than movie, tv, animation and variety show only
                                // the total, such as "共12集".
                                if (StringUtil.isNotEmpty(video.getEpisodesCount())) {
                                    double y = Double.parseDouble(video.getEpisodesCount());
                                    int j = new Double(y).intValue();
                                    int show = j == -1 ? 1 : j;
                                    typeText.setText("共" + show + "集");
                                }
                            }

                        } else {
                            // In any other state, including an empty state, a movie shows "电影" and
                            // everything else shows the total when one is present.
                            if ("movie".equals(video.getSubtype())) {
                                typeText.setText("电影");
                            } else if (StringUtil.isNotEmpty(video.getEpisodesCount())) {
                                double y = Double.parseDouble(video.getEpisodesCount());
                                int j = new Double(y).intValue();
                                int show = j == -1 ? 1 : j;
                                typeText.setText("共" + show + "集");
                            }
                        }


                        // For series-like subtypes, the state text comes from refreshDesc in state
                        // "0" and is fixed text in states "1" and "2". A movie has no state "0"
                        // text.
                        if (StringUtil.isNotEmpty(video.getSubtype())) {
                            if (video.getSubtype().equals("tv") || video.getSubtype().equals("animation") || video.getSubtype().equals("variety")) {
                                // The state is compared directly here, so this block relies on the
                                // detail response always carrying a non-null state.
                                if (video.getState().equals("0")) {
                                    stateText.setText(video.getRefreshDesc());
                                } else if (video.getState().equals("1")) {
                                    stateText.setText("已完结");
                                } else if (video.getState().equals("2")) {
                                    stateText.setText("等待更新");
                                }
                            } else if (video.getSubtype().equals("movie")) {
                                if (video.getState().equals("1")) {

                                    stateText.setText("已完结");
                                } else if (video.getState().equals("2")) {
                                    stateText.setText("等待更新");
                                }
                            }
                        }

                        actorText.setText(video.getCasts());


                        String summaryContent = video.getSummary() == null ? "" : video.getSummary();
                        // Removes every ASCII space and turns CRLF into LF before the summary is
                        // shown. A missing summary is shown as empty text.
                        String replace = summaryContent.replace(" ", "");
                        String solve = replace.replace("\r\n", "\n");
                        summaryText.setText(solve);


                    } else {
                        Toast.makeText(VideoDetailActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs on the main thread, since the field is created with the activity. It receives the three
     * outcomes of the series list worker: 0 builds the pager, 1 hides the series section and 2
     * shows an error message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:   //展示合集列表
                    // obj holds totalCount, boxed when the worker sent it, and it is read here
                    // after the worker has finished filling fragments and tabTitles.
                    int total = (int) msg.obj;
                    // The adapter is built only now, after the worker has added every fragment, so
                    // the adapter sees the complete list.
                    pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
                    viewPager.setAdapter(pagerAdapter);
                    // Keeps one page on each side of the current page alive.
                    viewPager.setOffscreenPageLimit(1);
                    descNavigationLayout.setViewPager(VideoDetailActivity.this, tabTitles,
                            viewPager, R.color.userinfo_edit_tip_normal, R.color.umeng_black, 14, 14, 23, true, R.color.category_select_color, 0L,
                            15f, 15f, 60);
                    descNavigationLayout.setBgLine(VideoDetailActivity.this, 2, R.color.umeng_white);
                    descNavigationLayout.setNavLine(VideoDetailActivity.this, 2, R.color.category_select_color);
                    // The first page shown holds at most 10 rows. Example: a total of 7 sizes the
                    // pager to 7 rows, and a total of 23 sizes it to 10 rows.
                    if (total >= 10) {
                        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                        int v = pageUnitHeight * 10;
                        layoutParams.height = v;
                        viewPager.setLayoutParams(layoutParams);
                    } else {
                        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                        int v = pageUnitHeight * total;
                        layoutParams.height = v;
                        viewPager.setLayoutParams(layoutParams);
                    }

                    break;
                case 1:  //隐藏合集列表区域
                    // Sent when the first page comes back empty, so the whole series section
                    // disappears.
                    seriesLayout.setVisibility(View.GONE);
                    break;
                case 2:  //获取失败
                    // obj holds the server message from the failed response. A null message still
                    // reaches the toast as is.
                    String message = (String) msg.obj;
                    Toast.makeText(VideoDetailActivity.this, message, Toast.LENGTH_LONG).show();

                    break;
            }

        }
    };

    /**
     * 搜索合集列表
     */
    private void loadSeriesList() {
        // Requests the first page of the series list, then moves the parsing and the building of
        // tabs and fragments off the callback onto a new thread. The outcome reaches the main
        // thread only through handler messages.
        HttpTask httpTask = new HttpTask(this);
        httpTask.addParam("enable", 3);
        httpTask.addParam("direction", 1);
        // pageNo and pageSize are embedded in the path. At onCreate they are still 1 and 10, since
        // only the collect popup changes pageNo.
        httpTask.execute("https://video.example/api/videoSeries/list/" + videoId + "/" + pageNo + "/" + pageSize, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult == null)
                        return;
                    // The worker only builds data and fragment objects. Every view change is left
                    // to the handler messages sent below.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                                String data = (String) baseResult.getData();
                                if (TextUtils.isEmpty(data)) {
                                    return;
                                }
                                VideoSriesResult result = JSON.parseObject(data, new TypeReference<VideoSriesResult<VideoSeriesBean>>() {
                                });

                                String total = result.getTotal();
                                ArrayList<VideoSeriesBean> list = result.getList();

                                // An empty first page hides the section through message 1. A total
                                // of 0 with a non-empty page returns without any message, so the
                                // pager is never set up.
                                if (list == null || list.size() <= 0) {
                                    handler.sendEmptyMessage(1);
                                    return;
                                }
                                // The total arrives as a string. A value that is not a number
                                // throws NumberFormatException on this worker thread, and then no
                                // message is sent.
                                totalCount = Integer.valueOf(total);
                                if (totalCount == 0) {
                                    return;
                                }
                                // The number of range pages is the total divided by 10, rounded
                                // up. The integer division already drops the fraction. Example: 23
                                // gives 2, and the remainder of 3 raises it to 3.
                                double j = Math.floor(totalCount / 10);
                                double v = totalCount % 10;
                                if (v != 0) {
                                    j++;
                                }
                                int i1 = new Double(j).intValue();
                                List<String> tabList = new ArrayList<>();
                                // The loop runs from 0 to i1 inclusive, so there is one more tab
                                // than range pages: tab 0 is the latest page and tabs 1 to i1 are
                                // ranges. Example: 23 series give 4 tabs.
                                for (int i = 0; i <= i1; i++) {
                                    if (i == 0) {
                                        // Only tab 0 receives the list already fetched. The range
                                        // tabs get null along with their index string.
                                        fragments.add(VideoSeriesListFragment.newInstance(String.valueOf(i), list, videoId, videoName));
                                    } else {
                                        fragments.add(VideoSeriesListFragment.newInstance(String.valueOf(i), null, videoId, videoName));
                                    }

                                    if (i == 0) {
                                        tabList.add("最新");
                                    } else {
                                        // The last range tab ends at the raw total string.
                                        // Example: 23 series give "1-10", "11-20" and "21-23",
                                        // while 20 series end with "11-20".
                                        if (i == i1) {

                                            tabList.add(String.valueOf((i * 10 - 9)) + "-" + total);
                                        } else {
                                            tabList.add(String.valueOf((i * 10 - 9)) + "-" + String.valueOf(i * 10));
                                        }
                                    }

                                }

                                // The list is copied into the array field that the handler passes
                                // to the tab strip.
                                tabTitles = new String[tabList.size()];

                                for (int i = 0; i < tabList.size(); i++) {
                                    tabTitles[i] = tabList.get(i);
                                }
                            } else {
                                // Any code other than "0" ends the worker here with message 2, so
                                // message 0 is never sent.
                                Message message = new Message();
                                message.obj = baseResult.getMessage();
                                message.what = 2;
                                handler.sendMessage(message);
                                return;
                            }
                            // Reached only on success with a non-empty list, and only after
                            // fragments and tabTitles are complete.
                            Message message = new Message();
                            message.obj = totalCount;
                            message.what = 0;
                            handler.sendMessage(message);

                        }
                    }).start();


                } else {
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 源列表 以下profile全网搜索合集列表
     */

    private void loadSourceList() {
        // Loads the source list, the first page of sources with fixed query values, and fills
        // seriesListLayout with one row per source. Its callback also ends the loading dialog
        // opened in onCreate, on every path except a failed parse that throws.
        HttpTask task = new HttpTask(this);
        task.addParam("num", -1);
        task.addParam("videoId", videoId);
        task.addParam("adapteType", 1);
        task.addParam("enable", 3);
        task.execute("https://video.example/api/videoSource/list/" + pageNo + "/" + pageSize, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    // A null envelope still dismisses the loading dialog before it returns.
                    if (baseResult == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                        String data = (String) baseResult.getData();
                        if (!TextUtils.isEmpty(data)) {
                            List<VideoSourceBean> list = JSON.parseObject(data, new TypeReference<VideoSriesResult<VideoSourceBean>>() {
                            }).getList();

                            // Clears earlier rows before adding new ones, so repeated calls do not
                            // pile up rows.
                            seriesListLayout.removeAllViews();
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    final VideoSourceBean source = list.get(i);
                                    View rootView = LayoutInflater.from(VideoDetailActivity.this).inflate(R.layout.all_series_list_item, null);

                                    TextView seriesName = (TextView) rootView.findViewById(R.id.series_link_name);
                                    WordWrapView turnLayout = (WordWrapView) rootView.findViewById(R.id.series_word_wrapView);
                                    final TextView num = (TextView) rootView.findViewById(R.id.tv_colurl_series);
                                    // The count badge is set only for a non-zero colUrls value. A
                                    // zero value leaves the layout's own text, and it also marks a
                                    // source that plays directly.
                                    if(source.getColUrls()!=0){
                                        num.setText(String.valueOf(source.getColUrls()));
                                    }

                                    seriesName.setText(source.getVideoSource());

                                    // Tags are split on commas and each non-empty piece becomes a
                                    // small chip. Example: "HD,Free" gives two chips, and
                                    // "HD,,Free" still gives two, because the empty piece is
                                    // skipped.
                                    if (StringUtil.isNotEmpty(source.getTags())) {
                                        String[] urlStr = source.getTags().split(",");
                                        for (int j = 0; j < urlStr.length; j++) {
                                            if (StringUtil.isNotEmpty(urlStr[j].toString())) {
                                                TextView textView = new TextView(VideoDetailActivity.this);
                                                textView.setText(urlStr[j].toString());
                                                textView.setTextSize(10);
                                                textView.setTextColor(getResources().getColor(R.color.category_select_color));
                                                textView.setBackground(getResources().getDrawable(R.drawable.video_targ_shap));
                                                turnLayout.addView(textView);
                                            }
                                        }
                                    }
                                    // The position is captured for reporting and sent as a 1-based
                                    // sort, so the first row reports 1.
                                    final int sort = i;
                                    rootView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // A source with no collected URLs records a footprint
                                            // and then plays its URL directly. Any other source
                                            // opens its child list instead.
                                            if (source.getColUrls() == 0) {
                                                /**
                                                 * 标记足迹
                                                 */
                                                markSourceFootPrint(source);
                                                /**
                                                 * 播放详情页跳转
                                                 */
                                                Intent intent = new Intent();
                                                // The source's own id goes in as resourceId, and the
                                                // domain name is passed through for the player.
                                                intent.setClass(VideoDetailActivity.this, VideoPlayActivity.class);
                                                intent.putExtra("URL", source.getUrl());
                                                intent.putExtra("videoId", source.getVideoId());
                                                intent.putExtra("videoName", source.getVideoName());
                                                intent.putExtra("videoSeriesName", source.getVideoSeriesName());

                                                intent.putExtra("urlType", "1");
                                                intent.putExtra("resourceId", source.getId());
                                                intent.putExtra("Type", 2);
                                                intent.putExtra("Title", source.getVideoSeriesName());
                                                intent.putExtra("seriesNum", source.getVideoSeriesName());
                                                intent.putExtra("DomainName", source.getDomainName());

                                                startActivity(intent);
                                                String tab = "合集列表";
                                                String name = videoName;
                                                String itemId = videoId;
                                                String domain = source.getDomainName();
                                                SrcClickEvent(tab, sort+1, name, itemId, domain);

                                            } else {
                                                // The child list gets the source id, the source
                                                // name, the collected URL count as a string and the
                                                // cover imageUrl. That imageUrl is still null if the
                                                // detail response has not yet arrived.
                                                Intent intent = new Intent();
                                                intent.setClass(VideoDetailActivity.this, VideoAllSeriesChildActivity.class);
                                                intent.putExtra("SourceId", source.getId());
                                                intent.putExtra("VideoName", videoName);
                                                intent.putExtra("SourceName", source.getVideoSource());//网站或关键词
                                                intent.putExtra("SeriesNum", String.valueOf(source.getColUrls()));
                                                intent.putExtra("Image", imageUrl);
                                                intent.putExtra("DomainName", source.getDomainName());
                                                startActivity(intent);

                                                String tab = "合集列表";
                                                String name = videoName;
                                                String itemId = videoId;
                                                String domain = source.getDomainName();
                                                SrcClickEvent(tab, sort + 1, name, itemId, domain);

                                            }
                                        }
                                    });
                                    seriesListLayout.addView(rootView);
                                }
                            } else {
                                // An empty list hides the whole section. Empty data, by contrast,
                                // leaves the section untouched.
                                allSeriesLayout.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        Toast.makeText(VideoDetailActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
                // The dismissal runs after the success, error and failure branches alike.
                progressDialog.dismiss();
            }
        });

    }

    /**
     * 全网搜索
     */
    private void loadWebSearch() {
        // Loads the web search results grouped by site. Each site row shows label chips, a more
        // button and up to the requested number of theme rows. After a successful response it
        // measures the section heights for the navigation bar.
        HttpTask task = new HttpTask(this);
        task.addParam("pageNo", 1);
        task.addParam("pageSize",  10);
        task.addParam("seriesSize",6);
        task.addParam("themeSize", 6);
        task.execute("https://video.example/api/full-text/videos/"+videoId+"/grab-datas","GET",new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult == null)
                        return;
                    if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                        String data = (String) baseResult.getData();
                        if (!TextUtils.isEmpty(data)) {
                            List<NewWebSeachBean.ListBean> brandList = JSON.parseObject(data, new TypeReference<NewWebSeachBean>() {
                            }).getList();
                            // Rows are cleared only when a non-empty list arrives. An empty list,
                            // or empty data, hides the whole web section instead.
                            if (brandList != null && brandList.size() > 0) {
                                websiteLayout.removeAllViews();
                                // A 1-based counter of site rows. Each theme row reports the
                                // position of the site row it belongs to, not its own position.
                                int t =0;
                                for (final NewWebSeachBean.ListBean listBean : brandList) {
                                    t++;
                                    final int sort = t;
                                    View rootView = LayoutInflater.from(VideoDetailActivity.this).inflate(R.layout.all_video_website_item, null);

                                    TextView webName = (TextView) rootView.findViewById(R.id.website_name);
                                    LinearLayout turnLayout = (LinearLayout) rootView.findViewById(R.id.video_play_type);

                                    TextView btn_more = (TextView) rootView.findViewById(R.id.btn_more);
                                    // The label is split on single spaces, and empty pieces from
                                    // repeated spaces are skipped. Example: "HD  Free" gives two
                                    // chips.
                                    if (StringUtil.isNotEmpty(listBean.getLabel())) {
                                        String[] urlStr = listBean.getLabel().split(" ");
                                        for (int i = 0; i < urlStr.length; i++) {
                                            if (StringUtil.isNotEmpty(urlStr[i].toString())) {
                                                TextView textView = new TextView(VideoDetailActivity.this);
                                                textView.setText(urlStr[i].toString());
                                                textView.setTextSize(10);
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                                // An 8dp left margin separates the chips in the
                                                // horizontal LinearLayout.
                                                params.setMargins(DimenUtil.dip2px(VideoDetailActivity.this, 8), 0, 0, 0);
                                                textView.setLayoutParams(params);

                                                textView.setTextColor(getResources().getColor(R.color.category_select_color));
                                                textView.setBackground(getResources().getDrawable(R.drawable.video_targ_shap));
                                                turnLayout.addView(textView);
                                            }
                                        }
                                    }

                                    // Opens the full results for this site, keyed by the video
                                    // name and the site name. This tap is not reported.
                                    btn_more.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent();

                                            intent.setClass(VideoDetailActivity.this, WebSourceMoreActivity.class);
                                            intent.putExtra("Key", videoName);
                                            intent.putExtra("SourceName", listBean.getName());//网站或关键词
                                            intent.putExtra("VideoId", videoId);

                                            startActivity(intent);
                                        }
                                    });

                                    LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.linearView);
                                    webName.setText(listBean.getName());
                                    layout.removeAllViews();
                                    List<NewWebSeachBean.ListBean.ThemesBean> videoList = listBean.getThemes();

                                    if (videoList != null) {
                                        for (int j = 0; j < videoList.size(); j++) {

                                            View inflate = LayoutInflater.from(VideoDetailActivity.this).inflate(R.layout.site_item, null);
                                            //线
                                            View inflate1 = LayoutInflater.from(VideoDetailActivity.this).inflate(R.layout.diviler_height, null);
                                            TextView name = (TextView) inflate.findViewById(R.id.tv_website_name);
                                            TextView num = (TextView) inflate.findViewById(R.id.tv_site_num);

                                            // The theme text joins "【合集】", the theme name and the
                                            // auxiliary info without spaces. A seriesCount of 1
                                            // hides the count.
                                            final NewWebSeachBean.ListBean.ThemesBean themesBean = videoList.get(j);
                                            name.setText("【合集】" + themesBean.getThemeName() + themesBean.getAuxiliaryInfo());
                                            if(themesBean.getSeriesCount()==1){
                                                num.setText("");
                                            }else {
                                                num.setText(String.valueOf(themesBean.getSeriesCount()));
                                            }

                                            inflate.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // A theme with a single series records a footprint
                                                    // and plays its first series. It does nothing more
                                                    // when the series list is null or empty. Any other
                                                    // count opens the theme's child page.
                                                    if(themesBean.getSeriesCount()==1){
                                                        /**
                                                         * 标记足迹
                                                         */
                                                        markThemeFootPrint(themesBean.getVideoUrl(),themesBean.getThemeName(),themesBean.getDomainName());
                                                        /**
                                                         * 跳转播放
                                                         */
                                                        List<NewWebSeachBean.ListBean.ThemesBean.SeriesBean> series = themesBean.getSeries();
                                                        // The footprint is recorded before this check, so it
                                                        // is written even when there is no series to play.
                                                        if(series!=null&&series.size()>0) {
                                                            NewWebSeachBean.ListBean.ThemesBean.SeriesBean seriesBean = series.get(0);
                                                            /**
                                                             * 播放详情页跳转
                                                             */
                                                            Intent intent = new Intent();
                                                            intent.setClass(VideoDetailActivity.this, VideoPlayActivity.class);
                                                            intent.putExtra("URL", seriesBean.getSeriesUrl());
                                                            intent.putExtra("videoId", videoId);
                                                            intent.putExtra("videoName", videoName);
                                                            intent.putExtra("videoSeriesName", seriesBean.getSeriesName());

                                                            // For these intents the player is given this page's
                                                            // videoId and videoName, while the URL, the id and
                                                            // the domain come from the first series.
                                                            intent.putExtra("urlType", "0");
                                                            intent.putExtra("resourceId", seriesBean.getId());
                                                            intent.putExtra("Type", 2);
                                                            intent.putExtra("Title", themesBean.getThemeName()+themesBean.getAuxiliaryInfo());
                                                            intent.putExtra("seriesNum", seriesBean.getSeriesName());
                                                            intent.putExtra("DomainName", seriesBean.getDomainName());

                                                            startActivity(intent);
                                                            String tab = "全网搜索";
                                                            String name = videoName;
                                                            String itemId = videoId;
                                                            String domain = seriesBean.getDomainName();
                                                            SrcClickEvent(tab, sort, name, itemId, domain);
                                                        }

                                                    }else {

                                                        // The child page receives the theme id and count,
                                                        // the site domain and the raw label string of the
                                                        // parent site row.
                                                        Intent intent = new Intent();
                                                        intent.setClass(VideoDetailActivity.this, WebSourceChildActivity.class);

                                                        intent.putExtra("VideoName", themesBean.getThemeName());//主题名称
                                                        intent.putExtra("VideoId", videoId);
                                                        intent.putExtra("Source", themesBean.getDomainName());//网站
                                                        intent.putExtra("Tag", listBean.getLabel());
                                                        intent.putExtra("ThemeId", themesBean.getThemeId());
                                                        intent.putExtra("ThemeCount",themesBean.getSeriesCount() );

                                                        startActivity(intent);
                                                        String tab = "全网搜索";
                                                        String name = videoName;
                                                        String itemId = videoId;
                                                        String domain = themesBean.getDomainName();
                                                        SrcClickEvent(tab, sort, name, itemId, domain);

                                                    }
                                                }
                                            });
                                            layout.addView(inflate);

                                            // Dividers go only between rows. Example: three themes
                                            // give row, divider, row, divider, row, and the third
                                            // divider view that was inflated is never added.
                                            if (j + 1 < videoList.size()) {
                                                layout.addView(inflate1);
                                            }


                                        }
                                    }

                                    websiteLayout.addView(rootView);
                                }
                            } else {
                                webLayout.setVisibility(View.GONE);
                            }
                        } else {
                            webLayout.setVisibility(View.GONE);
                        }
                        // Runs on code "0" only after this section is filled or hidden, since
                        // measuring earlier would miss its final layout. The other sections may
                        // still be loading at this point.
                        measureDescHeights();
                    } else {
                        Toast.makeText(VideoDetailActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 订阅电影
     */
    private void subscribe() {
        // Subscribes the user to this video. On success it switches both labels to the subscribed,
        // unwatched state, sets the SUBSCRIBE result and posts a SubscribeEvent with "0".
        HttpTask http = new HttpTask(this);
        http.execute("https://video.example/api/subscriber/" + videoId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResults = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResults == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    // Success is recognised by the message text, not by the code field. Only a
                    // message equal to "订阅成功" updates the UI, sets the result and posts the
                    // event. Any other message dismisses the dialog and is shown as a toast.
                    if ("订阅成功".equals(baseResults.getMessage())) {
                        setResult(AllWatchedActivity.SUBSCRIBE);
                        progressDialog.dismiss();
                        subscribeIcon.setBackgroundResource(R.mipmap.common_subcriber_selected);
                        subscribeText.setText("已订阅");
                        subscribeText.setTextColor(getResources().getColor(R.color.category_select_color));

                        watchedIcon.setBackgroundResource(R.mipmap.ic_is_over);
                        watchedText.setText("未看完");
                        watchedText.setTextColor(getResources().getColor(R.color.umeng_black));
                        // Other screens learn of the change through this event and through the
                        // activity result set above.
                        EventBus.getDefault().post(new SubscribeEvent(videoId, "0"));
                        Toast.makeText(VideoDetailActivity.this, baseResults.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(VideoDetailActivity.this, StringUtil.isNotEmpty(baseResults.getMessage()) ? baseResults.getMessage() : getString(R.string.common_interface_exception), Toast.LENGTH_LONG).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 取消订阅
     */
    private void cancelSubscribe() {
        // Cancels the subscription. On success, recognised only by the message "取消订阅成功", it resets
        // only the subscribe label and posts a SubscribeEvent with an empty state string.
        HttpTask httpTask = new HttpTask(this);
        httpTask.execute("https://video.example/api/subscriber/cancle/" + videoId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResults = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResults == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    // As in subscribe, the code field is not checked here. Any other message, null
                    // included, is shown as a toast after the dialog is dismissed.
                    if ("取消订阅成功".equals(baseResults.getMessage())) {
                        setResult(AllWatchedActivity.CANCLE_SUBSCRIBE);
                        progressDialog.dismiss();
                        subscribeIcon.setBackgroundResource(R.mipmap.ic_subscribe);
                        subscribeText.setText("订阅");
                        subscribeText.setTextColor(getResources().getColor(R.color.umeng_black));
                        // The empty state string distinguishes this event from the "0" posted by
                        // subscribe and the "1" posted by markWatched.
                        EventBus.getDefault().post(new SubscribeEvent(videoId, ""));
                        Toast.makeText(VideoDetailActivity.this, baseResults.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(VideoDetailActivity.this, baseResults.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 标记已观看
     */
    private void markWatched() {
        // Marks the video as watched. The request carries reachAllSeries set to 0. On code "0" it
        // shows the watched state, resets the subscribe label and posts both events.
        HttpTask task = new HttpTask(this);
        task.addParam("reachAllSeries", 0);
        task.execute("https://video.example/api/subscriber/reach/" + videoId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResults = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResults == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    // Only code "0" is treated as success. The message is shown either way.
                    progressDialog.dismiss();
                    if ("0".equals(baseResults.getCode())) {
                        setResult(AllWatchedActivity.SET_WATCHED);
                        watchedIcon.setBackgroundResource(R.mipmap.icon_video_watched_active);
                        watchedText.setText("已看完");
                        watchedText.setTextColor(getResources().getColor(R.color.category_select_color));

                        subscribeIcon.setBackgroundResource(R.mipmap.ic_subscribe);
                        subscribeText.setText("订阅");
                        subscribeText.setTextColor(getResources().getColor(R.color.umeng_black));
                        // Marking as watched clears the subscribed look, so both a
                        // MarkWatchedEvent and a SubscribeEvent with "1" are posted.
                        EventBus.getDefault().post(new MarkWatchedEvent(true));
                        EventBus.getDefault().post(new SubscribeEvent(videoId, "1"));
                    }
                    Toast.makeText(VideoDetailActivity.this, baseResults.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 取消已观看
     */
    private void cancelWatched() {

        // Calls the cancel endpoint for the watched mark and reports the outcome in the same way
        // as markWatched, with a different result code and event values.
        HttpTask httpTask = new HttpTask(this);
        httpTask.execute("https://video.example/api/video/reach/cancle/" + videoId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResults = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResults == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    // Cancelling watched resets only the watched label, and only on code "0". The
                    // subscribe label is left as it was. The message is shown either way.
                    progressDialog.dismiss();
                    if ("0".equals(baseResults.getCode())) {
                        setResult(AllWatchedActivity.CANCLE_WATCHED);

                        watchedIcon.setBackgroundResource(R.mipmap.ic_is_over);
                        watchedText.setText("未看完");
                        watchedText.setTextColor(getResources().getColor(R.color.umeng_black));
                        EventBus.getDefault().post(new MarkWatchedEvent(true));

                        // A single space is posted as the state, unlike the empty string posted by
                        // cancelSubscribe.
                        EventBus.getDefault().post(new SubscribeEvent(videoId, " "));
                    }

                    Toast.makeText(VideoDetailActivity.this, baseResults.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * 获取收藏影片列表
     */
    private void loadCollectList() {
        // Loads one page of the user's collection lists into the popup. Precondition: popupWindow
        // must already exist, and it is created only by the collect tap.
        HttpTask httpTask = new HttpTask(this);
        httpTask.addParam("pageNo", pageNo);
        httpTask.addParam("pageSize", pageSize);
        httpTask.execute("https://video.example/api/col-videos/list", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResults = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResults == null)
                        return;
                    if (StringUtil.isNotEmpty(baseResults.getCode()) && baseResults.getCode().equals("0")) {
                        String data = (String) baseResults.getData();
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        VideoSriesResult collectResult = JSON.parseObject(data, new TypeReference<VideoSriesResult<HotListBean>>() {
                        });
                        List<HotListBean> list = collectResult.getList();
                        if (list != null && list.size() > 0) {
                            // Hands the page and the total string to the popup. An empty page
                            // leaves the popup as it was.
                            popupWindow.setList(list, collectResult.getTotal());
                        }
                    } else {
                        Toast.makeText(VideoDetailActivity.this, baseResults.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The page was not loaded, so the next load-more requests it again.
                    if (pageNo > 1) pageNo--;
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Runs on the main thread through EventBus. When a new collection list has been created, it
     * restarts the popup from page 1 and loads that page again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CreateDramaEvent(CreateDramaEvent event) {
        if (event.isCreate()) {
            // The list is cleared before pageNo is reset, so page 1 is not shown on top of the old
            // rows.
            popupWindow.clearList();
            pageNo = 1;
            loadCollectList();
        }
    }


    /**
     * Handles back, subscribe, watched, collect and share. Every button except back first passes a
     * one-second debounce.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.image_back:
                    finish();
                    break;
                case R.id.linearLayout_describe: //订阅
                    // lastClickTime is updated only when a tap is accepted. A quick second tap on
                    // any of these buttons shows "点击不能太频繁哦" and is otherwise ignored.
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        // A missing stored user and a user who is not logged in both open
                        // LoginActivity without calling the server.
                        User user = SPUtils.getObject(VideoDetailActivity.this, "user", User.class);
                        if (user != null) {
                            if (user.isLogin()) {
                                // The action comes from the label text. Only the exact texts "订阅"
                                // and "已订阅" trigger a call, and any other text does nothing.
                                if (subscribeText.getText().toString().equals("订阅")) {
                                    progressDialog = CustomProgressDialog.show(VideoDetailActivity.this, "", true, null);
                                    subscribe();
                                } else if (subscribeText.getText().toString().equals("已订阅")) {
                                    progressDialog = CustomProgressDialog.show(VideoDetailActivity.this, "", true, null);
                                    cancelSubscribe();
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(VideoDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(VideoDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }

                    } else {
                        Toast.makeText(VideoDetailActivity.this, "点击不能太频繁哦", Toast.LENGTH_SHORT).show();

                    }
                    break;
                case R.id.linearLayout_watched:    //是否已看完更改图标和文字
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        User user = SPUtils.getObject(VideoDetailActivity.this, "user", User.class);
                        if (user != null) {
                            if (user.isLogin()) {
                                if (watchedText.getText().toString().equals("未看完")) {
                                    progressDialog = CustomProgressDialog.show(VideoDetailActivity.this, "", true, null);
                                    markWatched();
                                } else if (watchedText.getText().toString().equals("已看完")) {
                                    progressDialog = CustomProgressDialog.show(VideoDetailActivity.this, "", true, null);
                                    cancelWatched();
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(VideoDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(VideoDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }

                    } else {
                        Toast.makeText(VideoDetailActivity.this, "点击不能太频繁哦", Toast.LENGTH_SHORT).show();

                    }
                    break;

                case R.id.linearLayout_clocted:  //收藏影片
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        // A new popup is created on every accepted tap, with paging restarted at
                        // page 1, and it is shown at the bottom of main_view while the first page
                        // loads.
                        popupWindow = new PopupWindowView(VideoDetailActivity.this, videoId);
                        pageNo = 1;
                        loadCollectList();
                        popupWindow.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        popupWindow.setRecyclerToBottomListener(new PopupWindowView.setRecyclerToBottom() {
                            @Override
                            public void ToBottomListener(int totalsize, int size) {
                                // The next page is requested when size is greater than totalsize.
                                // Otherwise "没有更多了" is shown, but only after page 1.
                                if (size > totalsize) {
                                    pageNo++;
                                    loadCollectList();
                                } else {
                                    if (pageNo > 1) {
                                        Toast.makeText(VideoDetailActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(VideoDetailActivity.this, "点击不能太频繁哦", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.linearLayout_share:   //分享
                    // A share tap inside the debounce window is dropped with no toast.
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        // The share link uses detailId from the detail response, not the videoId
                        // extra. All four bundle values stay null until that response has arrived.
                        String shareUrl = "http://video.example/detail/" + detailId;
                        Intent intent = new Intent();
                        intent.setClass(VideoDetailActivity.this, ShareVideoActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("VideoIamge", imageUrl);
                        bundle.putString("VideoName", videoTitle);
                        bundle.putString("VideoHot", hot);
                        bundle.putString("VideoUrl", shareUrl);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * 标记合集源的足迹
     */

    private void markSourceFootPrint(VideoSourceBean source) {
        // Records a footprint for a directly played source. The JSON array holds two entries, one
        // for the film and one for this series, and it is passed to MarkFootPrintMethod with the
        // source name.
        JSONArray jsonArray = new JSONArray();
        try {
            //第1段
            JSONObject jsonExtra = new JSONObject();
            //影片Id
            jsonExtra.put("videoId", source.getVideoId());
            //影片Id
            jsonExtra.put("id", source.getVideoId());
            //图片
            jsonExtra.put("photos", imageUrl);

            // The first entry is the film: its id is the videoId, its subTitle is "合集" and its
            // urlFlag is "0".
            JSONObject jsonXiang = new JSONObject();
            //影片、主题名称、网站名称
            jsonXiang.put("title", source.getVideoName());
            //剧集名称
            jsonXiang.put("subTitle", "合集");
            //地址
            jsonXiang.put("url", source.getUrl());
            //影片Id
            jsonXiang.put("id", source.getVideoId());
            //播放类型
            jsonXiang.put("urlFlag", "0");
            // extra is stored as a JSON string rather than as a nested object.
            jsonXiang.put("extra", jsonExtra.toString());
            //第2段
            JSONObject jsonExtra1 = new JSONObject();
            //影片Id
            jsonExtra1.put("videoId", source.getVideoId());
            //影片Id
            jsonExtra1.put("id", source.getVideoId());
            //图片
            jsonExtra1.put("photos", imageUrl);
            // The second entry is the series: its id is the source's own id, its subTitle is the
            // series name and its urlFlag is "1".
            JSONObject jsonXiangji = new JSONObject();
            //影片、主题名称、网站名称
            jsonXiangji.put("title", source.getVideoName());
            //剧集名称
            jsonXiangji.put("subTitle", source.getVideoSeriesName());
            //地址
            jsonXiangji.put("url", source.getUrl());
            //合集id
            jsonXiangji.put("id", source.getId());
            //播放类型
            jsonXiangji.put("urlFlag", "1");
            jsonXiangji.put("extra", jsonExtra1.toString());
            jsonArray.put(jsonXiang);
            jsonArray.put(jsonXiangji);
        } catch (Exception e) {
            // If a put throws, the array is sent with whichever entries were added before the
            // exception.
            e.printStackTrace();
        }
        // The source name goes in as the third argument, where markThemeFootPrint passes the
        // domain.
        MarkFootPrintMethod.markFootPrint(this, MarkFootPrintMethod.getjson("1", "2", source.getVideoSource(), jsonArray));
    }

    /**
     * 标记全网搜索的足迹
     */

    private void markThemeFootPrint(String url, String name, String domain) {
        // Records a footprint for a web theme played from its single series. The two entries have
        // the same shape as in markSourceFootPrint, but both ids are this page's videoId and the
        // second subTitle is the theme name.
        JSONArray jsonArray = new JSONArray();
        try {
            //第1段
            JSONObject jsonExtra = new JSONObject();
            //影片Id
            jsonExtra.put("videoId", videoId);
            //影片Id
            jsonExtra.put("id", videoId);
            //图片
            jsonExtra.put("photos", imageUrl);

            JSONObject jsonXiang = new JSONObject();
            //影片、主题名称、网站名称
            jsonXiang.put("title", videoName);
            //剧集名称
            jsonXiang.put("subTitle", "全网");
            //地址
            jsonXiang.put("url", url);
            //影片Id
            jsonXiang.put("id", videoId);
            //播放类型
            jsonXiang.put("urlFlag", "0");
            jsonXiang.put("extra", jsonExtra.toString());
            //第2段
            JSONObject jsonExtra1 = new JSONObject();
            //影片Id
            jsonExtra1.put("videoId", videoId);
            //影片Id
            jsonExtra1.put("id", videoId);
            //图片
            jsonExtra1.put("photos", imageUrl);
            // Unlike the source version, the second entry also uses the videoId as its id, since
            // no series id is passed in.
            JSONObject jsonXiangji = new JSONObject();
            //影片、主题名称、网站名称
            jsonXiangji.put("title", videoName);
            //剧集名称
            jsonXiangji.put("subTitle", name);
            //地址
            jsonXiangji.put("url", url);
            //影片Id
            jsonXiangji.put("id", videoId);
            //播放类型
            jsonXiangji.put("urlFlag", "1");
            jsonXiangji.put("extra", jsonExtra1.toString());
            jsonArray.put(jsonXiang);
            jsonArray.put(jsonXiangji);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The domain goes in as the third argument, with the same fixed first two arguments as the
        // source version.
        MarkFootPrintMethod.markFootPrint(this, MarkFootPrintMethod.getjson("1", "2", domain, jsonArray));
    }

    /**
     * Measures the four stacked sections through CreateBitmapUtils.getHeight. The scroll listener
     * and the navigation bar jumps use these values. It is called only from the web search success
     * path.
     */
    private void measureDescHeights() {
        descHeight = CreateBitmapUtils.getHeight(descLayout);

        subscribeHeight = CreateBitmapUtils.getHeight(subscribeLayout);

        seriesHeight = CreateBitmapUtils.getHeight(seriesLayout);

        allSeriesHeight = CreateBitmapUtils.getHeight(allSeriesLayout);

    }

    /**
     * Builds the report for a row tap: the tab name, the 1-based position, the video name, the
     * item id and the source domain. It logs the report and sends it through SendMessageService.
     */
    public void SrcClickEvent(String tab, int sort, String name, String itemId, String videoSrc) {
        // json is created at the start of the try, so it is non-null whenever the constructor
        // succeeds, even if a later put throws.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("tab", tab);
            json.put("sort", sort);
            json.put("name", name);
            json.put("itemId", itemId);
            json.put("videoSrc", videoSrc);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The full payload is logged at error level on every tap.
        Log.e("videoDetail", "===============>>>>>>>>>>>>条目资源点击" + json.toString());

        // The payload goes out as one event with fixed category strings, under this class name as
        // the page.
        SendMessageService.sendEvent("条目详情", "VideoDetailActivity", "Entry", "count", "条目资源点击", json);

    }
}
