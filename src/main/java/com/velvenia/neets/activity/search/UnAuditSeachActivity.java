/*
 * Searches videos by the keyword from the intent and shows them in one list, loading the next page
 * of 10 when the list can no longer scroll down. The videos list is the shared state: search
 * appends each page to it, the adapter draws it, and a row click looks up its video by adapter
 * position in it. pageNo is advanced before a follow-up request and stepped back on any failure.
 * loading blocks a second request until the current callback runs. hasNextPage stops further
 * paging once a successful response says there is no next page or cannot be parsed. A tapped row
 * opens UnauditStateActivity with that video's id and title.
 */
package com.velvenia.neets.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.UnauditStateActivity;
import com.velvenia.neets.adapter.SearchResultListAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoResult;

import java.util.ArrayList;

/**
 * 搜索马甲页：审核期间只按关键字搜影片，滑到底部加载下一页
 */
public class UnAuditSeachActivity extends AppCompatActivity {

    /**
     * Handed to the adapter and only appended to, never cleared, since the keyword is fixed for
     * the life of this screen.
     */
    private final ArrayList<Video> videos = new ArrayList<>();
    private SearchResultListAdapter adapter;
    private TextView emptyText;
    private String keyWord;
    /**
     * 1-based page number of the last requested page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private boolean hasNextPage = true;
    /**
     * True from the start of search until its callback runs.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_audit_seach);
        // The keyword comes from the "KeyWord" extra and also becomes the title.
        keyWord = getIntent().getExtras().getString("KeyWord");
        ((TextView) findViewById(R.id.detail_title)).setText(keyWord);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Final so the click listener below can turn a child view back into its adapter position.
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.search_result_recycler);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchResultListAdapter(layoutManager, this, videos);
        recyclerView.setAdapter(adapter);
        // 结果行本身没有点击事件，这里给每个行视图加上
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                // Set on every attach. A recycled row view just gets its listener replaced.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up at click time, not at attach time, because a
                        // recycled view can stand for a different row by then. NO_POSITION means
                        // the view no longer maps to any row, so the click is ignored.
                        int position = recyclerView.getChildAdapterPosition(view);
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Video video = videos.get(position);
                        Intent intent = new Intent(UnAuditSeachActivity.this, UnauditStateActivity.class);
                        intent.putExtra("VideoId", video.getId());
                        intent.putExtra("VideoName", video.getTitle());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom is reached. onScrolled can fire
                // many times there, so the loading check lets only one page request through until
                // its callback. Example: after page 1, reaching the bottom sets pageNo to 2 and
                // searches, and later scroll events are skipped until loading clears.
                if (!rv.canScrollVertically(1) && hasNextPage && !loading) {
                    pageNo++;
                    search();
                }
            }
        });
        // Initial request for page 1.
        search();
    }

    private void search() {
        // Set before the request so that scrolling while it runs starts no other request.
        loading = true;
        HttpTask task = new HttpTask(this);
        task.addParam("key", keyWord);
        task.addParam("pageNo", pageNo);
        task.addParam("pageSize", pageSize);
        task.execute("https://api.example/api/video/search", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // Cleared first, so the next bottom scroll can retry whatever the outcome.
                loading = false;
                if (result.code == -1) {
                    // Steps back the page that failed. Example: a failed request for page 3 leaves
                    // pageNo at 2, and the next bottom scroll asks for page 3 again. A failed
                    // first load leaves 0, and the next scroll asks for page 1.
                    pageNo--;
                    Toast.makeText(UnAuditSeachActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    return;
                }
                BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                });
                if (baseResult == null) {
                    pageNo--;
                    return;
                }
                if (!"0".equals(baseResult.getCode())) {
                    pageNo--;
                    Toast.makeText(UnAuditSeachActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                VideoResult videoResult = JSON.parseObject(baseResult.getData(), VideoResult.class);
                // A body that cannot be parsed also stops paging.
                hasNextPage = videoResult != null && videoResult.isHasNextPage();
                if (videoResult != null && videoResult.getList() != null) {
                    videos.addAll(videoResult.getList());
                    // The whole list is redrawn, not just the added range.
                    adapter.notifyDataSetChanged();
                }
                // Re-evaluated only after a successful response, so the empty text appears once a
                // successful search has produced no rows at all.
                emptyText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
