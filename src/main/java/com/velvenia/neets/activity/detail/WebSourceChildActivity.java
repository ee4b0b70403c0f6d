/*
 * Shows every series of one theme in an endlessly paged list, with a header carrying the theme
 * name, source domain, tag chips and result count. onCreate builds the views, then reads the
 * launch extras into fields and the header, then requests page one. Each load-more raises pageNo
 * and requests again. Every successful page is appended to seriesList, the list the adapter was
 * built over, and the list is redrawn. Tapping a row records a footprint for that series and opens
 * VideoPlayActivity with the row's URL, names and domain.
 */
package com.velvenia.neets.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.my.MarkFootPrintMethod;
import com.velvenia.neets.adapter.NewWebSourceChildAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.WebSeriesBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.WordWrapView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebSourceChildActivity extends AppCompatActivity {
    private LRecyclerView listView;
    private LRecyclerViewAdapter listAdapter;
    /**
     * Page requested by the next getData call; it starts at 1, is raised before each load-more and
     * is lowered again when a request fails.
     */
    private int pageNo = 1;
    /**
     * Number of series asked for per page; the same value is handed to refreshComplete when a load
     * ends.
     */
    private int pageSize = 30;
    private NewWebSourceChildAdapter adapter;
    /**
     * Holds every page loaded so far in request order; it is handed to the adapter at
     * construction, and item clicks index into it.
     */
    private ArrayList<WebSeriesBean.SeriesBean> seriesList = new ArrayList<>();
    private TextView titleView;
    private String videoName;
    /**
     * Domain passed in by the launching screen; when present it takes precedence over the domain
     * returned by the server.
     */
    private String source;
    private String tag;
    private String themeId;
    private TextView videoNameView;
    private WordWrapView tagWrapView;
    private TextView resultCountView;
    private TextView domainNameView;
    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_source_child);
        // initViews must come first because readIntentExtras writes into the header views it looks
        // up, and getData comes last because its URL ends with the themeId read from the extras.
        initViews();
        readIntentExtras();
        getData();
    }

    /**
     * Copies each known extra into its field only when it is present, so a missing extra leaves
     * that field null, then fills the header from these fields.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("VideoName")) {
            videoName = getIntent().getStringExtra("VideoName");

        }
        if (getIntent().hasExtra("Source")) {
            source = getIntent().getStringExtra("Source");
        }
        if (getIntent().hasExtra("Tag")) {
            tag = getIntent().getStringExtra("Tag");
        }
        if (getIntent().hasExtra("ThemeId")) {
            themeId = getIntent().getStringExtra("ThemeId");
        }
        if (getIntent().hasExtra("VideoId")) {
            videoId = getIntent().getStringExtra("VideoId");
        }
        if (getIntent().hasExtra("ThemeCount")) {

        }
        titleView.setText("全网搜索");
        // videoName is null when no VideoName extra was given, and the name line then shows empty.
        videoNameView.setText(videoName);
        if (StringUtil.isNotEmpty(source)) {
            domainNameView.setText(source);
        }
        if (StringUtil.isNotEmpty(tag)) {
            // Tags are split on single spaces and empty pieces are skipped, so "A  B" yields ["A",
            // "", "B"] and adds two chips; each chip is a new 10sp TextView with the shared tag
            // color and background.
            String[] rs = tag.split(" ");
            for (int i = 0; i < rs.length; i++) {
                if (StringUtil.isNotEmpty(rs[i].toString())) {
                    TextView textView = new TextView(this);
                    textView.setText(rs[i].toString());
                    textView.setTextSize(10);
                    textView.setTextColor(getResources().getColor(R.color.category_select_color));
                    textView.setBackground(getResources().getDrawable(R.drawable.video_targ_shap));
                    tagWrapView.addView(textView);
                }
            }
        }
    }

    /**
     * Looks up the page views, builds the list header from a separate layout, and wires back
     * navigation, the list, load-more paging and item clicks.
     */
    private void initViews() {
        listView = findViewById(R.id.web_source_list);
        // The header is inflated without a parent and attached through the wrapping adapter, so
        // its views are looked up on headerView rather than on the activity.
        View headerView = getLayoutInflater().inflate(R.layout.web_source_header, null, false);
        domainNameView = headerView.findViewById(R.id.web_source_child_domaname);
        titleView = findViewById(R.id.detail_title);
        videoNameView = headerView.findViewById(R.id.web_source_child_name);
        tagWrapView = headerView.findViewById(R.id.web_source_wordwrapview);
        resultCountView = headerView.findViewById(R.id.web_source_deviler);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Overriding the default layout params makes each row match the list width instead of
        // wrapping its content.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        adapter = new NewWebSourceChildAdapter(this, seriesList);
        // The plain adapter is wrapped so that the header and the load-more footer can sit around
        // its rows.
        listAdapter = new LRecyclerViewAdapter(adapter);
        listAdapter.addHeaderView(headerView);
        listView.setAdapter(listAdapter);
        // Pull-to-refresh is off, so pages arrive only through load-more.
        listView.setPullRefreshEnabled(false);
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is raised before the request; getData lowers it again if the request
                // fails, so the same page is asked for next time.
                pageNo++;
                getData();
            }
        });
        listView.setFooterViewColor(R.color.category_select_color, R.color.category_select_color, R.color.umeng_white);
        listView.setFooterViewHint("正在为您加载中...", "对不起，没有更多了...", "对不起，网络不给力...");
        listView.setLoadingMoreProgressStyle(23);
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is used directly as an index into seriesList.
                WebSeriesBean.SeriesBean bean = seriesList.get(position);
                recordFootPrint(bean);
                Intent toPlay = new Intent();
                toPlay.setClass(WebSourceChildActivity.this, VideoPlayActivity.class);
                toPlay.putExtra("URL", bean.getSeriesUrl());
                toPlay.putExtra("videoId", videoId);
                toPlay.putExtra("videoName", videoName);
                toPlay.putExtra("videoSeriesName", bean.getSeriesName());
                toPlay.putExtra("urlType", "0");
                toPlay.putExtra("resourceId", bean.getId());
                toPlay.putExtra("Type", 2);
                // The title wraps the series number in fixed text and adds the auxiliary info
                // after two spaces; the seriesNum extra carries the series name.
                toPlay.putExtra("Title", "第" + bean.getSeriesNum() + "集  " + bean.getAuxiliaryInfo());
                toPlay.putExtra("seriesNum", bean.getSeriesName());
                toPlay.putExtra("DomainName", bean.getDomainName());
                startActivity(toPlay);
            }
        });
    }

    /**
     * Requests one page of the theme's series for the current pageNo and pageSize, with direction
     * fixed at 0, and merges the reply into the list inside the asynchronous callback.
     */
    public void getData() {
        HttpTask httpTask = new HttpTask(this);
        httpTask.addParam("pageNo", pageNo);
        httpTask.addParam("pageSize", pageSize);
        httpTask.addParam("direction", 0);//排序方向
        httpTask.execute("https://media.example/api/full-text/grab-themes/" + themeId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                // A code of -1 is handled as a failed request; any other code means a body
                // arrived, which is parsed as a BaseResult whose data is itself a JSON string.
                if (httpResult.code != -1) {
                    BaseResult<String> result = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                    });
                    // A body that does not parse ends the footer's loading state and returns here.
                    if (result == null) {
                        listView.refreshComplete(pageSize);
                        return;
                    }
                    // Only a result code of "0" counts as success; any other or empty code marks
                    // the list as having no more pages.
                    if (StringUtil.isNotEmpty(result.getCode()) && result.getCode().equals("0")) {
                        String data = result.getData();
                        if (!TextUtils.isEmpty(data)) {
                            // The data string is parsed a second time, into a WebSeriesBean.
                            WebSeriesBean resultBean = JSON.parseObject(data, new TypeReference<WebSeriesBean>() {
                            });
                            // The server's domain name fills the header only when no Source extra
                            // was given.
                            if (StringUtil.isEmpty(source)) {
                                domainNameView.setText(resultBean.getDomainName());
                            }
                            // The count line shows the server's series count rather than the
                            // number of rows loaded so far, and it is rewritten on every page.
                            resultCountView.setText(resultBean.getSeriesCount() + "条结果");
                            List<WebSeriesBean.SeriesBean> datas = resultBean.getSeries();
                            // A missing or empty series page adds nothing but still ends the
                            // loading state below.
                            if (datas != null && datas.size() > 0) {
                                seriesList.addAll(datas);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        listView.setNoMore(true);
                    }

                } else {
                    // The page was not loaded, so the next load-more requests it again.
                    pageNo--;
                    Toast.makeText(WebSourceChildActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
                // Reached after success, after a non-zero code and after a failed request, so the
                // footer leaves its loading state in each of these cases.
                listView.refreshComplete(pageSize);
            }
        });

    }

    /**
     * Sends a footprint for the tapped series as a JSON array of three entries: one keyed by
     * videoId with urlFlag "0", one keyed by themeId with urlFlag "4", and one holding only the
     * series name and URL with urlFlag "2".
     */
    private void recordFootPrint(WebSeriesBean.SeriesBean data) {
        JSONArray jsonArray = new JSONArray();
        try {
            // Both extra objects are stored in their entries as JSON strings, not as nested
            // objects.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("videoId", videoId);
            jsonObject1.put("id", videoId);
            jsonObject1.put("photos", "");

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("title", data.getVideoName());
            // The subtitle wraps the series number in fixed text.
            jsonObject2.put("subTitle", "第" + data.getSeriesNum() + "话");
            jsonObject2.put("url", data.getVideoUrl());
            jsonObject2.put("id", videoId);
            jsonObject2.put("urlFlag", "0");
            jsonObject2.put("extra", jsonObject1.toString());

            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("videoId", videoId);
            jsonObject3.put("zhuTi", themeId);
            jsonObject3.put("photos", "");

            JSONObject jsonObject4 = new JSONObject();
            jsonObject4.put("title", data.getVideoName());
            jsonObject4.put("subTitle", data.getSeriesName());
            jsonObject4.put("url", data.getVideoUrl());
            jsonObject4.put("id", themeId);
            jsonObject4.put("urlFlag", "4");
            jsonObject4.put("extra", jsonObject3.toString());

            JSONObject jsonObject5 = new JSONObject();
            jsonObject5.put("title", data.getSeriesName());
            jsonObject5.put("url", data.getVideoUrl());
            jsonObject5.put("urlFlag", "2");

            // Entries are appended only after all three are built, so if any put throws, the array
            // stays empty and the footprint is still sent with it.
            jsonArray.put(jsonObject2);
            jsonArray.put(jsonObject4);
            jsonArray.put(jsonObject5);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // getjson wraps the array together with the fixed arguments "0" and "2" and the video
        // name, and the result is passed to markFootPrint with this activity.
        String json = MarkFootPrintMethod.getjson("0", "2", data.getVideoName(), jsonArray);
        MarkFootPrintMethod.markFootPrint(WebSourceChildActivity.this, json);

    }
}
