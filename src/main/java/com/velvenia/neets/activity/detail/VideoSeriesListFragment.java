/*
 * Shows one page of a video's episodes, opens an episode's screen on tap, and writes back the
 * watched state that screen returns. onCreate restores the arguments, and onCreateView builds the
 * list and calls lazyLoad. lazyLoad picks between the list passed in and a request, and both
 * routes end in show, which stores the rows in shown and sets a new adapter. The click handler
 * uses the row position as the request code, and onActivityResult uses that code to find the same
 * row in shown.
 */
package com.velvenia.neets.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.NewBaseFragment;
import com.velvenia.neets.adapter.VideoSeriesListAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.VideoSeriesBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoSriesResult;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;

/**
 * One page of a video's episode pager. Page "0" ("最新") shows the episodes the detail screen
 * already fetched, newest first, until one is toggled watched; page n loads episodes
 * 10n-9..10n when it is shown. Tapping an episode opens its links (NewVideoSeriesChildActivity),
 * whose watched state comes back with result 2.
 */
public class VideoSeriesListFragment extends NewBaseFragment {
    private static final String ARG_INDEX = "index";
    private static final String ARG_SERIES = "series";
    private static final String ARG_VIDEO_ID = "videoId";
    private static final String ARG_VIDEO_NAME = "videoName";

    private String index;
    /**
     * Episodes handed in by the caller and used only by page "0". The list travels through the
     * Bundle as a Serializable.
     */
    private ArrayList<VideoSeriesBean> seriesList;
    private String videoId;
    private String videoName;
    private ListView listView;
    private int pageSize = 10;
    /**
     * Rows behind the current adapter, whichever route filled it. Clicks and results both index
     * into it by position.
     */
    private ArrayList<VideoSeriesBean> shown;

    public static VideoSeriesListFragment newInstance(String index, ArrayList<VideoSeriesBean> seriesList, String videoId, String videoName) {
        VideoSeriesListFragment fragment = new VideoSeriesListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_INDEX, index);
        // putSerializable keeps the list inside the arguments, and onCreate casts it back to
        // ArrayList<VideoSeriesBean>.
        args.putSerializable(ARG_SERIES, seriesList);
        args.putString(ARG_VIDEO_ID, videoId);
        args.putString(ARG_VIDEO_NAME, videoName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getString(ARG_INDEX);
            seriesList = (ArrayList<VideoSeriesBean>) getArguments().getSerializable(ARG_SERIES);
            videoId = getArguments().getString(ARG_VIDEO_ID);
            videoName = getArguments().getString(ARG_VIDEO_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_series_list, container, false);
        listView = rootView.findViewById(R.id.series_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoSeriesBean bean = shown.get(position);
                Intent intent = new Intent(getActivity(), NewVideoSeriesChildActivity.class);
                intent.putExtra("videoName", videoName);
                intent.putExtra("videoId", videoId);
                // The episode id is sent under both videoSeriesId and Id.
                intent.putExtra("videoSeriesId", bean.getId());
                intent.putExtra("State", bean.getState());
                intent.putExtra("Id", bean.getId());
                // The request code is the row position: tapping the third row sends 2, and
                // onActivityResult then updates shown.get(2). This holds only while shown is still
                // the same list when the result arrives.
                startActivityForResult(intent, position);
            }
        });
        lazyLoad();
        return rootView;
    }

    /**
     * Runs once the view exists and the page is the one shown.
     */
    @Override
    protected void lazyLoad() {
        if (listView == null || !getUserVisibleHint()) {
            return;
        }
        // index is compared as text. Any other value must parse as an integer page number.
        if (index.equals("0")) {
            // The passed list is reused only while the adapter's static isoperte flag is false and
            // a list was given. Otherwise page 1 is fetched with direction 1.
            if (!VideoSeriesListAdapter.isoperte && seriesList != null) {
                show(seriesList);
            } else {
                loadSeries(1, true);
            }
        } else {
            loadSeries(Integer.valueOf(index), false);
        }
    }

    /**
     * newest asks for page 1 newest first, as the detail screen does for "最新".
     */
    private void loadSeries(int pageNo, boolean newest) {
        HttpTask httpTask = new HttpTask(getActivity());
        // Every request carries enable=3, and only the newest request adds direction=1. Page "0"
        // requests videoId/1/10 with both parameters, while page "2" requests videoId/2/10 with
        // enable only.
        httpTask.addParam("enable", 3);
        if (newest) {
            httpTask.addParam("direction", 1);
        }
        httpTask.execute("https://video.example/api/videoSeries/list/" + videoId + "/" + pageNo + "/" + pageSize, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                // Ignores transport failures (code -1) and responses that arrive after the
                // fragment has detached.
                if (httpResult.code == -1 || getActivity() == null) {
                    return;
                }
                BaseResult<String> baseResult = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                });
                if (baseResult != null && StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")
                        && !TextUtils.isEmpty(baseResult.getData())) {
                    // data is a JSON string holding the paged result. A code other than "0", empty
                    // data or a null list all leave the current rows on screen.
                    VideoSriesResult<VideoSeriesBean> result = JSON.parseObject(baseResult.getData(), new TypeReference<VideoSriesResult<VideoSeriesBean>>() {
                    });
                    if (result.getList() != null) {
                        show(result.getList());
                    }
                }
            }
        });
    }

    private void show(ArrayList<VideoSeriesBean> list) {
        // shown and the adapter are set together so that positions in clicks and results match the
        // rows drawn.
        shown = list;
        listView.setAdapter(new VideoSeriesListAdapter(getActivity(), list, videoName));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 carries the new State extra. The row is updated in place and the adapter
        // redrawn, without reloading the page.
        if (resultCode == 2) {
            shown.get(requestCode).setState(data.getStringExtra("State"));
            ((VideoSeriesListAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }
}
