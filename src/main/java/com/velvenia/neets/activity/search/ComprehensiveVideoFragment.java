/*
 * Shows the combined search results page: a block of catalogue entries, a block of results grouped
 * by web site, and a block of curated lists, each filled from JSON strings that arrive through
 * local broadcasts. The broadcast receiver parses each payload and hands it to the matching
 * builder, which clears its container and inflates one row per result. Row clicks open detail,
 * play, login or list screens, while subscribe and favourite buttons call the server and then
 * refresh rows through EventBus events and a shared video list. Receiver and EventBus registration
 * happen in onCreateView and are undone in onDestroyView.
 */
package com.velvenia.neets.activity.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.Interface.CallBack;
import com.velvenia.neets.Interface.CallBackUtils;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.UnauditStateActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.detail.VideoPlayActivity;
import com.velvenia.neets.activity.detail.WebSourceChildActivity;
import com.velvenia.neets.activity.detail.WebSourceMoreActivity;
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.activity.my.MarkFootPrintMethod;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.NewWebSeachBean;
import com.velvenia.neets.model.Photo;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.event.CollectionDramaEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoResult;
import com.velvenia.neets.model.result.VideoSriesResult;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 综合搜索
 */
public class ComprehensiveVideoFragment extends Fragment implements CallBack {

    /**
     * Current search keyword, first taken from the "param1" argument and then overwritten by the
     * "Key" extra of every broadcast; it is used in intents, watch history and the
     * recommended-list query.
     */
    private String searchKey;
    private TextView dramaTitle;      //清单标题
    private TextView itemTitle;      //条目标题
    private Button allItemsButton;     //全部条目结果
    private String param2;
    private TextView webTitle;       //网页结果标题
    private Button allWebButton;       //全部网页结果按钮
    private Button dramaMoreButton;       //更多清单
    private LinearLayout videoItemContainer;      //视频条目布局
    private LinearLayout webItemContainer;      //网页结果布局
    private LinearLayout dramaContainer;         //影视清单布局
    private BroadReceiver receiver;              //广播接收者
    private IntentFilter intentFilter;           //intent过滤
    private View rootView;
    /**
     * Catalogue entries last received; the broadcast receiver replaces it, and update and the
     * SubscribeEvent handler change opState on its elements in place before rebuilding the rows
     * from it.
     */
    private ArrayList<Video> videoList = new ArrayList<>();

    public ComprehensiveVideoFragment() {
    }

