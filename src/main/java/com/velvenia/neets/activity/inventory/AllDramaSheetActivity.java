/*
 * Lists the user's own or favourited drama sheets in a paged pull-to-refresh list, chosen by the
 * FLG extra. getList fetches one page for the current pageNo and appends it to sheets, which the
 * wrapped adapter shows. Load-more advances pageNo before calling getList, and each failure path
 * steps it back so the next attempt repeats the same page. reload clears the list and restarts
 * from page 1 on pull-to-refresh, on a delete from the adapter, on certain results from the sheet
 * screen and on a creation event. The activity is registered with EventBus from onCreate until
 * onDestroy.
 */
package com.velvenia.neets.activity.inventory;

import android.content.Intent;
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
import com.velvenia.neets.adapter.AllDramaSheetAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.event.CreateDramaEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoSriesResult;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有清单：FLG "Create" 我创建的清单，FLG "Collect" 我收藏的清单；左滑删除
 */
public class AllDramaSheetActivity extends AppCompatActivity implements AllDramaSheetAdapter.ItemClickListener {

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * A single list shared with the adapter. It is appended to and cleared in place but never
     * replaced, so the adapter keeps seeing the same object.
     */
    private ArrayList<HotListBean> sheets = new ArrayList<>();
    private TextView emptyText;
    /**
     * Any FLG other than "Create", including null, is treated as the favourites list.
     */
    private String flag;
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_drama_sheet);
        // Registered for the whole life of the activity. onDestroy unregisters it, so the bus
        // drops its reference when the screen closes.
        EventBus.getDefault().register(this);
        flag = getIntent().getStringExtra("FLG");
        boolean create = "Create".equals(flag);
        ((TextView) findViewById(R.id.detail_title)).setText(create ? "我创建的清单" : "我收藏的清单");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyText = (TextView) findViewById(R.id.tv_empty);
        if (create) {
            TextView newText = (TextView) findViewById(R.id.tv_right);
            newText.setText("新建");
            newText.setVisibility(View.VISIBLE);
            newText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AllDramaSheetActivity.this, CreateNewDramaActivity.class));
                }
            });
            // 去类别页挑选视频：结果码1让清单页切换到类别
            TextView addText = (TextView) findViewById(R.id.tv_add_video);
            addText.setVisibility(View.VISIBLE);
            addText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(1);
                    finish();
                }
            });
        }
        // Registered through a static method on the adapter class before the adapter is built.
        AllDramaSheetAdapter.setItemCLickListener(this);
        recyclerView = (LRecyclerView) findViewById(R.id.all_drama_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        wrapperAdapter = new LRecyclerViewAdapter(new AllDramaSheetAdapter(this, sheets, flag));
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request, and getList's failure paths undo it. A
                // failure loading page 3 leaves pageNo at 2, so the next load-more asks for page 3
                // again.
                pageNo++;
                getList();
            }
        });
        getList();
    }

    private void reload() {
        // Clearing and notifying before the request empties the screen at once. setNoMore(false)
        // turns load-more back on after an earlier last page.
        sheets.clear();
        wrapperAdapter.notifyDataSetChanged();
        pageNo = 1;
        recyclerView.setNoMore(false);
        getList();
    }

    private void getList() {
        HttpTask task = new HttpTask(this);
        task.addParam("pageNo", pageNo);
        task.addParam("pageSize", pageSize);
        // Both lists send the same paging parameters; only the endpoint depends on flag.
        String url = "Create".equals(flag) ? "https://video-service.example/api/col-videos/list" : "https://video-service.example/api/col-videos/favorite-list";
        task.execute(url, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // Ends the refresh or load-more indicator on every response, including failures.
                recyclerView.refreshComplete(pageSize);
                if (result.code == -1) {
                    // pageNo is only stepped back above 1, so a failed first load or refresh keeps
                    // it at 1.
                    if (pageNo > 1) pageNo--;
                    Toast.makeText(AllDramaSheetActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    return;
                }
                BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                });
                if (baseResult == null) {
                    if (pageNo > 1) pageNo--;
                    return;
                }
                if (!"0".equals(baseResult.getCode())) {
                    if (pageNo > 1) pageNo--;
                    Toast.makeText(AllDramaSheetActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                VideoSriesResult<HotListBean> sriesResult = JSON.parseObject(baseResult.getData(), new TypeReference<VideoSriesResult<HotListBean>>() {
                });
                if (sriesResult != null && sriesResult.getList() != null) {
                    sheets.addAll(sriesResult.getList());
                    // hasNextPage is compared with the text "false", so only that exact value
                    // stops further loading. A missing value leaves load-more enabled.
                    if ("false".equals(sriesResult.isHasNextPage())) {
                        recyclerView.setNoMore(true);
                    }
                }
                wrapperAdapter.notifyDataSetChanged();
                // The empty hint is updated only after a successful response. Failure paths return
                // earlier and leave it as it was.
                emptyText.setVisibility(sheets.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void itemClickListener(String id) {
        Intent intent = new Intent(this, DramaSheetActivity.class);
        intent.putExtra("ID", id);
        // 自己创建的清单为"0"，收藏的为"1"
        intent.putExtra("FLG", "Create".equals(flag) ? "0" : "1");
        // Request code 10 links the sheet screen's result to the refresh check in
        // onActivityResult.
        startActivityForResult(intent, 10);
    }

    @Override
    public void itemDeleteListener() {
        // After a delete, the whole list is fetched again from page 1 instead of removing the row
        // locally.
        reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 清单页改名(100)、取消收藏(300)、重新收藏(101)后刷新
        if (requestCode == 10 && (resultCode == 100 || resultCode == 101 || resultCode == 300)) {
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CreateDramaEvent(CreateDramaEvent event) {
        // Only creation events whose isCreate is true trigger a reload.
        if (event.isCreate()) {
            reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
