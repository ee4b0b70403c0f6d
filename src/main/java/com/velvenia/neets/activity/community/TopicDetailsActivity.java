/*
 * Shows one community topic: a header with the topic's image, name, participant count and remark,
 * followed by a paged list of its notes. onCreate resolves the topic id from whichever intent
 * extra is present, then initViews builds the list and header, and fetchTopicDetails loads the
 * first page together with the header data and the note total. Further pages come from
 * fetchNotesPage on load-more, while pull-to-refresh and network retry reset to page 1, and a
 * successful return from the add screen prepends the newest note via insertData. Every fetch path
 * and the EventBus delete and like handlers share the notes list that backs the adapter.
 */
package com.velvenia.neets.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.github.clans.fab.FloatingActionButton;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.adapter.TopicDetailsBeanAdapter;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.communitybean.CommunityHomeBean;
import com.velvenia.neets.model.communitybean.DeteleNote;
import com.velvenia.neets.model.communitybean.Like;
import com.velvenia.neets.model.communitybean.NoteDetailsBean;
import com.velvenia.neets.model.communitybean.OthersNoteBean;
import com.velvenia.neets.model.communitybean.PostBean;
import com.velvenia.neets.model.communitybean.TopicDetailsBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StatusBarUtil2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the back button.
 */
