/*
 * Builds the personal page from three independent first-page requests: the cached user's
 * subscriptions, the lists the user created, and the lists the user favorited. initList sets up
 * each RecyclerView with its own adapter and with nested scrolling turned off. Each callback
 * unwraps the envelope with data() and appends the parsed items to its adapter. The three requests
 * may finish in any order, and each touches only its own adapter.
 */
package com.velvenia.neets.activity.personal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.MyHouseAdapter;
import com.velvenia.neets.adapter.MySubscribeAdapter;
import com.velvenia.neets.adapter.SubscribeAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.MySriesResult;
import com.velvenia.neets.model.MyVideoSriesResult;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoResult;
import com.velvenia.neets.util.SPUtils;

/**
 * 我的个人中心：我的订阅、我创建的清单和我收藏的清单
 */
public class MyPersonalActivity extends AppCompatActivity {

    /**
     * Fed by getSubscribes with both the videos and the server's total count.
     */
    private SubscribeAdapter subscribeAdapter;
    /**
     * Fed by getCreateList with the lists this user created.
     */
    private MyHouseAdapter houseAdapter;
    /**
     * Fed by getCollectList with the lists this user favorited.
     */
    private MySubscribeAdapter collectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_personal);
        ((TextView) findViewById(R.id.detail_title)).setText("我的清单");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        subscribeAdapter = new SubscribeAdapter(this);
        houseAdapter = new MyHouseAdapter(this);
        collectAdapter = new MySubscribeAdapter(this);
        // Subscriptions scroll sideways, while the created and favorited lists stack vertically.
        initList(R.id.rv_subscribe, subscribeAdapter, LinearLayoutManager.HORIZONTAL);
        initList(R.id.rv_create, houseAdapter, LinearLayoutManager.VERTICAL);
        initList(R.id.rv_collect, collectAdapter, LinearLayoutManager.VERTICAL);
        User user = SPUtils.getObject(this, "user", User.class);
        // With no cached user the id is empty, so the request path gets no id segment.
        getSubscribes(user == null ? "" : user.getId());
        getCreateList();
        getCollectList();
    }

    private void initList(int id, RecyclerView.Adapter adapter, int orientation) {
        RecyclerView recyclerView = (RecyclerView) findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        // Nested scrolling is turned off so that an outer scrolling parent moves these lists along
        // with the rest of the page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void getSubscribes(String userId) {
        HttpTask task = new HttpTask(this);
        task.addParam("pageNo", 1);
        // Only the first 10 subscriptions are fetched, and the server's total is passed along with
        // them.
        task.addParam("pageSize", 10);
        task.execute("https://service.example/api/video/subscribe-records/" + userId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                String data = data(result);
                VideoResult videoResult = data == null ? null : JSON.parseObject(data, VideoResult.class);
                // Nothing is added when the call failed or the body has no list, and the row keeps
                // what it had.
                if (videoResult != null && videoResult.getList() != null) {
                    subscribeAdapter.addVideoList(videoResult.getList(), videoResult.getTotal());
                }
            }
        });
    }

    private void getCreateList() {
        HttpTask task = new HttpTask(this);
        task.addParam("pageNo", 1);
        // The created and favorited lists each fetch a single page of 30; this page has no
        // load-more.
        task.addParam("pageSize", 30);
        task.execute("https://service.example/api/col-videos/private-list", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                String data = data(result);
                MySriesResult sriesResult = data == null ? null : JSON.parseObject(data, MySriesResult.class);
                if (sriesResult != null && sriesResult.getList() != null) {
                    houseAdapter.addVideoList(sriesResult.getList());
                }
            }
        });
    }

    private void getCollectList() {
        HttpTask task = new HttpTask(this);
        task.addParam("pageNo", 1);
        task.addParam("pageSize", 30);
        task.execute("https://service.example/api/col-videos/private-favorite-list", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                String data = data(result);
                MyVideoSriesResult sriesResult = data == null ? null : JSON.parseObject(data, MyVideoSriesResult.class);
                // The same guard applies: a failed call or a body with no list adds nothing.
                if (sriesResult != null && sriesResult.getList() != null) {
                    collectAdapter.addVideoList(sriesResult.getList());
                }
            }
        });
    }

    /**
     * 取出code为"0"的data，失败时提示并返回null
     */
    private String data(HttpResult result) {
        if (result.code == -1) {
            Toast.makeText(this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
            return null;
        }
        BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
        });
        // A body that parses to null returns null without any Toast.
        if (baseResult == null) {
            return null;
        }
        if (!"0".equals(baseResult.getCode())) {
            Toast.makeText(this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
        // Unlike the footprint version, a null data field comes back as null here, so callers
        // treat an empty success like a failure and add nothing.
        return baseResult.getData();
    }
}