    /**
     * The first argument becomes searchKey and the second is stored in param2 when onCreate runs.
     */
    public static ComprehensiveVideoFragment newInstance(String param1, String param2) {
        ComprehensiveVideoFragment fragment = new ComprehensiveVideoFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchKey = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the layout is inflated only once
        // per fragment instance; the lookups and listener wiring below still run each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comprehensive_video, container, false);
        }
        itemTitle = rootView.findViewById(R.id.tv_title);
        allItemsButton = rootView.findViewById(R.id.btn_tottom);
        allItemsButton.setOnClickListener(tabClickListener);
        videoItemContainer = rootView.findViewById(R.id.linearLayout_video_item);
        webTitle = rootView.findViewById(R.id.video_web_title);
        allWebButton = rootView.findViewById(R.id.btn_web_bottom);
        allWebButton.setOnClickListener(tabClickListener);
        webItemContainer = rootView.findViewById(R.id.linearLayout_web_item);
        dramaTitle = rootView.findViewById(R.id.video_drama_title);
        dramaContainer = rootView.findViewById(R.id.linearlayout_drama_content);
        dramaMoreButton = rootView.findViewById(R.id.drama_more);
        dramaMoreButton.setOnClickListener(tabClickListener);
        // All three actions are delivered to the same BroadReceiver, which tells them apart by the
        // intent action.
        intentFilter = new IntentFilter();
        intentFilter.addAction("ITEM_DATA_CHANGE");
        intentFilter.addAction("WEB_DATA_CHANGE");
        intentFilter.addAction("DRAMA_DATA");
        receiver = new BroadReceiver();
        // Registered on every onCreateView and unregistered in onDestroyView, so the receiver is
        // only active while a view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        // Passes this fragment, as a CallBack, to CallBackUtils; CallBackData below forwards
        // whatever it receives to update.
        CallBackUtils.setCallBack(this);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }


    /**
     * Buttons under each block ask the host to switch tab: 1 for entries, 2 for web results, 3 for
     * lists. The host must be a SearchResultActivity, otherwise the cast throws
     * ClassCastException.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SearchResultActivity searchResultActivity = (SearchResultActivity) getActivity();
            switch (v.getId()) {
                case R.id.btn_tottom:
                    searchResultActivity.switchfragment(1);
                    break;
                case R.id.btn_web_bottom:
                    searchResultActivity.switchfragment(2);
                    break;
                case R.id.drama_more:
                    searchResultActivity.switchfragment(3);
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView is reused by the next onCreateView; a view can have only one parent, so it is
        // detached here to allow re-adding it to a new container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        //解绑
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    //展示网页结果
    private void showWebResults(String Data) {
        //清空数据
        webItemContainer.removeAllViews();
        // Null or empty data shows the zero counts and an empty-result placeholder row instead of
        // parsing.
        if (!StringUtil.isNotEmpty(Data)) {
            webTitle.setText("0条网页结果");
            allWebButton.setText("全部0条网页结果");
            View viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.null_video_resoure, null);
            TextView nullTitle = viewItem.findViewById(R.id.null_title);
            nullTitle.setText("全网搜索为空，换个关键词试试");
            webItemContainer.addView(viewItem);
        } else {
            // fastjson maps the whole payload onto NewWebSeachBean; total feeds the header and
            // button text.
            NewWebSeachBean newWebSeachBean = JSON.parseObject(Data, new TypeReference<NewWebSeachBean>() {
            });
            int total = newWebSeachBean.getTotal();
            webTitle.setText(total + "条网页结果");
            allWebButton.setText("全部" + total + "条网页结果");
            List<NewWebSeachBean.ListBean> list = newWebSeachBean.getList();
            // An empty list overrides the counts to zero even when total was not, e.g. total 12
            // with an empty list still reads as 0 results, so the header never promises rows that
            // are not shown.
            if (!(list != null && list.size() > 0)) {
                webTitle.setText("0条网页结果");
                allWebButton.setText("全部0条网页结果");
                View viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.null_video_resoure, null);
                TextView nullTitle = viewItem.findViewById(R.id.null_title);
                nullTitle.setText("全网搜索为空，换个关键词试试");
                webItemContainer.addView(viewItem);
            } else {
                // Each ListBean becomes one site card holding its name, its label chips and one
                // row per theme.
                for (final NewWebSeachBean.ListBean listBean : list) {
                    //添加视频网站资源item
                    View webItem = LayoutInflater.from(getActivity()).inflate(R.layout.all_video_website_item, null);
                    //网站名称
                    TextView siteName = (TextView) webItem.findViewById(R.id.website_name);
                    //标签
                    LinearLayout videoPlayType = webItem.findViewById(R.id.video_play_type);
                    //更多
                    TextView moreBtn = webItem.findViewById(R.id.btn_more);
                    // The "more" link opens the per-site list for the current keyword and this
                    // site's name.
                    moreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), WebSourceMoreActivity.class);
                            intent.putExtra("Key", searchKey);
                            intent.putExtra("SourceName", listBean.getName());
                            startActivity(intent);
                        }
                    });
                    //添加标签
                    if (StringUtil.isNotEmpty(listBean.getLabel())) {
                        //去空格分离
                        String labels[] = listBean.getLabel().split(" ");
                        // split(" ") yields empty pieces for repeated spaces, e.g. "HD  Free"
                        // gives "HD", "" and "Free"; the emptiness check skips the blank piece so
                        // no empty chip is added.
                        for (int i = 0; i < labels.length; i++) {
                            if (StringUtil.isNotEmpty(labels[i].toString())) {
                                TextView tvTypes = new TextView(getActivity());
                                tvTypes.setText(labels[i].toString());
                                tvTypes.setTextSize(10);
                                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Left margin of 24 pixels spaces each chip from the one before
                                // it.
                                layoutParam.setMargins(24, 0, 0, 0);
                                tvTypes.setLayoutParams(layoutParam);
                                tvTypes.setTextColor(getResources().getColor(R.color.category_select_color));
                                tvTypes.setBackground(getResources().getDrawable(R.drawable.video_targ_shap));
                                videoPlayType.addView(tvTypes);
                            }
                        }
                    }
                    //绑定web item
                    LinearLayout webLinearItem = webItem.findViewById(R.id.linearView);
                    siteName.setText(listBean.getName());
                    // The inflated card is new, so this clears any placeholder children in its row
                    // container before theme rows are added.
                    webLinearItem.removeAllViews();
                    final List<NewWebSeachBean.ListBean.ThemesBean> series = listBean.getThemes();
                    for (int j = 0; j < series.size(); j++) {
                        final NewWebSeachBean.ListBean.ThemesBean seriesBean = series.get(j);
                        View itemChild = LayoutInflater.from(getActivity()).inflate(R.layout.site_item, null);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.diviler_height, null);
                        TextView siteUrl = (TextView) itemChild.findViewById(R.id.tv_website_name);
                        TextView tsSiteNum = (TextView) itemChild.findViewById(R.id.tv_site_num);
                        // Row text is a fixed prefix followed by theme name and auxiliary info;
                        // the number on the right is the theme's series count.
                        siteUrl.setText("【合集】" + seriesBean.getThemeName() + seriesBean.getAuxiliaryInfo());
                        tsSiteNum.setText(String.valueOf(seriesBean.getSeriesCount()));
                        webLinearItem.addView(itemChild);
                        // A divider goes only between rows: with three themes, dividers follow
                        // rows 0 and 1 but not row 2.
                        if (j + 1 < series.size()) {
                            webLinearItem.addView(view);
                        }
                        final List<NewWebSeachBean.ListBean.ThemesBean.SeriesBean> series1 = seriesBean.getSeries();
                        itemChild.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A theme with exactly one series is played directly and recorded
                                // in watch history; any other count, including zero, opens the
                                // child list for the theme instead.
                                if (series1.size() == 1) {
                                    NewWebSeachBean.ListBean.ThemesBean.SeriesBean xbean = series1.get(0);
                                    //记录观看历史
                                    recordWatchHistory(xbean);
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), VideoPlayActivity.class);
                                    intent.putExtra("URL", xbean.getSeriesUrl());
                                    intent.putExtra("videoId", "");
                                    intent.putExtra("videoName", "");
                                    intent.putExtra("videoSeriesName", xbean.getSeriesName());
                                    // Play screen receives an empty video id and name, URL type
                                    // "0" and Type 2; the title joins theme name and auxiliary
                                    // info as in the row text.
                                    intent.putExtra("urlType", "0");
                                    intent.putExtra("resourceId", xbean.getId());
                                    intent.putExtra("Type", 2);
                                    intent.putExtra("Title", seriesBean.getThemeName() + seriesBean.getAuxiliaryInfo());
                                    intent.putExtra("seriesNum", xbean.getSeriesName());
                                    intent.putExtra("DomainName", xbean.getDomainName());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), WebSourceChildActivity.class);
                                    intent.putExtra("VideoName", seriesBean.getThemeName());
                                    intent.putExtra("Source", seriesBean.getDomainName());
                                    intent.putExtra("Tag", listBean.getLabel());
                                    intent.putExtra("ThemeId", seriesBean.getThemeId());
                                    intent.putExtra("ThemeCount", seriesBean.getSeriesCount());
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                    webItemContainer.addView(webItem);
                }
            }
        }
    }


    //展示条目
    private void showVideoItems(ArrayList<Video> videoList) {
        // Rows need an attached activity for inflation and resources, so nothing happens while the
        // fragment is detached.
        if (getActivity() != null) {
            videoItemContainer.removeAllViews();
            if (videoList.size() > 0) {
                // position counts from 1 so it equals videoList.size() on the last row, whose
                // divider is hidden; with three videos only the third divider is gone.
                int position = 0;
                for (final Video video : videoList) {
                    position++;
                    View videoItem = LayoutInflater.from(getActivity()).inflate(R.layout.video_listview_item, null);
                    View view = videoItem.findViewById(R.id.view_delive);
                    RoundedImageView videoIcon = (RoundedImageView) videoItem.findViewById(R.id.videoLogoImageView);
                    TextView videoName = (TextView) videoItem.findViewById(R.id.titleTextView);
                    TextView videoRatings = (TextView) videoItem.findViewById(R.id.ratingTextView);
                    TextView videoRatingsNum = (TextView) videoItem.findViewById(R.id.subscribeNumTextView);
                    TextView videoDate = (TextView) videoItem.findViewById(R.id.pubInfoTextView);
                    TextView videoSeriesNum = (TextView) videoItem.findViewById(R.id.episodesCountTextView);
                    ImageView subscribeImageView = (ImageView) videoItem.findViewById(R.id.image_subscribe);
                    TextView subscribeTextView = (TextView) videoItem.findViewById(R.id.tv_describe_confirm);
                    LinearLayout subscribeLayout = (LinearLayout) videoItem.findViewById(R.id.linearLayout_right);
                    // opState is captured when the row is built; after a subscribe change, update
                    // or the SubscribeEvent handler rebuilds every row so the captured value
                    // matches the new state.
                    final String opState = video.getOpState();
                    subscribeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A missing stored user and a user that is not logged in both lead to
                            // the login screen instead of a server call.
                            User user = SPUtils.getObject(getActivity(), "user", User.class);
                            if (user != null) {
                                if (Boolean.valueOf(user.isLogin())) {
                                    //已订阅
                                    if (StringUtil.isNotEmpty(opState) && opState.equals("0")) {
                                        unsubscribe(video.getId(), subscribeImageView, subscribeTextView);
                                    } else {
                                        subscribe(video.getId(), subscribeImageView, subscribeTextView);
                                    }
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    if (position == videoList.size()) {
                        view.setVisibility(View.GONE);
                    }
                    videoName.setText(video.getTitle());
                    videoRatings.setText(video.getRating());
                    // Empty hot count is shown as "0" rather than left blank.
                    if (StringUtil.isNotEmpty(video.getHot())) {
                        videoRatingsNum.setText(video.getHot());
                    } else {
                        videoRatingsNum.setText("0");
                    }
                    videoDate.setText(video.getMainlandPubdate());
                    videoSeriesNum.setText("共" + video.getEpisodesCount() + "集");
                    // photos is itself a JSON string; only its large image URL is used, and no
                    // image is requested when the parse yields null or the URL is empty.
                    final Photo photo = JSON.parseObject(video.getPhotos(), new TypeReference<Photo>() {
                    });
                    String imageUrl = photo == null ? null : photo.getLarge();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        GlideCacheUtil.getInstance().loadImageNoCorner(getActivity(), imageUrl, videoIcon);
                    }
                    //0是已订阅 1是未订阅
                    if (StringUtil.isNotEmpty(opState) && opState.equals("0")) {
                        subscribeImageView.setBackgroundResource(R.mipmap.common_subcriber_selected);
                        subscribeTextView.setText("已订阅");
                    } else {
                        subscribeImageView.setBackgroundResource(R.mipmap.common_subcriber_normal);
                        subscribeTextView.setText("订阅");
                    }
                    videoItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // The stored AuditState flag chooses between the full detail screen
                            // and UnauditStateActivity; both get the same id and title extras.
                            if (SPUtils.readBoolean(getActivity(), "AuditState")) {
                                intent.setClass(getActivity(), VideoDetailActivity.class);
                            } else {
                                intent.setClass(getActivity(), UnauditStateActivity.class);
                            }
                            intent.putExtra("VideoId", video.getId());
                            intent.putExtra("VideoName", video.getTitle());
                            startActivity(intent);
                        }
                    });
                    videoItemContainer.addView(videoItem);
                }
            } else {
                // Empty list shows a single placeholder row saying nothing was found.
                View viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.null_video_resoure, null);
                TextView nullTitle = viewItem.findViewById(R.id.null_title);
                nullTitle.setText("没有找到你搜索的内容，换个关键词试试");
                videoItemContainer.addView(viewItem);
            }
        }
    }


    //广播接收者
    public class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (intent.getAction() != null && intent.getAction().equals("ITEM_DATA_CHANGE")) {
                searchKey = extras.getString("Key");
                String itemData = extras.getString("ItemData");
                // Empty item data leaves the current rows, list and counts as they were.
                if (StringUtil.isNotEmpty(itemData)) {
                    VideoResult videoResult = JSON.parseObject(itemData, new TypeReference<VideoResult>() {
                    });
                    if (videoResult != null) {
                        // Replacing videoList here is what later subscription updates act on, so
                        // rows and list stay in step.
                        videoList = videoResult.getList();
                        String total = videoResult.getTotal();
                        itemTitle.setText(total + "条条目");
                        allItemsButton.setText("全部" + total + "条条目");
                        showVideoItems(videoList);
                    }
                }
            } else if (intent.getAction() != null && intent.getAction().equals("WEB_DATA_CHANGE")) {
                searchKey = extras.getString("Key");
                String WebData = extras.getString("WebData");
                // Web data is passed on even when empty; showWebResults shows its own placeholder
                // for that case.
                showWebResults(WebData);
            } else if (intent.getAction() != null && intent.getAction().equals("DRAMA_DATA")) {
                searchKey = extras.getString("Key");
                String DramaData = extras.getString("DramaData");
                if (StringUtil.isNotEmpty(DramaData)) {
                    VideoSriesResult<HotListBean> videoSriesResult = JSON.parseObject(DramaData, new TypeReference<VideoSriesResult<HotListBean>>() {
                    });
                    // Header count comes from total even when the list is empty; the empty case
                    // below then shows the placeholder.
                    String total = videoSriesResult.getTotal();
                    dramaTitle.setText(total + "条清单");
                    ArrayList<HotListBean> list = videoSriesResult.getList();
                    if (list != null && list.size() > 0) {
                        showDramaList(list);
                    } else {
                        //清空数据
                        dramaContainer.removeAllViews();
                        View viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.null_video_resoure, null);
                        TextView nullTitle = viewItem.findViewById(R.id.null_title);
                        nullTitle.setText("没有找到你搜索的内容，换个关键词试试");
                        dramaContainer.addView(viewItem);
                    }
                } else {
                    //清空数据
                    dramaContainer.removeAllViews();
                    View viewItem = LayoutInflater.from(getActivity()).inflate(R.layout.null_video_resoure, null);
                    TextView nullTitle = viewItem.findViewById(R.id.null_title);
                    nullTitle.setText("没有找到你搜索的内容，换个关键词试试");
                    dramaContainer.addView(viewItem);
                }
            }
        }
    }

    //展示清单
    private void showDramaList(ArrayList<HotListBean> list) {
        //清空数据
        dramaContainer.removeAllViews();
        // Each HotListBean becomes one row with image, title, item count, creator and a favourite
        // toggle.
        for (final HotListBean listBean : list) {
            View videoItem = LayoutInflater.from(getActivity()).inflate(R.layout.search_drama_item, null);
            final ImageView dramaImage = videoItem.findViewById(R.id.drama_pic);
            TextView dramaTitle = videoItem.findViewById(R.id.tv_drama_title);
            TextView dramaSize = videoItem.findViewById(R.id.tv_item);
            TextView createName = videoItem.findViewById(R.id.tv_creater);
            LinearLayout collectionBtn = videoItem.findViewById(R.id.linearLayout_btn);
            final ImageView collectImage = videoItem.findViewById(R.id.iamge_collect);
            final TextView tvCollect = videoItem.findViewById(R.id.tv_drama_collect);
            //是否收藏了
            if (listBean.getState() == 1) {
                collectImage.setBackgroundResource(R.mipmap.icon_video_collectioned_active);
                tvCollect.setText("已收藏");
            } else {
                collectImage.setBackgroundResource(R.mipmap.video_search_collection);
                tvCollect.setText("收藏");
            }
            if (StringUtil.isNotEmpty(listBean.getImageUrl())) {
                GlideCacheUtil.getInstance().loadImage(getActivity(), listBean.getImageUrl(), dramaImage);
            }
            if (StringUtil.isNotEmpty(listBean.getTitle())) {
                dramaTitle.setText(listBean.getTitle());
            }
            // Zero series count leaves the count text as laid out in the inflated row.
            if (listBean.getSeriesCount() != 0) {
                dramaSize.setText(listBean.getSeriesCount() + "条内容");
            }
            createName.setText("@" + listBean.getCreateName());
            collectionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = SPUtils.getObject(getActivity(), "user", User.class);
                    if (user != null) {
                        if (Boolean.valueOf(user.isLogin())) {
                            // The action is chosen from the button's current text, not from
                            // getState, so it reflects the last successful toggle made through
                            // this row.
                            if (tvCollect.getText().toString().equals("收藏")) {
                                addFavorite(listBean.getId(), tvCollect, collectImage);
                                // The analytics event is sent as soon as the add request is
                                // issued, before its result is known, and only for adds.
                                CollectEvent();
                            } else {
                                //取消收藏片单
                                canclerCollection(listBean.getId(), tvCollect, collectImage);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
            dramaContainer.addView(videoItem);
            videoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // List screen gets the list id and FLG "1".
                    intent.putExtra("ID", listBean.getId());
                    intent.putExtra("FLG", "1");
                    intent.setClass(getActivity(), DramaSheetActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    //点击订阅
    private void subscribe(final String videoid, final ImageView imageView, final TextView textView) {
        // Sends a GET with the video id in the path; the reply arrives in the HttpTaskCallBack
        // below.
        String preUrl = "https://video-api.example/api/subscriber/" + videoid;
        HttpTask httpTask = new HttpTask(getContext());
        httpTask.execute(preUrl, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // code -1 marks a failed request; that case only shows the generic error toast,
                // and only while attached.
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    // Success is detected by comparing the server message with the
                    // subscribe-success text; any other message leaves the row unchanged without a
                    // toast.
                    if (baseResult != null && "订阅成功".equals(baseResult.getMessage())) {
                        // This fragment is itself registered for SubscribeEvent, so its own
                        // handler applies state "0" as well as any other subscriber.
                        EventBus.getDefault().post(new SubscribeEvent(videoid, "0"));
                        imageView.setBackgroundResource(R.mipmap.common_subcriber_selected);
                        textView.setText("已订阅");
                        Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                        //同步数据
                        update(videoid, baseResult.getMessage());
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //取消订阅
    private void unsubscribe(final String videoid, final ImageView imageView, final TextView textView) {
        String preUrl = "https://video-api.example/api/subscriber/cancle/" + videoid;
        HttpTask httpTask = new HttpTask(getContext());
        httpTask.execute(preUrl, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null && "取消订阅成功".equals(baseResult.getMessage())) {
                        // Posts an empty state rather than "1"; both differ from "0", so the row
                        // is rendered as not subscribed either way.
                        EventBus.getDefault().post(new SubscribeEvent(videoid, ""));
                        imageView.setBackgroundResource(R.mipmap.common_subcriber_normal);
                        textView.setText("订阅");
                        Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                        CallBackUtils.setCallBackReferListener();
                        //同步数据
                        update(videoid, baseResult.getMessage());
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //同步数据
    public void update(String videoid, String state) {
        // Only the first video with a matching id is changed; a state that matches neither success
        // text changes nothing, but the rows are still rebuilt. state must not be null, since
        // state.equals is called on it.
        for (int i = 0; i < videoList.size(); i++) {
            Video video = videoList.get(i);
            if (state.equals("订阅成功")) {
                if (videoid.equals(video.getId())) {
                    video.setOpState("0");
                    videoList.set(i, video);
                    break;
                }
            } else if (state.equals("取消订阅成功")) {
                if (videoid.equals(video.getId())) {
                    video.setOpState("1");
                    videoList.set(i, video);
                    break;
                }
            }
        }
        // Rebuilds every entry row from videoList so icons and labels follow the new opState
        // values.
        showVideoItems(videoList);
    }

    @Override
    public void CallBackData(String videoid, String state) {
        // Entry point for state changes passed in through the CallBack interface; arguments follow
        // the same rules as update.
        update(videoid, state);
    }

    //观看历史记录
    private void recordWatchHistory(NewWebSeachBean.ListBean.ThemesBean.SeriesBean xbean) {
        JSONObject Obj1;
        JSONObject obj2;
        JSONObject obj3;
        // The history payload holds two entries: one for the search keyword under the whole-web
        // subtitle with urlFlag "5", and one for the played episode with urlFlag "1", both
        // pointing at the episode's video URL.
        JSONArray jarray = new JSONArray();
        try {
            obj3 = new JSONObject();
            obj3.put("videoId", "");
            obj3.put("id", "");
            obj3.put("photos", "");
            Obj1 = new JSONObject();
            Obj1.put("title", searchKey);
            Obj1.put("subTitle", "全网");
            Obj1.put("url", xbean.getVideoUrl());
            Obj1.put("id", "");
            Obj1.put("urlFlag", "5");
            // extra is stored as a JSON string, not a nested object, with empty videoId, id and
            // photos.
            Obj1.put("extra", obj3.toString());

            // A new object is built for the second entry's extra so the two entries do not share
            // one instance.
            obj3 = new JSONObject();
            obj3.put("videoId", "");
            obj3.put("id", "");
            obj3.put("photos", "");
            obj2 = new JSONObject();
            obj2.put("title", xbean.getVideoName());
            obj2.put("subTitle", xbean.getSeriesName());
            obj2.put("url", xbean.getVideoUrl());
            obj2.put("id", "");
            obj2.put("urlFlag", "1");
            obj2.put("extra", obj3.toString());
            jarray.put(Obj1);
            jarray.put(obj2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The array is wrapped with the fixed arguments "1" and "2" and the episode's domain, and
        // then handed to markFootPrint.
        String param = MarkFootPrintMethod.getjson("1", "2", xbean.getDomainName(), jarray);
        MarkFootPrintMethod.markFootPrint(getActivity(), param);
    }

    //收藏Event事件
    public void CollectEvent() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("src", "综合");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports a favourite count to SendMessageService with fixed category, screen, control,
        // action and label values and the source object.
        SendMessageService.sendEvent("综合", "ComprehensiveVideoFragment", "rlFavorite", "count", "推荐清单收藏", obj);
    }

    //添加收藏
    private void addFavorite(String relatedId, final TextView tvCollect, final ImageView imageCollect) {
        // POST with the list id in the path; server code "0" means the list was added.
        String preUrl = "https://video-api.example/api/col-videos/add-favorite/" + relatedId;
        HttpTask httpTask = new HttpTask(getActivity());
        httpTask.execute(preUrl, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null && "0".equals(baseResult.getCode())) {
                        //发收藏成功的事件
                        EventBus.getDefault().post(new CollectionDramaEvent(true));
                        imageCollect.setBackgroundResource(R.mipmap.icon_video_collectioned_active);
                        tvCollect.setText("已收藏");
                        Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (baseResult != null && getActivity() != null) {
                        Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //取消收藏
    public void canclerCollection(String relatedId, final TextView tvCollect, final ImageView imageCollect) {
        // Same flow as addFavorite against the remove endpoint; code "0" switches the row back to
        // the add state.
        String preUrl = "https://video-api.example/api/col-videos/remove-favorite/" + relatedId;
        HttpTask httpTask = new HttpTask(getActivity());
        httpTask.execute(preUrl, "POST", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null && "0".equals(baseResult.getCode())) {
                        //发取消收藏成功的事件
                        EventBus.getDefault().post(new CollectionDramaEvent(true));
                        imageCollect.setBackgroundResource(R.mipmap.video_search_collection);
                        tvCollect.setText("收藏");
                        Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (baseResult != null && getActivity() != null) {
                        Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //收藏清单事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CollectionDramaEvent(CollectionDramaEvent event) {
        // The event contents are ignored; every favourite change triggers one reload.
        loadRecommendList();
    }

    //订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SubscribeEvent(SubscribeEvent event) {
        // Applies the posted state to the first video whose id matches; events from any poster,
        // this fragment included, are handled the same way.
        for (Video video : videoList) {
            if (video.getId().equals(event.getVideoid())) {
                video.setOpState(event.getState());
                break;
            }
        }
        // Rows are rebuilt even when no id matched.
        showVideoItems(videoList);
    }

    //加载推荐清单
    private void loadRecommendList() {
        // Requests the first page of five recommended lists for the current keyword with sort 0.
        HttpTask httpTask = new HttpTask(getActivity());
        httpTask.addParam("pageNo", 1);
        httpTask.addParam("pageSize", 5);
        httpTask.addParam("key", searchKey);
        httpTask.addParam("sort", 0);
        httpTask.execute("https://video-api.example/api/col-videos-recommend/query", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        // Only code "0" is treated as success; any other code shows the server
                        // message as a toast.
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                            String data = baseResult.getData();
                            if (StringUtil.isNotEmpty(data)) {
                                VideoSriesResult<HotListBean> videoSriesResult = JSON.parseObject(data, new TypeReference<VideoSriesResult<HotListBean>>() {
                                });
                                String total = videoSriesResult.getTotal();
                                // The header count is updated before the list check, so an empty
                                // list changes the count but leaves the old rows in place.
                                dramaTitle.setText(total + "条清单");
                                ArrayList<HotListBean> list = videoSriesResult.getList();
                                // Rows are rebuilt only when the list has entries and the fragment
                                // is still attached.
                                if (list != null && list.size() > 0 && getActivity() != null) {
                                    showDramaList(list);
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
