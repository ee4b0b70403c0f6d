/*
 * Shows one page of a source's episodes in a ListView and starts playback when an episode is
 * tapped. onCreate copies the arguments into fields, and onCreateView builds the list and calls
 * lazyLoad, which acts only once the view exists and the page is visible. lazyLoad either parses
 * the episode JSON it was given or fetches a page, and both routes end in showSeries. showSeries
 * fills the series list that the click handler reads by position. play records a footprint and
 * then opens VideoPlayActivity for the episode.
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
import com.velvenia.neets.activity.my.MarkFootPrintMethod;
import com.velvenia.neets.adapter.AllSeriesChildListAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.SeriesListBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.SeriesBean;
import com.velvenia.neets.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of a source's episode pager. Page "0" ("最新") loads the newest ten, page n episodes
 * 10n-9..10n; a page given the JSON of its episodes shows it without loading. Tapping an episode
 * records a footprint and plays it.
 */
public class AllSeriesChildFragment extends NewBaseFragment {
    /**
     * Page number as text. "0" selects the newest page, and loadSeries parses any other value as
     * the page number.
     */
    private String index;
    /**
     * Episode-list JSON in the form showSeries parses. When it is non-empty, lazyLoad shows it
     * without making a request.
     */
    private String seriesJson;
    private String sourceId;
    private String imageUrl;
    private String resourceId;
    /**
     * Passed both to the footprint record and to the player.
     */
    private String domainName;
    private ListView listView;
    /**
     * Rows behind the current adapter. The click handler indexes it by list position, so it is
     * replaced together with the adapter in showSeries.
     */
    private ArrayList<SeriesListBean> series;
    /**
     * Episodes per page, sent as the last path segment of the request.
     */
    private int pageSize = 10;

    /**
     * Stores the values as fragment arguments so they are kept when the system recreates the
     * fragment. onCreate reads them back under the same keys.
     */
    public static AllSeriesChildFragment newInstance(String index, String seriesJson, String sourceId, String imageUrl, String resourceId, String domainName) {
        AllSeriesChildFragment fragment = new AllSeriesChildFragment();
        Bundle args = new Bundle();
        args.putString("index", index);
        args.putString("seriesJson", seriesJson);
        args.putString("sourceId", sourceId);
        args.putString("imageUrl", imageUrl);
        args.putString("resourceId", resourceId);
        args.putString("domainName", domainName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getString("index");
            seriesJson = getArguments().getString("seriesJson");
            sourceId = getArguments().getString("sourceId");
            imageUrl = getArguments().getString("imageUrl");
            resourceId = getArguments().getString("resourceId");
            domainName = getArguments().getString("domainName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_series_list, container, false);
        listView = rootView.findViewById(R.id.series_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(series.get(position));
            }
        });
        // Loads straight away if the page is already visible when its view is created. Otherwise
        // lazyLoad returns without doing anything.
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // showSeries needs listView to set its adapter, and pages that are not visible send no
        // request.
        if (listView == null || !getUserVisibleHint()) {
            return;
        }
        if (StringUtil.isNotEmpty(seriesJson)) {
            showSeries(seriesJson);
        } else {
            loadSeries();
        }
    }

    private void loadSeries() {
        HttpTask httpTask = new HttpTask(getActivity());
        // index must be a decimal integer string, or Integer.valueOf throws NumberFormatException.
        int pageNo = Integer.valueOf(index);
        // Page 0 is sent as page 1 with direction=1. For example, index "0" requests sourceId/1/10
        // with direction 1, while index "2" requests sourceId/2/10 with no direction.
        if (pageNo == 0) {
            pageNo = 1;
            httpTask.addParam("direction", 1);
        }
        httpTask.execute("https://video-service.example/api/videoSource/vsCol/" + sourceId + "/" + pageNo + "/" + pageSize, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                // Stops on a transport failure (code -1) or when the fragment is no longer
                // attached, since the adapter is built from getActivity().
                if (httpResult.code == -1 || getActivity() == null) {
                    return;
                }
                // The envelope's data field is itself a JSON string. It is shown only when code is
                // "0" and data is non-empty; otherwise the list stays as it was.
                BaseResult<String> baseResult = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                });
                if (baseResult != null && StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")
                        && !TextUtils.isEmpty(baseResult.getData())) {
                    showSeries(baseResult.getData());
                }
            }
        });
    }

    private void showSeries(String json) {
        // If the parsed object has no list, the current rows and adapter are left unchanged.
        SeriesBean seriesBean = JSON.parseObject(json, new TypeReference<SeriesBean>() {
        });
        if (seriesBean.getList() != null) {
            // Copied into a new ArrayList so the field holds its own list of rows.
            series = new ArrayList<>(seriesBean.getList());
            listView.setAdapter(new AllSeriesChildListAdapter(getActivity(), series));
        }
    }

    private void play(SeriesListBean episode) {
        // The title is 第N集 built from the episode number, so number 5 gives 第5集. The same text
        // goes to the footprint and to the player.
        String title = "第" + episode.getNum() + "集";
        // One-element array describing the episode for the footprint record. Its extra is nested
        // as a JSON string rather than as an object.
        JSONArray items = new JSONArray();
        try {
            JSONObject extra = new JSONObject();
            extra.put("id", resourceId);
            extra.put("photos", imageUrl);
            JSONObject item = new JSONObject();
            item.put("title", title);
            item.put("url", episode.getUrl());
            item.put("id", resourceId);
            item.put("urlFlag", "1");
            item.put("extra", extra.toString());
            items.put(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recorded on every tap, before the player is started.
        MarkFootPrintMethod.markFootPrint(getActivity(), MarkFootPrintMethod.getjson("1", "2", domainName, items));

        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
        intent.putExtra("URL", episode.getUrl());
        intent.putExtra("urlType", "1");
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("Type", 2);
        intent.putExtra("Title", title);
        intent.putExtra("seriesNum", String.valueOf(episode.getNum()));
        intent.putExtra("DomainName", domainName);
        startActivity(intent);
    }
}
