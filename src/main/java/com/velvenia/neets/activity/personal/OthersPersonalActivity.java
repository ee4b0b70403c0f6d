/*
 * Shows another user's profile in the shared personal-center layout, retitled for that user, with
 * three lists: the videos they subscribe to (horizontal), the collections they created and the
 * collections they saved. onCreate reads the user id, attaches each list to its adapter through
 * initList, then starts three GET requests through get, each asking for page 1 with 30 rows. Every
 * callback first passes the response through data, which turns a failed request or a non-"0" code
 * into a toast and null, so that callback adds nothing. The created-collections callback uses data
 * only as that success check and then parses the whole response body.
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
import com.velvenia.neets.adapter.OthersHouseAdapter;
import com.velvenia.neets.adapter.OthersSubscribeAdapter;
import com.velvenia.neets.adapter.SubscribeAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.OthersSriesRessult;
import com.velvenia.neets.model.OthersVideoSriesResult;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoResult;

/**
 * 其他人的个人中心：TA的订阅、TA创建的清单和TA收藏的清单，清单可收藏
 */
public class OthersPersonalActivity extends AppCompatActivity {

    /**
     * Base of every request here: get appends the endpoint path and then the user id, e.g.
     * "video/subscribe-records/" followed by userId.
     */
    private static final String URL = "https://service.example/api/";
    private SubscribeAdapter subscribeAdapter;
    private OthersHouseAdapter houseAdapter;
    private OthersSubscribeAdapter collectAdapter;
    /**
     * Read once in onCreate. It must be set before the adapters and requests below, because every
     * request path ends with it.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_personal);
        // The viewed user comes from the "updateUserId" extra.
        userId = getIntent().getExtras().getString("updateUserId");
        ((TextView) findViewById(R.id.detail_title)).setText("TA的清单");
        ((TextView) findViewById(R.id.tv_create_title)).setText("TA创建的清单");
        ((TextView) findViewById(R.id.tv_collect_title)).setText("TA收藏的清单");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The subscription adapter also receives the viewed user's id.
        subscribeAdapter = new SubscribeAdapter(this, userId);
        houseAdapter = new OthersHouseAdapter(this);
        collectAdapter = new OthersSubscribeAdapter(this);
        // The lists get their adapters before any request starts, so a response always has an
        // adapter to add its rows to.
        initList(R.id.rv_subscribe, subscribeAdapter, LinearLayoutManager.HORIZONTAL);
        initList(R.id.rv_create, houseAdapter, LinearLayoutManager.VERTICAL);
        initList(R.id.rv_collect, collectAdapter, LinearLayoutManager.VERTICAL);
        get("video/subscribe-records/", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                String data = data(result);
                // A null from data means the failure has already been shown, so nothing is parsed.
                VideoResult videoResult = data == null ? null : JSON.parseObject(data, VideoResult.class);
                if (videoResult != null && videoResult.getList() != null) {
                    // The total is passed along with the rows.
                    subscribeAdapter.addVideoList(videoResult.getList(), videoResult.getTotal());
                }
            }
        });
        get("col-videos-recommend/other-create/", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // 这个列表按整个返回体解析
                OthersVideoSriesResult sriesResult = data(result) == null ? null : JSON.parseObject(result.result, OthersVideoSriesResult.class);
                // The created-collections body nests its rows under data and then list. Each level
                // is checked so that a missing level adds nothing instead of failing.
                if (sriesResult != null && sriesResult.getData() != null && sriesResult.getData().getList() != null) {
                    houseAdapter.addVideoList(sriesResult.getData().getList());
                }
            }
        });
        get("col-videos-recommend/other-favorite/", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                String data = data(result);
                OthersSriesRessult sriesResult = data == null ? null : JSON.parseObject(data, OthersSriesRessult.class);
                if (sriesResult != null && sriesResult.getList() != null) {
                    // Saved collections are parsed from the data string, unlike the created list
                    // above.
                    collectAdapter.addList(sriesResult.getList());
                }
            }
        });
    }

    private void initList(int id, RecyclerView.Adapter adapter, int orientation) {
        RecyclerView recyclerView = (RecyclerView) findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        // These lists sit in the same screen as their headings, so nested scrolling is switched
        // off for each one.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only page 1 of 30 rows is requested, and nothing here asks for page 2. The response is
     * handled on whatever thread HttpTask uses for its callback.
     */
    private void get(String path, HttpTaskCallBack callBack) {
        HttpTask task = new HttpTask(this);
        task.addParam("pageNo", 1);
        task.addParam("pageSize", 30);
        task.execute(URL + path + userId, "GET", callBack);
    }

    /**
     * 取出code为"0"的data，失败时提示并返回null
     */
    private String data(HttpResult result) {
        // A code of -1 on HttpResult marks a request that got no usable response. That case shows
        // the generic interface error.
        if (result.code == -1) {
            Toast.makeText(this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
            return null;
        }
        // The envelope is parsed with data kept as a raw string, so each caller can parse it into
        // its own model.
        BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
        });
        if (baseResult == null) {
            return null;
        }
        // The constant is the receiver of equals, so a null code also counts as a failure and
        // shows the server message.
        if (!"0".equals(baseResult.getCode())) {
            Toast.makeText(this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
        // This can still be null when a successful envelope carries no data. Each caller checks
        // for that.
        return baseResult.getData();
    }
}
