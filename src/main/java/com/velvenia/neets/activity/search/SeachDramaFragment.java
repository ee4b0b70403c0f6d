/*
 * Shows the lists that match a search keyword in a paged RecyclerView tab. The list is filled from
 * three sources: its own page requests to the col-videos-recommend query, the results screen's
 * DRAMA_DATA local broadcast, and an EventBus CollectionDramaEvent that reloads from the start.
 * onCreateView registers both listeners, builds the list and requests page 1, and onDestroyView
 * unregisters them. All three paths share dramaList, pageNo and keyWord. The broadcast swaps in
 * the screen's shorter first page and sets pageNo to 0, load-more advances pageNo, and
 * loadDramaList's callback clears the list whenever its page is 1 or less, appends what it got,
 * and steps pageNo back on failure.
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
import android.support.v7.widget.RecyclerView;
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
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.adapter.SeachDramaAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.event.CollectionDramaEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoSriesResult;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeachDramaFragment extends Fragment {
    /**
     * Starts as the param1 argument and is replaced by each DRAMA_DATA broadcast's Key, so every
     * later loadDramaList queries the most recent search.
     */
    private String keyWord;
    private String param2;

    private View rootView;

    private TextView totalItemText;
    private LRecyclerView dramaListView;
    /**
     * Handed to SeachDramaAdapter and read by position in the click handler, so each change to it
     * is followed by notifyDataSetChanged on recyclerAdapter, the wrapper the list view is bound
     * to.
     */
    private ArrayList<HotListBean> dramaList = new ArrayList<HotListBean>();
    private SeachDramaAdapter dramaAdapter;
    private LRecyclerViewAdapter recyclerAdapter;
    /**
     * The 1-based page that the next or current request sends; 0 only marks that the rows came
     * from the results screen's first page.
     */
    private int pageNo = 1;
    /**
     * Sent with every request and passed to refreshComplete after every response.
     */
    private int pageSize = 10;

    /**
     * Both strings go into the arguments bundle, so they are kept if the system recreates the
     * fragment; onCreate reads param1 back as keyWord.
     */
    public static SeachDramaFragment newInstance(String param1, String param2) {
        SeachDramaFragment fragment = new SeachDramaFragment();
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
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is created again; onDestroyView
        // detaches it from its old parent so it can be returned here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_seach_drama, container, false);
        }
        // EventBus throws if an already registered subscriber registers again, so the check guards
        // repeated onCreateView calls on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        includeItemView = rootView.findViewById(R.id.include_item);
        totalItemText = (TextView) rootView.findViewById(R.id.tv_total_item);
        dramaListView = (LRecyclerView) rootView.findViewById(R.id.video_drama_list);
        nullTitleText = (TextView) rootView.findViewById(R.id.null_title);
        // A new receiver is registered on each onCreateView and is unregistered in onDestroyView.
        intentFilter = new IntentFilter();
        intentFilter.addAction(SearchResultActivity.DRAMA_DATA);
        receiver = new BroadReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);

        //初始化列表
        initRecycler();

        //加载数据
        dramaList.clear();
        // initRecycler has to run first because it creates recyclerAdapter. Page 1 is then
        // requested every time the view is created, even when rootView was reused.
        recyclerAdapter.notifyDataSetChanged();
        pageNo = 1;
        loadDramaList();
        return rootView;
    }

    /**
     * 初始化列表视图
     */
    public void initRecycler() {
        // Overriding the default params makes each row span the list's width with a wrapped
        // height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dramaListView.setLayoutManager(layoutManager);

        dramaAdapter = new SeachDramaAdapter(getActivity(), dramaList);
        recyclerAdapter = new LRecyclerViewAdapter(dramaAdapter);
        dramaListView.setAdapter(recyclerAdapter);
        // With pull-to-refresh off, the list changes only through load-more, the broadcast and the
        // collection event.
        dramaListView.setPullRefreshEnabled(false);
        dramaListView.setFooterViewColor(R.color.category_select_color, R.color.category_select_color, R.color.color_gray);
        // The three hints are shown in the footer's loading, no-more and network-error states.
        dramaListView.setFooterViewHint("正在为您加载中...", "对不起，没有更多了...", "对不起，网络不给力...");
        dramaListView.setLoadingMoreProgressStyle(23);
        //加载更多
        dramaListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is 1-based and advances before the request, so each load-more asks for
                // the pageSize block after the lists shown. With pageSize 10, the third load-more
                // after the tab's own first page sends pageNo 4, which is items 31 to 40; after the
                // results screen's shorter first page (pageNo 0) the first one asks for page 1.
                pageNo++;
                loadDramaList();
            }
        });

        //点击进入清单详情
        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes dramaList directly. The opened screen gets the list's id under
                // ID and the fixed flag "1" under FLG.
                HotListBean itemData = dramaList.get(position);

                Intent intent = new Intent();
                intent.putExtra("ID", itemData.getId());
                intent.putExtra("FLG", "1");
                intent.setClass(getActivity(), DramaSheetActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Runs on the main thread because it touches views. It returns early once detached, since
     * loadDramaList needs the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CollectionDramaEvent(CollectionDramaEvent event) {
        if (getActivity() == null) {
            return;
        }

        // The adapter's static isclect flag suppresses one reload: when it is set, the event only
        // clears it. Otherwise the list restarts at page 1, and setNoMore(false) lets load-more
        // fire again.
        if (!SeachDramaAdapter.isclect) {
            pageNo = 1;
            dramaList.clear();
            recyclerAdapter.notifyDataSetChanged();
            dramaListView.setNoMore(false);

            loadDramaList();
        } else {
            SeachDramaAdapter.isclect = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    private View includeItemView;
    private TextView nullTitleText;

    private IntentFilter intentFilter;
    private BroadReceiver receiver;

    //搜索的广播接收者
    public class BroadReceiver extends BroadcastReceiver {

        @Override

        public void onReceive(Context context, Intent intent) {

            // These extras come from requestDramaData. Key is the keyword that request was sent
            // with, and DramaData is its data string, which is empty when the response body did
            // not parse.
            Bundle bundle = intent.getExtras();

            String dramaData = bundle.getString("DramaData");
            keyWord = bundle.getString("Key");

            // A broadcast replaces the list with the activity's first page, of fewer lists than a
            // page here, so the next load asks for page 1 again. keyWord is taken from the
            // broadcast, so later load-more pages query the new keyword.
            pageNo = 0;
            dramaList.clear();
            recyclerAdapter.notifyDataSetChanged();
            dramaListView.setNoMore(false);
            // The list and the empty-state view are swapped only here; loadDramaList updates the
            // rows and the total but not which of the two is shown.
            if (StringUtil.isNotEmpty(dramaData)) {
                VideoSriesResult<HotListBean> result = JSON.parseObject(dramaData, new TypeReference<VideoSriesResult<HotListBean>>(){});

                String total =result.getTotal();
                totalItemText.setText(total + "条清单");
                dramaListView.setVisibility(View.VISIBLE);
                includeItemView.setVisibility(View.GONE);

                ArrayList<HotListBean> dataList = result.getList();
                if (dataList != null && dataList.size() > 0) {
                    dramaList.addAll(dataList);
                    recyclerAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty payload leaves the rows cleared, shows the empty state with its hint
                // and sets a zero count.
                totalItemText.setText("0条条目");
                dramaListView.setVisibility(View.GONE);
                includeItemView.setVisibility(View.VISIBLE);
                nullTitleText.setText("没有找到你搜索的内容，换个关键词试试");
            }

        }
    }


    private void loadDramaList() {
        HttpTask httpTask = new HttpTask(getActivity());
        httpTask.addParam("pageNo", pageNo);
        httpTask.addParam("pageSize", pageSize);
        httpTask.addParam("key", keyWord);
        httpTask.addParam("sort", 0);
        httpTask.execute("https://api.example/api/col-videos-recommend/query", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // A code of -1 takes the interface-exception branch. Any other code is parsed as a
                // BaseResult wrapper whose data field is itself a JSON string.
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>(){});
                    if (baseResult == null) {
                        // This early return skips the code below, so the footer's loading state
                        // is ended here. A failed load steps pageNo back, down to the broadcast's
                        // page 0, so the next load-more asks for the same page again.
                        if (pageNo > 0) pageNo--;
                        dramaListView.refreshComplete(pageSize);
                        return;
                    }
                    if (StringUtil.isNotEmpty(baseResult.getCode())
                            && baseResult.getCode().equals("0")) {
                        String data = baseResult.getData();
                        if (StringUtil.isNotEmpty(data)) {
                            VideoSriesResult<HotListBean> videoSriesResult = JSON.parseObject(data, new TypeReference<VideoSriesResult<HotListBean>>(){});

                            String total =videoSriesResult.getTotal();
                            totalItemText.setText(total + "条清单");

                            ArrayList<HotListBean> hotListBeans = videoSriesResult.getList();
                            // page 1 replaces the list, which the activity's DRAMA_DATA page may have filled
                            if (pageNo <= 1) {
                                // Setting 1 here turns the broadcast's 0 back into a normal page
                                // number, so the next load-more asks for page 2.
                                pageNo = 1;
                                dramaList.clear();
                            }
                            // An empty page, or missing data, calls setNoMore(true), so the footer
                            // stops asking for more.
                            if (hotListBeans != null && hotListBeans.size() > 0) {
                                dramaList.addAll(hotListBeans);
                                recyclerAdapter.notifyDataSetChanged();
                            }else {
                                dramaListView.setNoMore(true);
                            }
                        } else {
                            dramaListView.setNoMore(true);
                        }
                    } else if (getActivity() != null) {
                        // pageNo is stepped back and the toast shown only while the fragment is
                        // attached; when it is detached, pageNo keeps the failed page.
                        if (pageNo > 0) pageNo--;
                        Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else if (getActivity() != null) {
                    if (pageNo > 0) pageNo--;
                    Toast.makeText(getActivity(), getActivity().getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
                // Runs on every path that reaches here. It ends the footer's
                // loading state for this request.
                dramaListView.refreshComplete(pageSize);
            }
        });
    }

}
