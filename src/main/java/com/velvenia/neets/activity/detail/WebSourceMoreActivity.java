/*
 * Lists the themes that one source domain offers for a search keyword. A single request asks for
 * the first page of up to five themes, each with up to five series, filtered by keyword and domain
 * name. The reply fills a header with the theme count and label chips, then builds one card per
 * theme holding its series rows and a button that shows the theme's series count. A series row
 * records a footprint and opens VideoPlayActivity. The button opens WebSourceChildActivity for
 * that theme, passing its name, domain, the label, its id and its count so that every series can
 * be paged there.
 */
package com.velvenia.neets.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.velvenia.neets.R;
import com.velvenia.neets.activity.my.MarkFootPrintMethod;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.ThemeBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.WordWrapView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebSourceMoreActivity extends AppCompatActivity {
    /**
     * Stays 1; nothing in this screen asks for a later page.
     */
    private int pageNo = 1;

    /**
     * Five themes per request; the number of series per theme is a separate parameter set in
     * loadThemes.
     */
    private int pageSize = 5;
    private TextView sourceNameView;
    private WordWrapView tagWrapView;
    private TextView describeView;
    private String keyword;
    private LinearLayout contentLayout;
    private String sourceName;
    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_source_more);
        // initViews reads the extras before loadThemes runs because the request sends keyword and
        // sourceName as parameters.
        initViews();
        loadThemes();
    }

    /**
     * Reads the Key, SourceName and VideoId extras when they are present and leaves the fields
     * null otherwise, then shows the source name and wires the title and the back button.
     */
    private void initViews() {
        if (getIntent().hasExtra("Key")) {
            keyword = getIntent().getStringExtra("Key");
        }
        if (getIntent().hasExtra("SourceName")) {
            sourceName = getIntent().getStringExtra("SourceName");
        }
        if (getIntent().hasExtra("VideoId")) {
            videoId = getIntent().getStringExtra("VideoId");
        }
        sourceNameView = findViewById(R.id.tv_web_source_name);
        sourceNameView.setText(sourceName);
        tagWrapView = findViewById(R.id.tv_web_source_wrapview);
        describeView = findViewById(R.id.tv_web_source_video_describe);
        contentLayout = findViewById(R.id.linear_webitem_contenter);
        TextView titleView = findViewById(R.id.detail_title);
        titleView.setText("全网搜索");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fetches themes for keyword and sourceName and, in the callback, rebuilds the whole content
     * area from the reply.
     */
    private void loadThemes() {
        HttpTask httpTask = new HttpTask(this);
        httpTask.addParam("pageNo", pageNo);
        httpTask.addParam("pageSize", pageSize);
        httpTask.addParam("seriesSize", 5);
        httpTask.addParam("key", keyword);
        httpTask.addParam("domainName", sourceName);
        httpTask.execute("https://media.example/api/full-text/grab-themes", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                // A code of -1 shows the generic interface error; otherwise the body is parsed as
                // a BaseResult whose data is a nested JSON string.
                if (httpResult.code != -1) {
                    BaseResult<String> result = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                    });
                    // A body that does not parse is dropped without any message.
                    if (result == null) {
                        return;
                    }
                    // Only result code "0" counts as success; any other code shows the server's
                    // message in a long toast.
                    if (StringUtil.isNotEmpty(result.getCode()) && result.getCode().equals("0")) {
                        String data = result.getData();
                        if (!TextUtils.isEmpty(data)) {
                            ThemeBean resultBean = JSON.parseObject(data, new TypeReference<ThemeBean>() {
                            });
                            final List<ThemeBean.ThemesBean> datas = resultBean.getThemes();
                            // The count is the number of themes in this reply, not a server total.
                            describeView.setText(datas.size() + "个" + sourceName + "主题");
                            String label = resultBean.getLabel();
                            if (StringUtil.isNotEmpty(label)) {
                                // Label chips are built as in WebSourceChildActivity: the label is
                                // split on single spaces and empty pieces are skipped. Here each
                                // chip also gets a 24 px left margin.
                                String[] rs = label.split(" ");
                                for (int i = 0; i < rs.length; i++) {
                                    if (StringUtil.isNotEmpty(rs[i].toString())) {
                                        TextView textView = new TextView(WebSourceMoreActivity.this);
                                        textView.setText(rs[i].toString());
                                        textView.setTextSize(10);
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params.setMargins(24, 0, 0, 0);
                                        textView.setLayoutParams(params);
                                        textView.setTextColor(getResources().getColor(R.color.category_select_color));
                                        textView.setBackground(getResources().getDrawable(R.drawable.video_targ_shap));
                                        tagWrapView.addView(textView);
                                    }
                                }
                            }
                            // Earlier cards are cleared, so a reply replaces the content instead
                            // of extending it.
                            contentLayout.removeAllViews();
                            for (final ThemeBean.ThemesBean data1 : datas) {
                                // Each theme gets its own card, holding a title, a container for
                                // series rows and the check-all button.
                                View view = LayoutInflater.from(WebSourceMoreActivity.this).inflate(R.layout.web_source_more_child_item, null);
                                TextView videoNameView = view.findViewById(R.id.web_source_more_title);
                                LinearLayout childContainer = view.findViewById(R.id.linearLayout_content);
                                Button checkAllButton = view.findViewById(R.id.check_all_website);
                                videoNameView.setText(data1.getThemeName() + "  " + data1.getAuxiliaryInfo());
                                List<ThemeBean.ThemesBean.SeriesBean> series = data1.getSeries();
                                //设置视频集合
                                childContainer.removeAllViews();
                                // One row is added for each series returned, and the request asks
                                // for at most five.
                                for (final ThemeBean.ThemesBean.SeriesBean seriesBean : series) {
                                    View seriesView = LayoutInflater.from(WebSourceMoreActivity.this).inflate(R.layout.video_series_list_item, null);
                                    TextView nameView = seriesView.findViewById(R.id.tv_video_series_name);
                                    nameView.setText(seriesBean.getSeriesName() + seriesBean.getAuxiliaryInfo());
                                    ImageView imageView = seriesView.findViewById(R.id.image_is_watch);
                                    TextView watchTextView = seriesView.findViewById(R.id.tv_is_watch);
                                    // The watched icon and its text are hidden on every row.
                                    imageView.setVisibility(View.GONE);
                                    watchTextView.setVisibility(View.GONE);
                                    childContainer.addView(seriesView);
                                    // seriesBean and data1 are final loop variables, so each
                                    // listener keeps the series and theme of its own row.
                                    seriesView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            recordFootPrint(seriesBean, data1.getThemeId());
                                            Intent toPlay = new Intent();
                                            toPlay.setClass(WebSourceMoreActivity.this, VideoPlayActivity.class);
                                            // Here the player URL is the series' video URL, the
                                            // videoName extra is the search keyword, and the title
                                            // is the series name directly followed by the
                                            // auxiliary info.
                                            toPlay.putExtra("URL", seriesBean.getVideoUrl());
                                            toPlay.putExtra("videoId", videoId);
                                            toPlay.putExtra("videoName", keyword);
                                            toPlay.putExtra("videoSeriesName", seriesBean.getSeriesName());
                                            toPlay.putExtra("urlType", "0");
                                            toPlay.putExtra("resourceId", seriesBean.getId());
                                            toPlay.putExtra("Type", 2);
                                            toPlay.putExtra("Title", seriesBean.getSeriesName() + seriesBean.getAuxiliaryInfo());
                                            toPlay.putExtra("seriesNum", seriesBean.getSeriesName());
                                            toPlay.putExtra("DomainName", data1.getDomainName());
                                            startActivity(toPlay);
                                        }
                                    });
                                }
                                checkAllButton.setText("查看" + data1.getSeriesCount() + "条数据");
                                // Each card is full width with a 36 px top margin, set before the
                                // card is added.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, 36, 0, 0);
                                view.setLayoutParams(params);
                                contentLayout.addView(view);
                                checkAllButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent toChild = new Intent();
                                        toChild.setClass(WebSourceMoreActivity.this, WebSourceChildActivity.class);
                                        // label comes from the enclosing callback, so the child
                                        // screen of every theme in this reply receives the same
                                        // tag string.
                                        toChild.putExtra("VideoName", data1.getThemeName());
                                        toChild.putExtra("Source", data1.getDomainName());
                                        toChild.putExtra("Tag", label);
                                        toChild.putExtra("ThemeId", data1.getThemeId());
                                        toChild.putExtra("ThemeCount", data1.getSeriesCount());
                                        startActivity(toChild);
                                    }
                                });
                            }
                        }

                    } else {
                        Toast.makeText(WebSourceMoreActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(WebSourceMoreActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds and sends the same three-entry footprint as WebSourceChildActivity, except that
     * themeId comes from the tapped theme rather than from a field.
     */
    private void recordFootPrint(ThemeBean.ThemesBean.SeriesBean data, String themeId) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("videoId", videoId);
            jsonObject1.put("id", videoId);
            jsonObject1.put("photos", "");

            // The first entry is keyed by videoId with urlFlag "0"; its subtitle wraps the series
            // number in fixed text, and its extra holds videoId as a JSON string.
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("title", data.getVideoName());
            jsonObject2.put("subTitle", "第" + data.getSeriesNum() + "话");
            jsonObject2.put("url", data.getVideoUrl());
            jsonObject2.put("id", videoId);
            jsonObject2.put("urlFlag", "0");
            jsonObject2.put("extra", jsonObject1.toString());

            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("videoId", videoId);
            jsonObject3.put("zhuTi", themeId);
            jsonObject3.put("photos", "");

            // The second entry is keyed by themeId with urlFlag "4", and its extra carries videoId
            // and themeId as a JSON string.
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

            // Entries are appended only after all three are built, so an exception while building
            // leaves the array empty, and the footprint is still sent.
            jsonArray.put(jsonObject2);
            jsonArray.put(jsonObject4);
            jsonArray.put(jsonObject5);
        } catch (Exception e) {
            e.printStackTrace();

        }
        String json = MarkFootPrintMethod.getjson("0", "2", data.getVideoName(), jsonArray);
        MarkFootPrintMethod.markFootPrint(WebSourceMoreActivity.this, json);
    }
}
