/*
 * Shows another user's subscribed videos in an LRecyclerView with pull-to-refresh and load-more;
 * the user id comes from the "updateUserId" extra. The adapter is handed the videos list once,
 * each page response is appended to that same list, and then the wrapper is notified. Refresh
 * clears the list and restarts at page 1, load-more advances pageNo, and getList requests the
 * current page and rolls pageNo back when the request fails.
 */
package com.velvenia.neets.activity.personal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.OthersAllSubscribeAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoResult;

import java.util.ArrayList;

/**
 * 他人的订阅：分页列出该用户订阅的影片
 */
public class AllOthersSubscribeActivity extends AppCompatActivity {

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    private ArrayList<Video> videos = new ArrayList<>();
    private String userId;
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_others_subscribe);
        // The id becomes the last path segment of the request URL, so a missing extra leaves that
        // segment as the text null.
        userId = getIntent().getStringExtra("updateUserId");
        ((TextView) findViewById(R.id.detail_title)).setText("TA的订阅");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        OthersAllSubscribeAdapter adapter = new OthersAllSubscribeAdapter(this);
        // Only the list is handed over here; later pages are added to videos and shown through
        // notifyDataSetChanged, so this relies on the adapter reading from videos.
        adapter.addVideoList(videos);
        // The wrapper is what LRecyclerView takes as its adapter, and it is the one notified after
        // each page.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                videos.clear();
                pageNo = 1;
                // Turns load-more back on after an earlier last page switched it off.
                recyclerView.setNoMore(false);
                getList();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                getList();
            }
        });
        getList();
    }

    private void getList() {
        HttpTask task = new HttpTask(this);
        task.addParam("pageNo", pageNo);
        task.addParam("pageSize", pageSize);
        task.execute("https://service.example/api/video/subscribe-records/" + userId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // Called first on every response, success or failure, so the refresh or load-more
                // state always ends.
                recyclerView.refreshComplete(pageSize);
                if (result.code == -1) {
                    Toast.makeText(AllOthersSubscribeActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    // Undoes the load-more increment so the next attempt asks for the same page;
                    // for example, a failure while loading page 3 leaves pageNo at 2.
                    if (pageNo > 1) pageNo--;
                    return;
                }
                BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                });
                // Envelope failures roll pageNo back the same way, but show no Toast.
                if (baseResult == null || !"0".equals(baseResult.getCode())) {
                    if (pageNo > 1) pageNo--;
                    return;
                }
                VideoResult videoResult = JSON.parseObject(baseResult.getData(), VideoResult.class);
                if (videoResult != null && videoResult.getList() != null) {
                    videos.addAll(videoResult.getList());
                }
                // A missing body or a false hasNextPage marks the end, so load-more stops firing.
                if (videoResult == null || !videoResult.isHasNextPage()) {
                    recyclerView.setNoMore(true);
                }
                wrapperAdapter.notifyDataSetChanged();
            }
        });
    }
}
