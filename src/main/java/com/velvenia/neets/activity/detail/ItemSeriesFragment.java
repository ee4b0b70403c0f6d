/*
 * Shows one page of episodes for a video in a RecyclerView, inside a container that drives loading
 * through lazyLoad from NewBaseFragment. The arguments carry a page id string, a preloaded episode
 * list and the video id. Page "0" shows the preloaded list, unless
 * MyItemRecyclerViewAdapter.isoperte is set, in which case it fetches page 1 with a direction
 * flag. Any other page id is used as the page number; the first lazyLoad call skips loading and
 * later calls fetch that page. Fetched episodes go to the adapter through setVideoData, and every
 * failure is silent.
 */
package com.velvenia.neets.activity.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.NewBaseFragment;
import com.velvenia.neets.adapter.MyItemRecyclerViewAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.VideoSeriesBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoSriesResult;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 */
public class ItemSeriesFragment extends NewBaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private String seriesId;

    private ArrayList<VideoSeriesBean> seriesList;
    private String videoId;
    private View rootView;
    private boolean isViewCreated = false;

    private MyItemRecyclerViewAdapter adapter;
    private int currentPage;
    private int pageSize = 10;
    private boolean firstLoad = true;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ItemSeriesFragment() {
    }

    /**
     * param1 is the page id, where "0" means the preloaded first page; seriesList is that
     * preloaded page; param3 is the video id used in request URLs.
     */
    public static ItemSeriesFragment newInstance(String param1, ArrayList<VideoSeriesBean> seriesList, String param3) {
        ItemSeriesFragment fragment = new ItemSeriesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putSerializable(ARG_PARAM2, seriesList);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesId = getArguments().getString(ARG_PARAM1);
            seriesList = (ArrayList<VideoSeriesBean>) getArguments().getSerializable(ARG_PARAM2);
            videoId = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_item_list, container, false);
        }

        // This flag must be set before the lazyLoad call below, which does nothing until the view
        // exists.
        isViewCreated = true;

        // Set the adapter
        if (rootView instanceof RecyclerView) {
            Context context = rootView.getContext();
            RecyclerView recyclerView = (RecyclerView) rootView;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            adapter = new MyItemRecyclerViewAdapter(getContext());
            recyclerView.setAdapter(adapter);

        }
        lazyLoad();
        return rootView;
    }


    @Override
    protected void lazyLoad() {
        if (isViewCreated) {
            // seriesId must have been supplied through newInstance, since equals is called on it
            // directly.
            if (seriesId.equals("0")) {
                currentPage = 1;
                if (!MyItemRecyclerViewAdapter.isoperte) {

                    adapter.setVideoData(seriesList);
                } else {
                    loadSeries(1);
                }
            }else{
                // The page id must be numeric, for example "3" becomes page 3; a non-numeric id
                // throws NumberFormatException.
                currentPage = Integer.valueOf(seriesId);
                // The first call for a non-zero page only clears this flag, so that page's
                // episodes are fetched from the second call onward.
                if (firstLoad) {
                    firstLoad = false;
                }else{
                    loadSeries(0);
                }
            }
        }
    }

    private void loadSeries(int direction) {
        HttpTask httpTask = new HttpTask(getActivity());
        httpTask.addParam("enable", 3);
        // The direction parameter is sent only for 1. loadSeries(0) omits it entirely instead of
        // sending 0.
        if (direction == 1) {
            httpTask.addParam("direction", direction);
        }
        // For example, video id 42 on page 3 requests .../videoSeries/list/42/3/10.
        httpTask.execute("https://video.example/api/videoSeries/list/" + videoId + "/" + currentPage + "/" + pageSize, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                if (httpResult.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                            String data = baseResult.getData();
                            if (!TextUtils.isEmpty(data)) {
                                VideoSriesResult<VideoSeriesBean> videoSriesResult = JSON.parseObject(data, new TypeReference<VideoSriesResult<VideoSeriesBean>>() {
                                });
                                ArrayList<VideoSeriesBean> series = videoSriesResult.getList();
                                // An empty or missing list leaves the adapter's current content
                                // untouched.
                                if (series != null && series.size() > 0) {
                                    adapter.setVideoData(series);
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
