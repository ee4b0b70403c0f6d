/*
 * Lists the websites whose content matches a keyword, each as a card of collections, in an
 * LRecyclerView whose footer loads further pages. pageNo is shared by loadSites, showSites, the
 * scroll listener and the receiver: showSites replaces the cards when pageNo is 1 and appends them
 * otherwise, and loadSites steps pageNo back on failure but never below 1. The card adapter
 * reports clicks back to this fragment through its listener interface. The "more" button opens the
 * site's full results. A collection tap either plays its single episode, after recording two
 * footprint entries, or opens the episode list.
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
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.VideoPlayActivity;
import com.velvenia.neets.activity.detail.WebSourceChildActivity;
import com.velvenia.neets.activity.detail.WebSourceMoreActivity;
import com.velvenia.neets.activity.my.MarkFootPrintMethod;
import com.velvenia.neets.adapter.SingleWebSiteAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.NewWebSeachBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "全网" tab of the search results: one card per website with its collections. Page 1 loads
 * here and is replaced by the activity's WEB_DATA_CHANGE broadcast on a new search; further pages
 * load on scroll.
 */
public class WholeWebSiteVideoFragment extends Fragment implements SingleWebSiteAdapter.ItemOnClickListener {
    /**
     * Starts as the "param1" argument and is replaced by each broadcast. Later pages, the "more"
     * screen and footprints use the current value.
     */
    private String keyWord;
    private View rootView;
    private TextView totalItemText;
    private LRecyclerView siteListView;
    private View emptyView;
    /**
     * Backs the card adapter and is replaced or extended by showSites.
     */
    private List<NewWebSeachBean.ListBean> sites = new ArrayList<>();
    private LRecyclerViewAdapter recyclerAdapter;
    private BroadReceiver receiver;
    private int pageNo = 1;

