/*
 * Notification centre with two paged lists, likes and subscriptions, shown in one LRecyclerView
 * whose adapter is swapped when a tab is tapped; type records which list is showing and becomes
 * the last path segment of the messages URL. Opening the screen marks everything read by resetting
 * the stored unread values and posting a BadgeEvent. Refresh, tab switches and a successful clear
 * all go through reload, which restarts at page one; load-more raises pageNo and then fetches.
 * Reply, update and system messages open their own screens, and liked notes open NoteActivity.
 */
package com.velvenia.neets.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.my.Message2Activity;
import com.velvenia.neets.activity.my.MessageActivity;
import com.velvenia.neets.adapter.AdapterClickListener;
import com.velvenia.neets.adapter.GiveNoticeAdapter;
import com.velvenia.neets.adapter.SubscribesAdapter;
import com.velvenia.neets.http.McHean;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.communitybean.LikesBean;
import com.velvenia.neets.model.communitybean.SubscribesBean;
import com.velvenia.neets.model.event.BadgeEvent;
import com.velvenia.neets.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知中心：点赞和订阅通知两个列表，回复、更新和系统消息的入口，清空当前列表
 */
public class NoticeCenterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Base for both list fetches and the clear request; the list type, likes or subscribes, is
     * appended to it.
     */
    private static final String MSGS_URL = "https://app.videoapp.example/api/mc/msgs/";

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter likesWrapper;
    private LRecyclerViewAdapter subscribesWrapper;
    private GiveNoticeAdapter likesAdapter;
    private SubscribesAdapter subscribesAdapter;
    /**
     * Each list keeps its own rows, so a response always lands in the list it was requested for.
     */
    private List<LikesBean.ListBean> likes = new ArrayList<>();
    private List<SubscribesBean.ListBean> subscribes = new ArrayList<>();
    private TextView likesTab;
    private TextView subscribesTab;
    // 当前列表："likes" 或 "subscribes"
    private String type = "likes";
    /**
     * One page counter is shared by both lists; every tab switch resets it through reload.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_center);
        // 进入消息盒子即视为已读：清掉未读计数并隐藏各处红点
        SPUtils.put(this, "isHasNewMsg", false);
        SPUtils.put(this, "msgTypeNum", 0);
        SPUtils.put(this, "msgTypeMsg", 0);
        // Posting with false reaches every subscriber of BadgeEvent on the default EventBus, which
        // is how other screens learn of the reset.
        EventBus.getDefault().post(new BadgeEvent(false));

        findViewById(R.id.image_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.detail_title)).setText("通知中心");
        TextView clearText = (TextView) findViewById(R.id.tv_right);
        clearText.setText("清空");
        clearText.setVisibility(View.VISIBLE);
        clearText.setOnClickListener(this);
        findViewById(R.id.rl_reply).setOnClickListener(this);
        findViewById(R.id.rl_update).setOnClickListener(this);
        findViewById(R.id.rl_system).setOnClickListener(this);
        likesTab = (TextView) findViewById(R.id.tv_likes);
        subscribesTab = (TextView) findViewById(R.id.tv_subscribes);
        likesTab.setOnClickListener(this);
        subscribesTab.setOnClickListener(this);

        likesAdapter = new GiveNoticeAdapter(this);
        likesAdapter.setAdapterClickListener(new AdapterClickListener() {
            @Override
            public void ClickItem(View view, Object o) {
                Intent intent = new Intent(NoticeCenterActivity.this, NoteActivity.class);
                intent.putExtra("listBeanInfo", (LikesBean.ListBean) o);
                startActivity(intent);
            }
        });
        // Both wrappers are built once and kept, so switching tabs only swaps which one the
        // recycler view shows instead of rebuilding adapters.
        likesWrapper = new LRecyclerViewAdapter(likesAdapter);
        subscribesAdapter = new SubscribesAdapter(this);
        subscribesWrapper = new LRecyclerViewAdapter(subscribesAdapter);
        recyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(likesWrapper);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_right:
                clear();
                break;
            case R.id.rl_reply:
                startActivity(new Intent(this, ReplyNoticeActivity.class));
                break;
            case R.id.rl_update:
                startActivity(new Intent(this, Message2Activity.class));
                break;
            case R.id.rl_system:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.tv_likes:
            case R.id.tv_subscribes:
                // Both tabs share this branch: the tapped view decides the type, the selected
                // state of the two labels and which wrapper is shown.
                boolean isLikes = v.getId() == R.id.tv_likes;
                type = isLikes ? "likes" : "subscribes";
                likesTab.setSelected(isLikes);
                subscribesTab.setSelected(!isLikes);
                recyclerView.setAdapter(isLikes ? likesWrapper : subscribesWrapper);
                // Reload is needed after the swap because pageNo and the no-more state belonged to
                // the previous list.
                reload();
                break;
        }
    }

    private void reload() {
        pageNo = 1;
        recyclerView.setNoMore(false);
        getList();
    }

    private void getList() {
        // Type and page are captured now; by the time a callback runs, the user may have switched
        // tabs or loaded more.
        final String listType = type;
        final int page = pageNo;
        String url = MSGS_URL + listType + "?pageNo=" + page + "&pageSize=" + pageSize;
        HashMap map = McHean.newInstance().initMcHean();
        NetClient.getNetClient().CallFormBody(url, map, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.refreshComplete(pageSize);
                        // Rolls back a failed load-more only if no later fetch moved pageNo and
                        // the same tab is still shown, since after a tab switch the counter
                        // belongs to the other list. For example, likes page 2 failing with pageNo
                        // 2 and type likes sets pageNo back to 1.
                        if (page > 1 && page == pageNo && listType.equals(type)) {
                            pageNo--;
                        }
                        Toast.makeText(NoticeCenterActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.refreshComplete(pageSize);
                        int size = 0;
                        // Parsing follows the captured listType, not the current type, so a reply
                        // that arrives after a tab switch still goes into the list it was asked
                        // for.
                        if (listType.equals("likes")) {
                            LikesBean bean = JSON.parseObject(json, LikesBean.class);
                            if (page == 1) {
                                likes.clear();
                            }
                            if (bean != null && bean.getList() != null) {
                                size = bean.getList().size();
                                likes.addAll(bean.getList());
                            }
                            // The adapter is handed the whole accumulated list each time, not just
                            // the new page.
                            likesAdapter.addData(likes);
                            likesWrapper.notifyDataSetChanged();
                        } else {
                            SubscribesBean bean = JSON.parseObject(json, SubscribesBean.class);
                            if (page == 1) {
                                subscribes.clear();
                            }
                            if (bean != null && bean.getList() != null) {
                                size = bean.getList().size();
                                subscribes.addAll(bean.getList());
                            }
                            subscribesAdapter.addData(subscribes);
                            subscribesWrapper.notifyDataSetChanged();
                        }
                        // Size stays 0 when the body or its list is missing, so such a response
                        // also ends paging; a full page of 10 keeps load-more on.
                        if (size < pageSize) {
                            recyclerView.setNoMore(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * 清空当前列表：DELETE /api/mc/msgs/{likes|subscribes}
     */
    private void clear() {
        HashMap map = McHean.newInstance().initMcHean();
        // Deletes on the server the messages of whichever list is showing when the button is
        // tapped; the response body is not checked.
        NetClient.getNetClient().CallFormBody(MSGS_URL + type, map, NetClient.Mode.DELETE, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NoticeCenterActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloading from page one shows the list as the server now has it.
                        reload();
                    }
                });
            }
        });
    }
}
