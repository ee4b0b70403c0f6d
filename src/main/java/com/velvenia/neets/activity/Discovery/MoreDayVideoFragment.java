/*
 * Lists one weekday's videos in a paged LRecyclerView. The week argument from newInstance goes
 * with every request, and each page of pageSize videos is appended to the videos list that backs
 * the adapter. Pull-to-refresh clears the list and restarts at page 1, and load-more moves pageNo
 * forward; a failed or rejected response moves pageNo back, so the next load-more asks for the
 * same page again. The inflated root view and the loaded videos are kept when the view is
 * recreated. Tapping a row opens a detail screen chosen by a stored audit flag, and SubscribeEvent
 * messages update the matching video's state in place.
 */
package com.velvenia.neets.activity.Discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.UnauditStateActivity;
import com.velvenia.neets.activity.detail.ItemDetailActivity;
import com.velvenia.neets.adapter.CategoryRecycleerItemClickListener;
import com.velvenia.neets.adapter.CategoryRecyclerAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoResult;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreDayVideoFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Taken from the first argument; it must parse as an integer because loadVideos sends
     * Integer.valueOf(week).
     */
    private String week;
    private String extra;
    private LRecyclerView recyclerView;
    private CategoryRecyclerAdapter categoryAdapter;

    private LRecyclerViewAdapter wrapAdapter;

    private View rootView;
    private String total;
    /**
     * Backs categoryAdapter directly; changes made here appear once notifyDataSetChanged is called
     * on wrapAdapter.
     */
    private ArrayList<Video> videos = new ArrayList<>();

    /**
     * 1-based page index; load-more raises it, and failed loads lower it again, never below 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    public MoreDayVideoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MoreDayVideoFragment.
     */
    public static MoreDayVideoFragment newInstance(String param1, String param2) {
        // The arguments travel in the Bundle so they survive when the framework recreates the
        // fragment through the empty constructor.
        MoreDayVideoFragment fragment = new MoreDayVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            week = getArguments().getString(ARG_PARAM1);
            extra = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Guarded because onCreateView can run again on the same instance, and EventBus throws
        // when an already registered subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The root view is inflated only once and then reused; onDestroyView detaches it from its
        // old parent so it can be returned here again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_more_day_video, container, false);
        }

        recyclerView = (LRecyclerView) rootView.findViewById(R.id.more_day_video);
        // setupViews runs on every view creation and builds new adapters over the same videos
        // list.
        setupViews();
        // The first view creation starts a load at the current pageNo; a recreated view shows the
        // videos already loaded.
        if (videos.isEmpty()) {
            loadVideos();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // A reused view still attached to its old container cannot be added to a new parent, so it
        // is removed here.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupViews() {

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter holds the videos list itself, so later addAll and clear calls change what it
        // shows.
        categoryAdapter = new CategoryRecyclerAdapter(getActivity(), videos);


        // Change notifications go through this wrapper, which also handles the view's refresh
        // header and load-more footer.
        wrapAdapter = new LRecyclerViewAdapter(categoryAdapter);
        recyclerView.setAdapter(wrapAdapter);


        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Paging is reset and the list emptied before the reload, so the new first page
                // replaces the old items instead of being appended to them.
                pageNo = 1;
                videos.clear();
                wrapAdapter.notifyDataSetChanged();
                loadVideos();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Raised before the request; loadVideos lowers it again if that page fails.
                pageNo++;
                loadVideos();
            }
        });

        //设置头部加载颜色
        recyclerView.setHeaderViewColor(R.color.common_bg_color, R.color.umeng_text_color, R.color.common_bg_color);
        //设置底部加载颜色
        recyclerView.setFooterViewColor(R.color.category_select_color, R.color.category_select_color, R.color.common_bg_color);
        //设置底部加载文字提示
        recyclerView.setFooterViewHint("正在为您加载中...", "对不起，没有更多了...", "对不起，网络不给力...");
        recyclerView.setLoadingMoreProgressStyle(23);
        recyclerView.setRefreshProgressStyle(23);

        wrapAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used directly as an index into videos.
                Video video = videos.get(position);
                Intent intent = new Intent();
                // The stored "AuditState" boolean picks the target screen, and both screens
                // receive the same extras.
                if (SPUtils.readBoolean(getActivity(), "AuditState")) {
                    intent.setClass(getActivity(), ItemDetailActivity.class);
                } else {
                    intent.setClass(getActivity(), UnauditStateActivity.class);
                }

                intent.putExtra("VideoId", video.getId());
                intent.putExtra("VideoName", video.getTitle());
                // Position is sent as a string; ItemDetailActivity reads it.
                intent.putExtra("Position", String.valueOf(position));

                startActivity(intent);
            }
        });

    }

    private void loadVideos() {

        // Sends state 0, order 2, this fragment's week and the current page. The response wraps a
        // JSON string in BaseResult's data, and that string is parsed a second time as
        // VideoResult.
        HttpTask task = new HttpTask(getActivity());
        task.addParam("state", 0);
        task.addParam("order", 2);
        // Integer.valueOf throws NumberFormatException if week is null or not numeric, before any
        // request is sent.
        task.addParam("week", Integer.valueOf(week));
        task.addParam("pageNo", pageNo);
        task.addParam("pageSize", pageSize);
        task.execute("https://video-portal.example/api/video/searchByES", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {

                if (result.code != -1) {
                    BaseResult result1 = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    // A body that parses to null moves the page back and ends the refresh without
                    // a message.
                    if (result1 == null) {
                        if (pageNo > 1) pageNo--;
                        recyclerView.refreshComplete(pageSize);
                        return;
                    }

                    // Code "0" means success; an empty or missing code falls through to the error
                    // branch.
                    if (StringUtil.isNotEmpty(result1.getCode()) && result1.getCode().equals("0")) {
                        String data = (String) result1.getData();
                        // An empty data string means there are no more pages: the footer switches
                        // to its no-more state, and pageNo is not moved back.
                        if (!TextUtils.isEmpty(data)) {
                            VideoResult result2 = JSON.parseObject(data, new TypeReference<VideoResult>() {
                            });
                            total = result2.getTotal();
                            ArrayList<Video> list = result2.getList();
                            if (list != null) {
                                // Appends the page; a refresh has already cleared the list, so
                                // page 1 replaces the old items.
                                videos.addAll(list);
                                wrapAdapter.notifyDataSetChanged();
                            }
                        } else {
                            recyclerView.setNoMore(true);
                        }

                    } else {
                        // Server rejection: undo the page increment and show the server's message.
                        // Example: a load-more that fails while moving from page 2 to 3 leaves
                        // pageNo at 2, so the next load-more asks for page 3 again.
                        if (pageNo > 1) pageNo--;
                        Toast.makeText(getActivity(), result1.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (pageNo > 1) pageNo--;
                    Toast.makeText(getActivity(), getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }

                // Reached on every path except the early return for a null parse, which calls it
                // itself, so the header or footer always stops loading.
                recyclerView.refreshComplete(pageSize);
            }
        });
    }

    /**
     * Delivered on the main thread, so videos and the adapter are changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SubscribeEvent(SubscribeEvent event) {
        String videoid = event.getVideoid();
        String state = event.getState();
        Video video = null;
        // Stops at the first video whose id matches. If none matches, the list is unchanged, but
        // the adapter is still refreshed and CategoryRecycleerItemClickListener.dismiss is still
        // called.
        for (int i = 0; i < videos.size(); i++) {
            video = videos.get(i);
            if (video.getId().equals(videoid)) {
                video.setOpState(state);
                break;
            }
        }
        wrapAdapter.notifyDataSetChanged();
        CategoryRecycleerItemClickListener.dismiss();
    }
}
