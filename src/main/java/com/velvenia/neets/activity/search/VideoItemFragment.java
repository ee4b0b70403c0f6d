/*
 * Lists the videos matching a keyword in an LRecyclerView whose footer loads further pages. pageNo
 * is shared by loadVideos, showVideos, the scroll listener and the receiver: showVideos replaces
 * the rows when pageNo is 1 and appends them otherwise, so pageNo must be set before data is
 * shown. loadVideos steps pageNo back on any failure, but never below 1. The fragment registers
 * with EventBus and the local broadcast in onCreateView and unregisters both in onDestroyView.
 * SubscribeEvent updates the matching rows in place. Tapping a row opens a detail screen chosen by
 * the stored "AuditState" flag.
 */
package com.velvenia.neets.activity.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.UnauditStateActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.adapter.VideoItemAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoResult;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The "条目" tab of the search results: every video matching the keyword, with a subscribe
 * button per row. Page 1 loads here and is replaced by the activity's ITEM_DATA_CHANGE broadcast
 * on a new search; further pages load on scroll.
 */
public class VideoItemFragment extends Fragment {
    /**
     * Starts as the "param1" argument and is replaced by each broadcast. Later page requests use
     * the current value.
     */
    private String keyWord;
    /**
     * Kept across view recreation: onCreateView reuses it, and onDestroyView detaches it from its
     * old parent so it can be attached again.
     */
    private View rootView;
    private TextView totalItemText;
    private LRecyclerView videoListView;
    private View emptyView;
    /**
     * Backs the row adapter. The click and subscribe handlers reach rows through it.
     */
    private ArrayList<Video> videos = new ArrayList<>();
    private LRecyclerViewAdapter recyclerAdapter;
    private BroadReceiver receiver;
    private int pageNo = 1;

    /**
     * The first argument becomes the search keyword in onCreate.
     */
    public static VideoItemFragment newInstance(String param1, String param2) {
        VideoItemFragment fragment = new VideoItemFragment();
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
            keyWord = getArguments().getString("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only the first time, so the same view tree returns after the fragment's view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_seach_drama, container, false);
        }
        // EventBus rejects a second registration of the same subscriber, and onCreateView can run
        // again while this one is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        totalItemText = rootView.findViewById(R.id.tv_total_item);
        videoListView = rootView.findViewById(R.id.video_drama_list);
        emptyView = rootView.findViewById(R.id.include_item);
        ((TextView) rootView.findViewById(R.id.null_title)).setText("没有找到你搜索的内容，换个关键词试试");

        videoListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter wraps the same videos list each time the view is created.
        recyclerAdapter = new LRecyclerViewAdapter(new VideoItemAdapter(videos, getActivity()));
        videoListView.setAdapter(recyclerAdapter);
        // Pull-to-refresh is off. The three footer hints cover loading, no more data and a network
        // failure.
        videoListView.setPullRefreshEnabled(false);
        videoListView.setFooterViewHint("正在为您加载中...", "对不起，没有更多了...", "对不起，网络不给力...");
        videoListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before the request. loadVideos undoes the step if the request
                // fails.
                pageNo++;
                loadVideos();
            }
        });
        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes videos directly.
                Video video = videos.get(position);
                Intent intent = new Intent();
                // When the stored "AuditState" flag reads true, the row opens VideoDetailActivity;
                // otherwise it opens UnauditStateActivity. Both receive the same id and title
                // extras.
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

        // A fresh receiver is registered on every onCreateView and unregistered in the matching
        // onDestroyView.
        receiver = new BroadReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(SearchResultActivity.ITEM_DATA_CHANGE));

        // Reset so that a recreated view reloads from page 1 and replaces the rows.
        pageNo = 1;
        loadVideos();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        // Unregistered here, paired with the registrations in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Page 1 replaces the rows; later pages are appended.
     */
    private void showVideos(String data) {
        VideoResult videoResult = JSON.parseObject(data, new TypeReference<VideoResult>() {
        });
        // On page 1 the old rows are dropped and the total is shown as the number followed by
        // "条条目".
        if (pageNo == 1) {
            videos.clear();
            totalItemText.setText(videoResult.getTotal() + "条条目");
        }
        // An empty or missing page tells the footer that there is nothing more to load.
        if (videoResult.getList() != null && videoResult.getList().size() > 0) {
            videos.addAll(videoResult.getList());
        } else {
            videoListView.setNoMore(true);
        }
        recyclerAdapter.notifyDataSetChanged();
        // Exactly one of the list and the empty view is visible.
        videoListView.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadVideos() {
        // Every request carries the current keyword and page under "page-no". No page size is
        // sent.
        HttpTask httpTask = new HttpTask(getActivity());
        httpTask.addParam("type", 1);
        httpTask.addParam("key", keyWord);
        httpTask.addParam("page-no", pageNo);
        httpTask.addParam("platform", 1);
        httpTask.execute("https://api.example/api/video/asearch", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // The response can arrive after the fragment is detached. Nothing is touched then.
                if (getActivity() == null) {
                    return;
                }
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        // Only a code of "0" counts as success.
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                            if (StringUtil.isNotEmpty(baseResult.getData())) {
                                showVideos(baseResult.getData());
                            } else {
                                // A success with empty data also ends paging.
                                videoListView.setNoMore(true);
                            }
                        } else {
                            // Example: a failed request for page 3 leaves pageNo at 2, so the next
                            // load-more asks for 3 again. A failed page 1 stays at 1.
                            if (pageNo > 1) pageNo--;
                            Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (pageNo > 1) pageNo--;
                    }
                } else {
                    if (pageNo > 1) pageNo--;
                    Toast.makeText(getActivity(), getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
                // Runs on every outcome and ends the footer's loading state, so another load-more
                // can start.
                videoListView.refreshComplete(10);
            }
        });
    }

    /**
     * Keeps each row's subscribe button in step with subscriptions made here or elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SubscribeEvent(SubscribeEvent event) {
        // Every row with the event's video id takes the new state, including duplicates.
        for (Video video : videos) {
            if (video.getId().equals(event.getVideoid())) {
                video.setOpState(event.getState());
            }
        }
        // The whole list is redrawn, even when no row matched.
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * A new search in the activity: its first page, under the new keyword.
     */
    public class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The keyword is replaced even when no data comes with it, so later pages search the
            // new keyword.
            keyWord = intent.getStringExtra("Key");
            String itemData = intent.getStringExtra("ItemData");
            if (StringUtil.isNotEmpty(itemData)) {
                // pageNo is reset before showVideos so the old rows are replaced. Clearing the
                // no-more state re-enables paging after an earlier search reached its end.
                pageNo = 1;
                videoListView.setNoMore(false);
                showVideos(itemData);
            }
        }
    }
}
