/*
 * Shows every episode of one video source as paged tabs. onCreate reads the launch extras and
 * fills the header, then loadSeries fetches the first page of episodes and, from its total, builds
 * one fragment and one label per page of ten plus a leading tab. Fields set from the intent
 * (sourceId, imageUrl, seriesNum, domainName) are read again inside the network callback, so
 * initViews must run before loadSeries. The pager and navigation strip are attached only after the
 * response arrives.
 */
package com.velvenia.neets.activity.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.ViewPagerAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.SeriesListBean;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.SeriesBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CustomViewPager;
import com.velvenia.neets.views.CustomView.NavitationFollowScrollLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoAllSeriesChildActivity extends AppCompatActivity {

    private RoundedImageView videoImage;
    private TextView videoTitleView, resultCountView, detailTitleView;
    private NavitationFollowScrollLayout navigationLayout;
    private CustomViewPager viewPager;

    /**
     * Filled in tab order inside the request callback and handed to the pager adapter; the
     * fragment at each index pairs with the navigation label at the same index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;

    /**
     * Copied from the intent extras in initViews; any extra that is absent stays null.
     */
    private String sourceId, videoName, imageUrl,  seriesNum,sourceName,domainName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_all_series_child);
        initViews();
        // Must come after initViews, because the request URL and the fragments use sourceId,
        // imageUrl and domainName read there.
        loadSeries();
    }


    private void initViews() {
        if (getIntent().hasExtra("SourceId")){
            sourceId = getIntent().getStringExtra("SourceId");
        }
        if (getIntent().hasExtra("VideoName")){
            videoName = getIntent().getStringExtra("VideoName");
        }
        if (getIntent().hasExtra("Image")){
            imageUrl = getIntent().getStringExtra("Image");
        }
        if (getIntent().hasExtra("SeriesNum")){
            seriesNum = getIntent().getStringExtra("SeriesNum");
        }
        if (getIntent().hasExtra("SourceName")){
            sourceName = getIntent().getStringExtra("SourceName");
        }
        if (getIntent().hasExtra("DomainName")){
            domainName = getIntent().getStringExtra("DomainName");
        }

        videoImage = findViewById(R.id.video_imageview);
        videoTitleView = findViewById(R.id.tv_video_title);
        resultCountView = findViewById(R.id.text_deliver);
        navigationLayout = findViewById(R.id.all_series_navitationlayout);
        viewPager = findViewById(R.id.all_series_viewpager);
        detailTitleView = findViewById(R.id.detail_title);

        detailTitleView.setText(videoName);

        // The cover image is requested only while the activity is not destroyed.
        if (!isDestroyed()){
            GlideCacheUtil.getInstance().loadImage(this, imageUrl, videoImage);
        }

        // If seriesNum is empty, the request callback later replaces this text with the total
        // reported by the server.
        resultCountView.setText(seriesNum + "条结果");
        // The header title prefers the source name and falls back to the video name when the
        // source name is empty.
        if (StringUtil.isEmpty(sourceName)){
            videoTitleView.setText(videoName);
        }else{
            videoTitleView.setText(sourceName);
        }

        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取所有剧集
     */
    private void loadSeries(){

        HttpTask httpTask = new HttpTask(this);
        // Requests the page whose path ends in /1/10; its data string is later given to the
        // fragment for tab 1 (items 1-10), while every other tab gets an empty string.
        String seriesUrl = "https://video-service.example/api/videoSource/vsCol/" + sourceId + "/1/10";
        httpTask.execute(seriesUrl, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {

                // A code of -1 marks a failed request; the screen is left with only the header.
                if (result.code == -1){
                    return;
                }
                // Outcomes: a null parse does nothing; code "0" with data builds the tabs; code
                // "0" with empty data toasts the server message; any other code toasts the generic
                // interface-exception text.
                BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {});

                if (baseResult != null){
                    if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")){
                        String jsonObject = baseResult.getData();
                        if (!TextUtils.isEmpty(jsonObject)){
                            SeriesBean seriesBean = JSON.parseObject(jsonObject, new TypeReference<SeriesBean>() {});
                            int resultCount = seriesBean.getTotal();
                            // The server total is used for the count text only when no series
                            // number came with the intent.
                            if (StringUtil.isEmpty(seriesNum)){
                                resultCountView.setText(resultCount + "条结果");
                            }
                            Integer end = resultCount;
                            // A total of 0 builds no fragments, no labels and no pager.
                            if (end != 0) {
                                // end / 10 is integer division, so floor leaves it unchanged;
                                // adding one for a remainder makes count the ceiling. Example: 25
                                // gives 2, then 3, so the loop makes four tabs labelled latest,
                                // 1-10, 11-20 and 21-25; 20 gives count 2 and tabs latest, 1-10
                                // and 11-20.
                                double forNum = Math.floor(end / 10);
                                if ((end % 10) != 0) {
                                    forNum = forNum + 1;
                                }

                                int count = new Double(forNum).intValue();
                                List<String> list = new ArrayList<>();
                                // Tab 0 is the "latest" tab, the others are pages of ten episodes
                                for (int i = 0; i <= count; i++) {
                                    // Only tab 1 receives the JSON already fetched, because that
                                    // response holds exactly its first ten items.
                                    if (i == 1){

                                        fragments.add(AllSeriesChildFragment.newInstance(String.valueOf(i), jsonObject,sourceId,imageUrl,sourceId,domainName));
                                    }else{
                                        fragments.add(AllSeriesChildFragment.newInstance(String.valueOf(i), "",sourceId,imageUrl,sourceId,domainName));
                                    }

                                    if (i == 0){
                                        list.add("最新");
                                    }else{
                                        // The last tab ends at the real total instead of a
                                        // multiple of ten, e.g. 21-25 rather than 21-30.
                                        if (i == count){
                                            list.add(String.valueOf(i * 10 - 9) +"-"+ end);
                                        }else{
                                            list.add(String.valueOf(i * 10 - 9) +"-"+ String.valueOf(i*10));
                                        }

                                    }

                                }

                                // Copies the labels into an array in the same order, which is the
                                // form setViewPager takes.
                                String [] navigationArr = new String[list.size()];
                                for (int i = 0; i < list.size(); i++){
                                    navigationArr[i] = list.get(i);
                                }

                                List<SeriesListBean> seriesList = seriesBean.getList();
                                // Fragments and labels are built even when the first page's list
                                // is empty or null, but the adapter and navigation strip are
                                // attached only when it holds at least one item.
                                if (seriesList != null && seriesList.size() > 0){
                                    pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
                                    viewPager.setAdapter(pagerAdapter);

                                    // Binds the labels to the pager so that selecting label i
                                    // shows fragment i; the colour, size and spacing values are
                                    // passed unchanged.
                                    navigationLayout.setViewPager(VideoAllSeriesChildActivity.this, navigationArr, viewPager, R.color.userinfo_edit_tip_normal,
                                            R.color.umeng_black, 14, 14, 23,
                                            true, R.color.category_select_color, 0f,
                                            15, 15, 60);
                                    // The background line and the selection indicator line are set
                                    // only after setViewPager.
                                    navigationLayout.setBgLine(VideoAllSeriesChildActivity.this, 2, R.color.umeng_white);
                                    navigationLayout.setNavLine(VideoAllSeriesChildActivity.this,2, R.color.category_select_color);
                                }

                            }
                        }else{
                            Toast.makeText(VideoAllSeriesChildActivity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(VideoAllSeriesChildActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        return;
                    }

                }

            }
        });
    }
}