public class TopicDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private LRecyclerView recyclerView;
    private TopicDetailsBeanAdapter adapter;
    /**
     * Topic requested from the server; stays 0 if no intent extra supplies one.
     */
    private int topicId = 0;
    /**
     * 1-based page counter shared by the detail and paging requests; load-more advances it and a
     * failed page steps it back.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String logTag = "ht---";
    private RelativeLayout backLayout;
    private TextView titleView;

    private TextView partakeView;

    private TextView remarkView;
    private ImageView topicImage;
    /**
     * Eight fallback header images, one picked at random when the topic has no image URL.
     */
    private int[] defaultImages = {R.mipmap.a, R.mipmap.as, R.mipmap.asd, R.mipmap.asdf, R.mipmap.qw, R.mipmap.qwe, R.mipmap.qwer, R.mipmap.qwert};
    /**
     * Note count reported by the detail request; the paging stop test compares the accumulated
     * notes against it.
     */
    private int total;
    /**
     * All notes loaded so far, in display order; refresh and retry clear it, and every fetch path
     * and event handler reads or changes it.
     */
    private List<TopicDetailsBean.NotesBean> notes = new ArrayList<>();
    private View headerView;
    private View lineView;
    private FloatingActionButton addButton;
    /**
     * Topic id as returned by the server, sent to the add screen; 0 until the detail response
     * arrives.
     */
    private int currentTopicId;
    private String topicName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        StatusBarUtil2.myStatusBar(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Each of the following extras, when present, overwrites topicId, so the last one found
        // wins; a TopicId int extra further down overrides them all.
        CommunityHomeBean.TopicModulesBean.TopicsBean topicsBean = getIntent().getParcelableExtra("topicsBean");
        if (topicsBean != null) {
            topicId = topicsBean.getId();
        }
        PostBean.ListBean listBeen = (PostBean.ListBean) getIntent().getSerializableExtra("listBean");
        if (listBeen != null) {
            topicId = listBeen.getTopicId();
        }
        CommunityHomeBean.NoteModulesBean.NotesBean notesBean = (CommunityHomeBean.NoteModulesBean.NotesBean) getIntent().getSerializableExtra("notesBean");
        if (notesBean != null) {
            topicId = notesBean.getTopicId();
        }
        OthersNoteBean.NotesBean othresnotesBean = getIntent().getParcelableExtra("othresnotesBean");
        if (othresnotesBean != null) {
            topicId = othresnotesBean.getTopicId();
        }
        NoteDetailsBean noteDetailsBean = getIntent().getParcelableExtra("noteDetailsBean");
        if (noteDetailsBean != null) {
            topicId = noteDetailsBean.getTopicId();
        }

        OthersNoteBean.NotesBean othersNote = getIntent().getParcelableExtra("OthersNote");
        if (othersNote != null) {
            topicId = othersNote.getTopicId();
        }
        Log.i(logTag, "topId==" + topicId);
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getIntent().hasExtra("TopicId")) {
            topicId = getIntent().getIntExtra("TopicId", 0);
        }
        // Views must exist before fetchTopicDetails, since its response writes into the header
        // views and the adapter.
        initViews();
        fetchTopicDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //eventBus 注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the page given by pageNo from the paging endpoint and appends its notes; only
     * load-more calls it, after advancing pageNo.
     */
    private void fetchNotesPage() {
        String url = "http://app.example/api/community/topic/paging/" + topicId + "?pageNo=" + pageNo + "&pageSize=" + pageSize;
        Log.i(logTag, "requestData: " + url);
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int error) {
                Log.i(logTag, "onFailure: ===" + error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the advance made by load-more, so a retry asks for the same page;
                        // pageNo never drops below 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        // Ends the footer's loading state even when the request fails.
                        recyclerView.refreshComplete(pageSize);
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                Log.i(logTag, "onResponse: ===" + response);

                if (null != response) {
                    // View updates must happen on the main thread, so parsing and binding are
                    // posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            try {
                                // A malformed body throws JSONException, which is only logged,
                                // leaving notes and the footer state unchanged.
                                JSONObject jsonObject = new JSONObject(response);
                                TopicDetailsBean topicDetailsBean = gson.fromJson(jsonObject.toString(), TopicDetailsBean.class);
                                recyclerView.refreshComplete(pageSize);
                                List<TopicDetailsBean.NotesBean> currentNotes = topicDetailsBean.getNotes();
                                //绑定数据
                                if (null != currentNotes) {
                                    notes.addAll(currentNotes);
                                    // The adapter receives the whole accumulated list, not only
                                    // the page just fetched.
                                    adapter.addData(notes);
                                }
                                // Paging stops once the accumulated notes reach the total from the
                                // detail request. For example, with total 23 and pageSize 10,
                                // pages of 10, 10 and 3 reach 23 on page 3. Total is set only by
                                // the detail request, so this relies on that request having
                                // finished first. A short or empty page also ends paging.
                                if (notes.size() >= total || null == currentNotes || currentNotes.size() < pageSize) {
                                    recyclerView.setNoMore(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the topic itself together with the page given by pageNo; used for the first load,
     * pull-to-refresh and network retry, the last two of which set pageNo to 1 and clear notes
     * first.
     */
    private void fetchTopicDetails() {
        String url = "http://app.example/api/community/topic/" + topicId + "?pageNo=" + pageNo + "&pageSize=" + pageSize;
        Log.i(logTag, "requestData: " + url);
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int error) {
                Log.i(logTag, "onFailure: ===" + error);
            }

            @Override
            public void onResponse(final String response) {
                Log.i(logTag, "onResponse: ===" + response);

                if (null != response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                TopicDetailsBean topicDetailsBean = gson.fromJson(jsonObject.toString(), TopicDetailsBean.class);
                                // Stored here before any load-more can run; fetchNotesPage's stop
                                // test depends on it.
                                total = topicDetailsBean.getTotal();
                                recyclerView.refreshComplete(pageSize);
                                // Checked before the new notes are bound, so after a reset notes
                                // is still empty here and this ends paging only when the topic has
                                // zero notes.
                                if (notes.size() == total) {
                                    recyclerView.setNoMore(true);
                                }
                                bindTopicDetails(topicDetailsBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills the header from the response and appends the first page of notes; it also sets total
     * again and records the server's topic id and name for the add button.
     */
    private void bindTopicDetails(TopicDetailsBean topicDetailsBean) {
        currentTopicId = topicDetailsBean.getTopicId();
        total = topicDetailsBean.getTotal();
        String url = topicDetailsBean.getImageUrl();
        topicName = topicDetailsBean.getTopicName();
        int partake = topicDetailsBean.getParticTotal();
        if (!TextUtils.isEmpty(url)) {
            //使用glide 加载模糊的网络图片
            GlideCacheUtil.getInstance().loadBlurTransformation(this, url, topicImage, 0);
        } else {
            Random r = new Random();
            // nextInt(8) yields 0 to 7, matching the eight entries of defaultImages.
            int i = r.nextInt(8);
            topicImage.setImageResource(defaultImages[i]);
        }
        titleView.setText("#" + topicName);
        partakeView.setText(partake + "人参与讨论");
        String remark = topicDetailsBean.getRemark();
        // The divider line is made visible only together with a remark; this branch leaves it as
        // it is.
        if (TextUtils.isEmpty(remark)) {
            remarkView.setVisibility(View.GONE);
        } else {
            remarkView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            remarkView.setText(topicDetailsBean.getRemark());
        }

        List<TopicDetailsBean.NotesBean> currentNotes = topicDetailsBean.getNotes();
        //绑定数据
        if (null != currentNotes) {
            notes.addAll(currentNotes);
            adapter.addData(notes);
        }
    }

    /**
     * Wires the add button, the list with its header, and the refresh, load-more and retry
     * callbacks. The header view fields are assigned only here, so this must run before any
     * response is bound.
     */
    private void initViews() {
        addButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state comes from the stored user object; a missing object is handled like
                // a logged-out user.
                User objects = SPUtils.getObject(TopicDetailsActivity.this, "user", User.class);
                if (objects != null) {
                    if (objects.isLogin()) {
                        Intent addIntent = new Intent(TopicDetailsActivity.this, AddTopicActivity.class);
                        addIntent.putExtra("mytopicId", String.valueOf(currentTopicId));
                        addIntent.putExtra("name", topicName);
                        // Request code 100 is what onActivityResult checks before inserting the
                        // new note; the topic id travels as a string.
                        startActivityForResult(addIntent, 100);
                        MakeTopicEvent();
                    } else {
                        Intent addIntent = new Intent(TopicDetailsActivity.this, LoginActivity.class);
                        // onActivityResult has no branch for request code 1001, so returning from
                        // login changes nothing on this screen.
                        startActivityForResult(addIntent, 1001);
                    }
                } else {
                    Intent addIntent = new Intent(TopicDetailsActivity.this, LoginActivity.class);
                    startActivityForResult(addIntent, 1001);
                }

            }
        });
        recyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        backLayout = (RelativeLayout) findViewById(R.id.img_back);
        backLayout.setOnClickListener(this);
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        // This manager replaces the linear one set above and is also passed to the adapter
        // together with the helper list.
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        final List<LayoutHelper> helpers = new LinkedList<>();
        //header
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // A single helper that covers exactly one item.
        linearLayoutHelper.setItemCount(1);
        linearLayoutHelper.setMarginBottom(1);
        helpers.add(linearLayoutHelper);

        adapter = new TopicDetailsBeanAdapter(virtualLayoutManager, this);
        adapter.setLayoutHelpers(helpers);
        // The wrapper adds the header and the loading footer around the notes adapter.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // Inflated against the content view so its layout params resolve, but not attached to it;
        // the wrapper adds it as the list header.
        headerView = getLayoutInflater().inflate(R.layout.topic_details_item, (ViewGroup) findViewById(android.R.id.content), false);
        recyclerView.setFooterViewHint("拼命加载中", "到底了,没有更多数据了", "网络不给力啊，点击再试一次吧");
        mLRecyclerViewAdapter.addHeaderView(headerView);
        topicImage = (ImageView) headerView.findViewById(R.id.imgView);
        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        partakeView = (TextView) headerView.findViewById(R.id.tv_partake);
        remarkView = (TextView) headerView.findViewById(R.id.tv_content);
        lineView = headerView.findViewById(R.id.view_line);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.delive_height)
                .setColorResource(R.color.line)
                .build();
        recyclerView.addItemDecoration(divider);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 with an empty list; the detail request then fills
                // both the header and the notes again.
                pageNo = 1;
                notes.clear();
                fetchTopicDetails();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number advances before the request. onFailure steps pageNo back.
                pageNo++;
                fetchNotesPage();
            }
        });
        recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // Tapping the network-error footer reloads from scratch, the same way a refresh
                // does.
                pageNo = 1;
                notes.clear();
                fetchTopicDetails();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * 接收eventbus发过来的你删除笔记
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusDeteleNote(DeteleNote deteleNote) {
        if (null != deteleNote) {
            if (null != notes && deteleNote.getPosition() >= 0 && deteleNote.getPosition() < notes.size()) {
                // The event's position indexes notes directly; one outside notes is ignored.
                TopicDetailsBean.NotesBean notesBean = notes.get(deteleNote.getPosition());
                if (notesBean != null) {
                    // Removing by object drops the first equal entry from notes, and the whole
                    // list is then redrawn.
                    notes.remove(notesBean);
                    adapter.notifyDataSetChanged();
            }
            }

        }
    }

    /**
     * 接收eventbus发过来的你发送过来的点赞
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusNoteLike(Like like) {
        if (like != null) {
            // Positions outside notes are ignored.
            if (like.position >= 0 && like.position < notes.size()) {
                TopicDetailsBean.NotesBean notesBean = notes.get(like.position);
                // Both branches store the count carried by the event; only the liked flag differs.
                if (like.islike) {
                    notesBean.setLiked(1);
                    notesBean.setLikeCount(like.getSize());
                } else {
                    notesBean.setLiked(0);
                    notesBean.setLikeCount(like.getSize());
                }
                // The same index is passed to the notes adapter so that only that row is redrawn.
                adapter.notifyItemChanged(like.position);
            }
        }
    }

    /**
     * 话题页发布按钮的埋点统计
     */
    public void MakeTopicEvent() {
        // The object is created before put, so even if put throws, the event is still sent with a
        // non-null payload.
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("src", "话题页");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("话题页", "CommunityNewFragment", "publishBtn", "count", "发布按钮", jo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the add screen (request 100) with result code 200 triggers a fetch of
        // the newest note.
        if (requestCode == 100 && resultCode == 200) {
            insertData();
        }

    }

    /**
     * Fetches page 1 regardless of pageNo and prepends its first note unless that note is already
     * at the top. For example, if notes starts with id 57 and the response's first note has id 60,
     * note 60 is inserted at index 0; if it is 57 again, nothing changes. pageNo and total stay as
     * they are.
     */
    public void insertData() {
        String url = "http://app.example/api/community/topic/" + topicId + "?pageNo=1&pageSize=" + pageSize;
        Log.i(logTag, "requestData: " + url);
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int error) {
                Log.i(logTag, "onFailure: ===" + error);
            }

            @Override
            public void onResponse(final String response) {
                Log.i(logTag, "onResponse: ===" + response);

                if (null != response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                TopicDetailsBean topicDetailsBean = gson.fromJson(jsonObject.toString(), TopicDetailsBean.class);
                                List<TopicDetailsBean.NotesBean> dataBean = topicDetailsBean.getNotes();
                                //绑定数据
                                if (null != dataBean && dataBean.size() > 0) {
                                    TopicDetailsBean.NotesBean bean = dataBean.get(0);
                                    if (notes.size() > 0) {
                                        TopicDetailsBean.NotesBean bean1 = notes.get(0);
                                        // Comparing only against the current first note guards
                                        // against inserting the same note twice after repeated
                                        // returns.
                                        if (bean.getId() != bean1.getId()) {
                                            notes.add(0, bean);
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    } else {
                                        // An empty list simply takes the new note as its only
                                        // entry.
                                        notes.add(0, bean);
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
}
