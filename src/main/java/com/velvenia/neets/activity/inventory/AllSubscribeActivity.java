/*
 * Shows the user's subscribed video series as two lists: a horizontal strip of recently watched
 * series at the top, filled by getdata from the watch-log endpoint, and a paged vertical list of
 * recently updated series below it, filled by getlist. Pull-to-refresh, load-more and a per-row
 * popup drive the lists. The popup's actions (mark watched, unsubscribe, pin, unpin) send a
 * request, then either edit the lists in place or post a SubscribeEvent that this activity's own
 * handler turns into a full reload. The requests share the paging state (page, hasNextPage), the
 * row list videoList, the header copy mVideos and the header count total. onCreate builds the
 * views before its first fetch, because every response callback writes to them.
 */
package com.velvenia.neets.activity.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.velvenia.neets.adapter.AllSubscribeAdapter;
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
import com.velvenia.neets.views.video.VideoScrollView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives row "more" clicks from the adapter and action picks from the popup through static
 * setters on those classes. Whichever instance registered last receives the callbacks.
 */
public class AllSubscribeActivity extends AppCompatActivity implements AllSubscribeAdapter.ImageMoreClickListener, AllSubscribePopView.popItemClickListener {
    private AllSubscribeAdapter subscribeAdapter;
    private LRecyclerViewAdapter wrapperAdapter;
    private LRecyclerView recyclerView;
    private VideoScrollView videoScrollView;
    /**
     * 1-based page of the updated list that was last requested. It is stepped back after a failed
     * load so the next load-more asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 10;
    private ImageView toTopButton;
    /**
     * Rows of the vertical list, handed to the adapter at construction. Each change to it here is
     * followed by a notify call on the wrapper adapter.
     */
    private ArrayList<Video> videoList = new ArrayList<>();
    private AllSubscribePopView popView;
    /**
     * Count shown in the header's "全部(n)" label. It is decremented locally when a series leaves
     * the header strip and reset from the server on each header fetch.
     */
    private int total = 0;
    /**
     * Never changed in this class, so the header always requests the first page of the watch log,
     * with pageSize entries.
     */
    private int watchLogPage = 1;
    /**
     * True between onResume and onPause. The SubscribeEvent handler checks it to skip reloads
     * while this screen is in front.
     */
    private boolean isResume = true;
    /**
     * Copy of the series currently in the header strip. removeWatchedVideo uses it to redraw the
     * strip without a network call.
     */
    private ArrayList<Video> mVideos = new ArrayList<>();
    /**
     * Taken from the last successful getlist response. It decides whether load-more fetches again
     * and whether a short list is reloaded after a removal.
     */
    private boolean hasNextPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_subscribe);
        // The guard keeps a second register call from throwing if this instance is already
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must exist before getdata and getlist run, since their callbacks write to
        // videoScrollView, recyclerView and wrapperAdapter.
        initViews();
        getdata();
        getlist();
    }

    private void initViews() {
        // Both setters are static, so registering here replaces any listener another screen set
        // earlier.
        AllSubscribePopView.setClickListener(this);
        AllSubscribeAdapter.setImageMoreClickListener(this);
        recyclerView = (LRecyclerView) findViewById(R.id.all_subscribe_recycler);
        TextView tv = (TextView) findViewById(R.id.detail_title);
        tv.setText("我的订阅");
        // The inflated header holds the recently watched strip. It is added to the wrapper adapter
        // below, so it scrolls with the list rather than staying fixed.
        View header = LayoutInflater.from(this).inflate(R.layout.all_subscribe_header, null, false);
        videoScrollView = (VideoScrollView) header.findViewById(R.id.allsubscribe_videoScrollView);
        videoScrollView.setAllButtonClickListener(new VideoScrollView.AllButtonClickListener() {
            @Override
            public void ClickListener(String name, String id) {
                // Only the "最近观看" strip opens the full watch history. Request code 0 is what
                // onActivityResult checks to reload both lists on return.
                if (name.equals("最近观看")) {
                    Intent intent = new Intent();
                    intent.setClass(AllSubscribeActivity.this, AllWatchedActivity.class);
                    intent.putExtra("FLG", "Subscribe");
                    startActivityForResult(intent, 0);
                }
            }

        });
        videoScrollView.setNoIcon();
        videoScrollView.setTitle("最近观看");
        toTopButton = (ImageView) findViewById(R.id.btn_to_top);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.scrollToPosition(0);
            }
        });
        // Rows the adapter inflates without layout params get full width and wrap-content height
        // instead of the manager's default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The wrapper adds the refresh header, the strip header and the load-more footer around
        // the adapter's rows.
        subscribeAdapter = new AllSubscribeAdapter(videoList, this);
        wrapperAdapter = new LRecyclerViewAdapter(subscribeAdapter);
        wrapperAdapter.addHeaderView(header);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is incremented before the hasNextPage check, so it is raised even when the
                // no-more footer is shown instead of a fetch.
                page++;
                if(hasNextPage){
                    getlist();
                }else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts from scratch: it empties the strip and the rows, sets page back
                // to 1 and re-enables the footer before refetching both sources.
                videoScrollView.removeviews();
                videoList.clear();
                wrapperAdapter.notifyDataSetChanged();
                page = 1;
                recyclerView.setNoMore(false);
                getdata();
                getlist();

            }
        });
        recyclerView.setHeaderViewColor(R.color.color_gray, R.color.umeng_text_color, R.color.color_gray);
        recyclerView.setFooterViewColor(R.color.category_select_color, R.color.category_select_color, R.color.umeng_white);
        recyclerView.setFooterViewHint("正在为您加载中...", "对不起，没有更多了...", "对不起，网络不给力...");
        recyclerView.setLoadingMoreProgressStyle(23);
        //增加点击事件
        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The index given by the wrapper is used directly on videoList.
                Video video = videoList.get(position);
                Intent intent = new Intent();
                // The stored "AuditState" flag chooses the target screen: true opens
                // VideoDetailActivity, false or unset opens UnauditStateActivity. Both get the
                // series id and title.
                if(SPUtils.readBoolean(AllSubscribeActivity.this,"AuditState")){
                    intent.setClass(AllSubscribeActivity.this, VideoDetailActivity.class);
                }else {
                    intent.setClass(AllSubscribeActivity.this, UnauditStateActivity.class);
                }
                intent.putExtra("VideoId", video.getId());
                intent.putExtra("VideoName", video.getTitle());
                AllSubscribeActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button is shown only when the last visible position equals the
                // row count plus two, and only if there are rows. With 10 rows that is position
                // 12. Any other position hides it.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition == videoList.size() + 2 && videoList.size() > 0) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus only. The static adapter and popup listeners still point at
        // this instance after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the recently watched strip. Each path returns silently except a transport failure
     * (code -1) or a non-"0" business code, which show a toast.
     */
    public void getdata() {
        HttpTask task = new HttpTask(this);
        task.execute("https://api.media.example/api/videoSeries/watchlogs/" + watchLogPage + "/" + pageSize,
                "GET", new HttpTaskCallBack() {
                    @Override
                    public void callBack(HttpResult result) {
                        // code -1 marks a request that failed before a usable response arrived;
                        // any other code means the body in result.result is parsed.
                        if (result.code != -1) {
                            BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                            });
                            if (baseResult != null) {
                                // A missing or non-"0" business code aborts with the server's
                                // message. An unparseable body (null) aborts with no message.
                                if (!StringUtil.isNotEmpty(baseResult.getCode()) || !baseResult.getCode().equals("0")) {
                                    Toast.makeText(AllSubscribeActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                return;
                            }
                            // data is itself a JSON string wrapped in the envelope, so it is
                            // parsed a second time into a VideoResult.
                            String data = baseResult.getData();
                            if (TextUtils.isEmpty(data)) {
                                return;
                            }
                            VideoResult videoResult = JSON.parseObject(data, new TypeReference<VideoResult>() {
                            });
                            if (videoResult!= null) {
                                // A non-empty list replaces mVideos and redraws the strip with the
                                // server's total. For example, 3 entries with total "7" show
                                // "全部(7)".
                                final ArrayList<Video> results = videoResult.getList();
                                if (results != null && results.size() > 0) {
                                    mVideos.clear();
                                    mVideos.addAll(results);
                                    videoScrollView.setVideoList(results, AllSubscribeActivity.this, 1);
                                    videoScrollView.setTotal("全部("+videoResult.getTotal()+")");
                                    videoScrollView.setExit();
                                    total = Integer.valueOf(videoResult.getTotal());
                                }else {
                                    // An empty or missing list clears the label and shows the
                                    // strip's empty state. It leaves mVideos and total as they
                                    // were.
                                    videoScrollView.setTotal("");
                                    videoScrollView.setEmpty();
                                }
                            }
                        } else {
                            Toast.makeText(AllSubscribeActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches one page of updated series and appends it to videoList, so callers that want a fresh
     * list must clear videoList and set page to 1 first.
     */
    public void getlist() {
        HttpTask task = new HttpTask(this);
        task.execute("https://api.media.example/api/videoSeries/recentlyUpdated/" + page + "/" + pageSize,
                "GET", new HttpTaskCallBack() {
                    @Override
                    public void callBack(HttpResult result) {
                        if (result.code != -1) {
                            BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                            });
                            // Each failure path steps page back, without going below 1. A failed
                            // load of page 3 leaves page at 2, so the next load-more requests 3
                            // again.
                            if (baseResult == null) {
                                if (page > 1) page--;
                                recyclerView.refreshComplete(pageSize);
                                return;
                            }
                            // Success is business code "0". A success with empty data or an empty
                            // list appends nothing but still ends the loading state below.
                            if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                                String data = baseResult.getData();
                                if (!android.text.TextUtils.isEmpty(data)) {
                                    VideoResult videoResult = JSON.parseObject(data, new TypeReference<VideoResult>() {
                                    });
                                    if (videoResult != null) {
                                        // Updated even when the returned list is empty, so an
                                        // empty last page still stops further load-more fetches.
                                        hasNextPage = videoResult.isHasNextPage();
                                        final ArrayList<Video> results = videoResult.getList();
                                        if (results != null && results.size() > 0) {
                                            videoList.addAll(results);
                                            wrapperAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                if (page > 1) page--;
                                Toast.makeText(AllSubscribeActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (page > 1) page--;
                            Toast.makeText(AllSubscribeActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }
                        // Reached on every path except the early null return above, which makes
                        // the same call itself. The refresh or load-more spinner always stops
                        // whether or not rows were added.
                        recyclerView.refreshComplete(pageSize);
                    }
                });
    }

    /**
     * Opens the action popup for one row at the bottom of the main layout, passing title, row
     * position and tag. The id is not passed to the popup.
     */
    @Override
    public void ClickListener(String title, String id, int position, String tag) {
        popView = new AllSubscribePopView(this, title, position, tag);
        popView.showAtLocation((View) findViewById(R.id.layout_all_main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Dispatches on the exact tag text the popup sends back. Tags that match none of the four
     * strings are ignored.
     */
    @Override
    public void ItemClickListener(String tag, String id, int position) {
        if (tag.equals("已看完")) {
            markSeriesWatched(id, position);
        } else if (tag.equals("取消订阅")) {
            cancelSubscription(id, position);
        } else if (tag.equals("置顶")) {
            enableTop(id);
        } else if (tag.equals("取消置顶")) {
            cancelTop(id);
        }
    }

    /**
     * Unpins a series. On business code "0" it posts state "0", which this class's handler answers
     * by reloading both lists. A failed business code gets no toast.
     */
    private void cancelTop(final String id) {
        HttpTask task = new HttpTask(this);
        task.execute("https://api.media.example/api/videos/cancel-top/"+id,
                "POST", new HttpTaskCallBack() {
                    @Override
                    public void callBack(HttpResult result) {
                        if (result.code != -1) {
                            BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                            });
                            if (baseResult != null) {
                                if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                                    EventBus.getDefault().post(new SubscribeEvent(id,"0"));
                                    Toast.makeText(AllSubscribeActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(AllSubscribeActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Pins a series. The response handling matches cancelTop, including the state "0" event that
     * triggers a full reload here.
     */
    private void enableTop(final String id) {
        HttpTask task = new HttpTask(this);
        task.execute("https://api.media.example/api/videos/enable-top/"+id,
                "POST", new HttpTaskCallBack() {
                    @Override
                    public void callBack(HttpResult result) {
                        if (result.code != -1) {
                            BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                            });
                            if (baseResult != null) {
                                if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                                    EventBus.getDefault().post(new SubscribeEvent(id,"0"));
                                    Toast.makeText(AllSubscribeActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(AllSubscribeActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Marks a series as watched, then updates the vertical list and the header strip locally
     * without waiting for a reload.
     */
    private void markSeriesWatched(final String seriesId, final int position) {
        HttpTask task = new HttpTask(this);
        // Sent with reachAllSeries set to 0 on a GET to the series' reach endpoint.
        task.addParam("reachAllSeries", 0);
        task.execute("https://api.media.example/api/subscriber/reach/" + seriesId,
                "GET", new HttpTaskCallBack() {
                    @Override
                    public void callBack(HttpResult result) {
                        if (result.code != -1) {
                            BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                            });
                            if (baseResult != null && StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                                // The state "1" event is ignored by this activity's own handler
                                // while it is resumed. Other screens that are paused get it and
                                // reload.
                                EventBus.getDefault().post(new MarkWatchedEvent(true));
                                EventBus.getDefault().post(new SubscribeEvent(seriesId,"1"));
                                Toast.makeText(AllSubscribeActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                                // When fewer than three rows remain and the server has more pages,
                                // the list is refetched from page 1 instead of removing one row.
                                // For example, 2 rows are cleared and the first 10 are fetched
                                // again; with 5 rows, only the row at position is removed.
                                if (videoList.size() < 3 && hasNextPage) {
                                    videoList.clear();
                                    wrapperAdapter.notifyDataSetChanged();
                                    page = 1;
                                    recyclerView.setNoMore(false);
                                    getlist();
                                } else {
                                    // position is the row index the popup was opened with.
                                    videoList.remove(position);
                                    wrapperAdapter.notifyItemRemoved(position);
                                    wrapperAdapter.notifyDataSetChanged();
                                    recyclerView.setNoMore(false);
                                }
                                // The same series may also sit in the header strip, so it is
                                // removed there too.
                                removeWatchedVideo(seriesId);
                            } else if (baseResult != null) {
                                Toast.makeText(AllSubscribeActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AllSubscribeActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Removes the first header entry whose id matches. If entries remain, it redraws the strip
     * from mVideos and lowers total by one, so 5 becomes "全部(4)". If the id was not found or the
     * strip became empty, it refetches the header from the server instead.
     */
    private void removeWatchedVideo(String id) {
        boolean isEmpty = false;
        for (int i = 0; i < mVideos.size(); i++) {
            if (mVideos.get(i).getId().equals(id)) {
                mVideos.remove(i);
                isEmpty = true;
                break;
            }
        }
        if (mVideos != null && mVideos.size() > 0 && isEmpty) {
            videoScrollView.setVideoList(mVideos, this, 1);
            total--;
            videoScrollView.setTotal("全部("+total+")");
            videoScrollView.setExit();
        } else {
            getdata();
        }
    }

    /**
     * Unsubscribes from a series and updates both lists the same way markSeriesWatched does.
     */
    private void cancelSubscription(final String id, final int position) {
        HttpTask task = new HttpTask(this);
        task.execute("https://api.media.example/api/subscriber/cancle/" + id,
                "GET", new HttpTaskCallBack() {
                    @Override
                    public void callBack(HttpResult result) {
                        if (result.code != -1) {
                            BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                            });
                            // Success is judged by the exact message text, not by the business
                            // code. Any other message, including a failure message, produces no
                            // toast.
                            if (baseResult != null && "取消订阅成功".equals(baseResult.getMessage())) {
                                Toast.makeText(AllSubscribeActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                                // The " " state is not "0" or "1". Whether the handler reads it as
                                // empty or not, it does nothing while this activity is resumed.
                                EventBus.getDefault().post(new SubscribeEvent(id," "));
                                if (videoList.size() < 3 && hasNextPage) {
                                    videoList.clear();
                                    wrapperAdapter.notifyDataSetChanged();
                                    page = 1;
                                    recyclerView.setNoMore(false);
                                    getlist();
                                } else {
                                    videoList.remove(position);
                                    wrapperAdapter.notifyItemRemoved(position);
                                    wrapperAdapter.notifyDataSetChanged();
                                    recyclerView.setNoMore(false);
                                }
                                removeWatchedVideo(id);
                            }
                        } else {
                            Toast.makeText(AllSubscribeActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until onResume, SubscribeEvent states "1" and empty trigger a full reload.
        isResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    /**
     * Code 0 is the request code used when opening the watch history from the header strip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0){
            // AllWatchedActivity takes over the shared popup listener; take it back.
            AllSubscribePopView.setClickListener(this);
            // Both lists are rebuilt because actions taken on the history screen may have changed
            // subscriptions or watch state.
            videoScrollView.removeviews();
            videoList.clear();
            wrapperAdapter.notifyDataSetChanged();
            page = 1;
            recyclerView.setNoMore(false);
            getdata();
            getlist();

        }
    }

    /**
     * Runs on the main thread, so it can clear videoList and notify the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SubscribeEvent(SubscribeEvent subscribeEvent){
        // A null or empty state falls through to the else branch, which reloads only when this
        // screen is not resumed.
        if (StringUtil.isNotEmpty(subscribeEvent.getState())){
            // State "0", posted by pin and unpin, always reloads both lists, even while this
            // screen is in front.
            if(subscribeEvent.getState().equals("0")){
                videoList.clear();
                wrapperAdapter.notifyDataSetChanged();
                page = 1;
                recyclerView.setNoMore(false);
                getlist();
                getdata();}
            else if(subscribeEvent.getState().equals("1")){
                // State "1", posted by mark-watched, reloads only in the background. The screen
                // that posted it has already edited its own list.
                if(!isResume){
                    videoList.clear();
                    wrapperAdapter.notifyDataSetChanged();
                    page = 1;
                    recyclerView.setNoMore(false);
                    getlist();
                    getdata();
                }
            }
        }else {
            // Covers states that StringUtil treats as empty. Like "1", it reloads only while
            // paused.
            if(!isResume){
                videoList.clear();
                wrapperAdapter.notifyDataSetChanged();
                page = 1;
                recyclerView.setNoMore(false);
                getlist();
                getdata();
            }
        }

    }
}