    /**
     * The first argument becomes the search keyword in onCreate.
     */
    public static WholeWebSiteVideoFragment newInstance(String param1, String param2) {
        WholeWebSiteVideoFragment fragment = new WholeWebSiteVideoFragment();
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
        totalItemText = rootView.findViewById(R.id.tv_total_item);
        siteListView = rootView.findViewById(R.id.video_drama_list);
        emptyView = rootView.findViewById(R.id.include_item);
        ((TextView) rootView.findViewById(R.id.null_title)).setText("全网搜索为空，换个关键词试试");

        siteListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter wraps the same sites list each time the view is created.
        recyclerAdapter = new LRecyclerViewAdapter(new SingleWebSiteAdapter(sites, getActivity()));
        siteListView.setAdapter(recyclerAdapter);
        // Pull-to-refresh is off. The three footer hints cover loading, no more data and a network
        // failure.
        siteListView.setPullRefreshEnabled(false);
        siteListView.setFooterViewHint("正在为您加载中...", "对不起，没有更多了...", "对不起，网络不给力...");
        siteListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before the request. loadSites undoes the step if the request
                // fails.
                pageNo++;
                loadSites();
            }
        });
        // The click listener is set through a static method of the adapter class rather than on
        // the adapter instance created above.
        SingleWebSiteAdapter.setClick(this);

        // A fresh receiver is registered on every onCreateView and unregistered in the matching
        // onDestroyView.
        receiver = new BroadReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(SearchResultActivity.WEB_DATA_CHANGE));

        // Reset so that a recreated view reloads from page 1 and replaces the cards.
        pageNo = 1;
        loadSites();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
        // Unregisters the receiver from onCreateView. This fragment does not use EventBus.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * Page 1 replaces the cards; later pages are appended.
     */
    private void showSites(String data) {
        NewWebSeachBean webSeachBean = JSON.parseObject(data, new TypeReference<NewWebSeachBean>() {
        });
        // On page 1 the old cards are dropped and the total is shown as the number followed by
        // "条网页结果".
        if (pageNo == 1) {
            sites.clear();
            totalItemText.setText(webSeachBean.getTotal() + "条网页结果");
        }
        // An empty or missing page tells the footer that there is nothing more to load.
        if (webSeachBean.getList() != null && webSeachBean.getList().size() > 0) {
            sites.addAll(webSeachBean.getList());
        } else {
            siteListView.setNoMore(true);
        }
        recyclerAdapter.notifyDataSetChanged();
        // Exactly one of the list and the empty view is visible.
        siteListView.setVisibility(sites.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(sites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadSites() {
        HttpTask httpTask = new HttpTask(getActivity());
        // Only pageNo and the keyword change between requests. The sizes are sent unchanged with
        // every page.
        httpTask.addParam("pageNo", pageNo);
        httpTask.addParam("pageSize", 10);
        httpTask.addParam("seriesSize", 6);
        httpTask.addParam("key", keyWord);
        httpTask.addParam("themeSize", 6);
        httpTask.execute("https://api.example/api/full-text/grab-datas", "GET", new HttpTaskCallBack() {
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
                                showSites(baseResult.getData());
                            } else {
                                // A success with empty data also ends paging.
                                siteListView.setNoMore(true);
                            }
                        } else {
                            // Example: a failed request for page 3 leaves pageNo at 2, so the next
                            // load-more asks for 3 again. A failed page 1 stays at 1.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                } else {
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    Toast.makeText(getActivity(), getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
                // Runs on every outcome and ends the footer's loading state, so another load-more
                // can start.
                siteListView.refreshComplete(10);
            }
        });
    }

    /**
     * "更多": all collections of that website for the keyword.
     */
    @Override
    public void OnButtonClick(String name) {
        // Passes the current keyword, not the one the card was loaded with, together with the
        // card's site name.
        Intent intent = new Intent(getActivity(), WebSourceMoreActivity.class);
        intent.putExtra("Key", keyWord);
        intent.putExtra("SourceName", name);
        startActivity(intent);
    }

    /**
     * A collection with one episode plays it (after recording the footprint); a larger one opens
     * its episode list.
     */
    @Override
    public void OnitemClick(String themeName, String domainName, String label, String themeId, String themId, String url,
                            int allNum, int childNum, List<NewWebSeachBean.ListBean.ThemesBean.SeriesBean> seriesBeanList) {
        // A count of exactly 1 plays at once, taking the first entry of seriesBeanList as that
        // episode. Any other count, e.g. 5, opens WebSourceChildActivity with childNum passed as
        // ThemeCount.
        if (allNum == 1) {
            NewWebSeachBean.ListBean.ThemesBean.SeriesBean series = seriesBeanList.get(0);
            // The footprint is recorded before the player starts.
            recordWatchHistory(series);
            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
            intent.putExtra("URL", series.getSeriesUrl());
            intent.putExtra("videoSeriesName", series.getSeriesName());
            intent.putExtra("urlType", "0");
            intent.putExtra("resourceId", series.getId());
            intent.putExtra("Type", 2);
            intent.putExtra("Title", themeName);
            // "seriesNum" receives the series name as well, the same value as "videoSeriesName".
            intent.putExtra("seriesNum", series.getSeriesName());
            intent.putExtra("DomainName", series.getDomainName());
            startActivity(intent);
        } else {
            // The episode list is identified by the collection's name, site, label and id.
            Intent intent = new Intent(getActivity(), WebSourceChildActivity.class);
            intent.putExtra("VideoName", themeName);
            intent.putExtra("Source", domainName);
            intent.putExtra("Tag", label);
            intent.putExtra("ThemeId", themeId);
            intent.putExtra("ThemeCount", childNum);
            startActivity(intent);
        }
    }

    /**
     * The same two footprint entries as the "综合" tab records for a played collection.
     */
    private void recordWatchHistory(NewWebSeachBean.ListBean.ThemesBean.SeriesBean series) {
        // Builds two entries in order: the search itself (the keyword with subtitle "全网") and the
        // played episode (video name with series name). Both carry the episode's video url and the
        // same extra object with empty fields.
        JSONArray items = new JSONArray();
        try {
            JSONObject extra = new JSONObject();
            extra.put("videoId", "");
            extra.put("id", "");
            extra.put("photos", "");
            JSONObject search = new JSONObject();
            search.put("title", keyWord);
            search.put("subTitle", "全网");
            search.put("url", series.getVideoUrl());
            search.put("id", "");
            search.put("urlFlag", "5");
            search.put("extra", extra.toString());
            JSONObject played = new JSONObject();
            played.put("title", series.getVideoName());
            played.put("subTitle", series.getSeriesName());
            played.put("url", series.getVideoUrl());
            played.put("id", "");
            played.put("urlFlag", "1");
            played.put("extra", extra.toString());
            items.put(search);
            items.put(played);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The entries are wrapped together with the series' domain name and recorded through the
        // footprint helper.
        MarkFootPrintMethod.markFootPrint(getActivity(), MarkFootPrintMethod.getjson("1", "2", series.getDomainName(), items));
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
            String webData = intent.getStringExtra("WebData");
            if (StringUtil.isNotEmpty(webData)) {
                // pageNo is reset before showSites so the old cards are replaced. Clearing the
                // no-more state re-enables paging after an earlier search reached its end.
                pageNo = 1;
                siteListView.setNoMore(false);
                showSites(webData);
            }
        }
    }
}
