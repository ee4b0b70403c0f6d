/*
 * Shows the detail screen for one video. The activity reads the video id, name and position from
 * the launching intent and builds a vertical list backed by ItemDetailAdapter. It then sends four
 * requests through ItemDetailPresenter: the video's details, its series, its aggregated sources
 * and a web search by name. Each result comes back through a Presenter callback, which passes it
 * to the matching adapter setter. The activity registers itself as the presenter's static listener
 * in initViews and again in onResume, and clears that registration in onDestroy.
 */
package com.velvenia.neets.activity.detail;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.adapter.ItemDetailAdapter;
import com.velvenia.neets.model.NewWebSeachBean;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.VideoSourceBean;
import com.velvenia.neets.model.result.VideoSriesResult;
import com.velvenia.neets.views.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailActivity extends AppCompatActivity implements ItemDetailPresenter.Presenter {

    private String videoId;
    private String videoName;
    private String position = null;
    private RecyclerView recyclerView;
    private ItemDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);

        initViews();

        setupRecycler();

        // Order matters here. initViews must run first, because it registers the listener that
        // each request captures and it fills videoId and videoName from the intent.
        ItemDetailPresenter.getVideoMessage(this, videoId);
        ItemDetailPresenter.getVideoSeries(this, videoId);
        ItemDetailPresenter.getVideoAggregation(this, videoId);
        ItemDetailPresenter.getVideoWebSource(this, videoName);
    }

    private void initViews() {
        // Registration goes into a static field, so it must happen before the requests below are
        // sent. Each result reaches only the activity that sent it, while it is still registered.
        ItemDetailPresenter.setMessagePresenter(this);
        if (getIntent().hasExtra("VideoId")) {
            videoId = getIntent().getStringExtra("VideoId");
        }
        if (getIntent().hasExtra("VideoName")) {
            videoName = getIntent().getStringExtra("VideoName");
        }
        if (getIntent().hasExtra("Position")) {
            position = getIntent().getStringExtra("Position");
        }


        ((TextView) findViewById(R.id.detail_title)).setText("详情");

        findViewById(R.id.image_back).setOnClickListener(backClickListener);

        recyclerView = findViewById(R.id.item_deiail_recycler);
    }


    private void setupRecycler(){
        // The anonymous subclass makes every row fill the list's width and take only the height of
        // its content.
        WrapContentLinearLayoutManager wcm = new WrapContentLinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        wcm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(wcm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new ItemDetailAdapter(this,getSupportFragmentManager());
        recyclerView.setAdapter(adapter);

        //添加分割线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Context.getDrawable(int) exists only from API 21, so on older devices the divider keeps
        // its default drawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            divider.setDrawable(getDrawable(R.drawable.recyclerview_deliver));
        }

        recyclerView.addItemDecoration(divider);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Another detail screen may have taken over or cleared the static registration.
        ItemDetailPresenter.setMessagePresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing the registration before super makes any response that arrives later fail the
        // presenter's identity check, so it is dropped instead of reaching a dead adapter.
        ItemDetailPresenter.setMessagePresenter(null);
        super.onDestroy();
    }

    @Override
    public void videoMessagePresenter(Video video) {
        adapter.setVideoData(video);
    }

    @Override
    public void videoSeriesPresenter(VideoSriesResult videoSriesResult) {
        // The adapter receives the video id together with the series data, because the series
        // result alone does not carry it here.
        adapter.setSeriesData(videoSriesResult,videoId);
    }

    @Override
    public void videoAggregationPresenter(ArrayList<VideoSourceBean> videoSourceBeans) {
        adapter.setAggregationData(videoSourceBeans);
    }

    @Override
    public void videoWebSourcePresenter(List<NewWebSeachBean.ListBean> webSearchBeans) {
        adapter.setWebSourceData(webSearchBeans);
    }
}
