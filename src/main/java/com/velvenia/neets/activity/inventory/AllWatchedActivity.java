/*
 * Shows a paged list of either finished videos or recent watch history, chosen by the FLG extra,
 * and lets the history list act on single entries. getList appends one page to videoList and keeps
 * hasNextPage from the response, which the load-more listener checks before advancing page.
 * Tapping a row opens a detail screen with request code 0, and result codes 11 to 14 are passed on
 * as this activity's result and trigger a reload. For history, the more button calls ClickListener
 * to open a popup, and the popup's choice arrives in ItemClickListener, which sends the request,
 * posts EventBus events on success and reloads.
 */
package com.velvenia.neets.activity.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.UnauditStateActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.adapter.AllWatchedAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.event.MarkWatchedEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoResult;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.PopWindow.AllSubscribePopView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 已看完 / 最近观看 全部列表。FLG "Watched" 列出已看完的影片，FLG "Subscribe" 列出最近观看记录（带更多操作）
 */
public class AllWatchedActivity extends AppCompatActivity implements AllWatchedAdapter.ImageMoreClickListener, AllSubscribePopView.popItemClickListener {
    // 条目详情页返回的结果码
    public static final int SUBSCRIBE = 11;
    public static final int CANCLE_SUBSCRIBE = 12;
    public static final int SET_WATCHED = 13;
    /**
     * onActivityResult checks the range 11 to 14, so any code outside it is ignored.
     */
    public static final int CANCLE_WATCHED = 14;

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * Shared with the adapter and only appended to or cleared, so the adapter and the click
     * handler see the same rows by position.
     */
    private ArrayList<Video> videoList = new ArrayList<>();
    private String flag;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Starts true so the first load-more is allowed before any response arrives. Each successful
     * page overwrites it.
     */
    private boolean hasNextPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_watched);
        flag = getIntent().getStringExtra("FLG");
        ((TextView) findViewById(R.id.detail_title)).setText("Subscribe".equals(flag) ? "最近观看" : "已看完");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AllWatchedAdapter adapter = new AllWatchedAdapter(this, videoList);
        // 只有最近观看带“更多”按钮
        if ("Subscribe".equals(flag)) {
            // Both listeners are set through static methods on the adapter and popup classes.
            adapter.setFlg(flag);
            AllWatchedAdapter.setImageMoreClickListener(this);
            AllSubscribePopView.setClickListener(this);
        }
        recyclerView = (LRecyclerView) findViewById(R.id.all_watched_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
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
                // When the last response reported no next page, the footer shows the no-more hint
                // instead of sending a request.
                if (hasNextPage) {
                    page++;
                    getList();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        recyclerView.setFooterViewHint("正在为您加载中...", "对不起，没有更多了...", "对不起，网络不给力...");
        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Video video = videoList.get(position);
                Intent intent = new Intent();
                // The stored AuditState flag picks the detail screen, and both screens receive the
                // same VideoId and VideoName extras.
                if (SPUtils.readBoolean(AllWatchedActivity.this, "AuditState")) {
                    intent.setClass(AllWatchedActivity.this, VideoDetailActivity.class);
                } else {
                    intent.setClass(AllWatchedActivity.this, UnauditStateActivity.class);
                }
                intent.putExtra("VideoId", video.getId());
                intent.putExtra("VideoName", video.getTitle());
                // 详情页改变订阅/观看状态后以结果码返回
                startActivityForResult(intent, 0);
            }
        });
        getList();
    }

    private void reload() {
        videoList.clear();
        wrapperAdapter.notifyDataSetChanged();
        page = 1;
        recyclerView.setNoMore(false);
        getList();
    }

    private void getList() {
        // The two lists use different endpoints but the same page/pageSize suffix. Page 2 appends
        // 2/10.
        String url = "Subscribe".equals(flag) ? "https://api.media.example/api/videoSeries/watchlogs/" : "https://video-service.example/api/video/reach/";
        new HttpTask(this).execute(url + page + "/" + pageSize, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // loaded is set only when the envelope code is "0". Any other outcome steps page
                // back, so a failed load-more retries the same page: failing on page 3 leaves page
                // at 2.
                boolean loaded = false;
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null && "0".equals(baseResult.getCode())) {
                        loaded = true;
                        // A null VideoResult leaves hasNextPage and the list unchanged, even
                        // though loaded is already true.
                        VideoResult videoResult = JSON.parseObject(baseResult.getData(), VideoResult.class);
                        if (videoResult != null) {
                            hasNextPage = videoResult.isHasNextPage();
                            if (videoResult.getList() != null) {
                                videoList.addAll(videoResult.getList());
                            }
                            wrapperAdapter.notifyDataSetChanged();
                        }
                    } else if (baseResult != null) {
                        Toast.makeText(AllWatchedActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AllWatchedActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
                if (!loaded && page > 1) {
                    page--;
                }
                // Called last, after the list and page are settled, on every response.
                recyclerView.refreshComplete(pageSize);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the row's detail screen with codes 11 to 14 count. Any other result,
        // including going back without one, leaves the list alone.
        if (requestCode == 0 && resultCode >= SUBSCRIBE && resultCode <= CANCLE_WATCHED) {
            // 把详情页的结果码交给打开本页的页面
            setResult(resultCode);
            // The list is fetched again from page 1 rather than patched.
            reload();
        }
    }

    @Override
    public void ClickListener(String id, String state, int position, String topFlag) {
        // The popup receives id, position and topFlag; state is not passed on.
        new AllSubscribePopView(this, id, position, topFlag).showAtLocation((View) findViewById(R.id.layout_all_watched),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void ItemClickListener(String tag, final String id, int position) {
        // Each popup label maps to one request: 已看完 and 取消订阅 use GET, while 置顶 and 取消置顶 use POST
        // with the id at the end of the path. Any other label returns without a request.
        String url = "https://api.media.example/api/";
        String method = "GET";
        if (tag.equals("已看完")) {
            url += "subscriber/reach/" + id + "?reachAllSeries=0";
        } else if (tag.equals("取消订阅")) {
            url += "subscriber/cancle/" + id;
        } else if (tag.equals("置顶")) {
            url += "videos/enable-top/" + id;
            method = "POST";
        } else if (tag.equals("取消置顶")) {
            url += "videos/cancel-top/" + id;
            method = "POST";
        } else {
            return;
        }
        // Copied into a final local so the anonymous callback can read it.
        final String action = tag;
        new HttpTask(this).execute(url, method, new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code == -1) {
                    Toast.makeText(AllWatchedActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    return;
                }
                BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                });
                if (baseResult == null) {
                    return;
                }
                // The server message is shown whatever the code is, before any event is chosen.
                Toast.makeText(AllWatchedActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                // Events go out only when code is "0". 已看完 posts MarkWatchedEvent and a
                // SubscribeEvent with "1", 取消订阅 posts a SubscribeEvent with " ", and pin or unpin
                // post a SubscribeEvent with "0".
                if (action.equals("已看完") && "0".equals(baseResult.getCode())) {
                    EventBus.getDefault().post(new MarkWatchedEvent(true));
                    EventBus.getDefault().post(new SubscribeEvent(id, "1"));
                } else if (action.equals("取消订阅") && "0".equals(baseResult.getCode())) {
                    EventBus.getDefault().post(new SubscribeEvent(id, " "));
                } else if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                    EventBus.getDefault().post(new SubscribeEvent(id, "0"));
                }
                // The list reloads after any response that parses, even when the code is not "0".
                reload();
            }
        });
    }
}
