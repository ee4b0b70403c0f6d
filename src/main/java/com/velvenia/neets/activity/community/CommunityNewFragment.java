package com.velvenia.neets.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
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
import com.velvenia.neets.activity.base.BaseFragment;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.adapter.CommunityAdapter;
import com.velvenia.neets.adapter.NoteAdapter;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.communitybean.CommunityHomeBean;
import com.velvenia.neets.model.communitybean.DeteleNote;
import com.velvenia.neets.model.communitybean.Like;
import com.velvenia.neets.model.communitybean.MsgTypeNum;
import com.velvenia.neets.model.communitybean.MyDeteleNote;
import com.velvenia.neets.model.communitybean.PostBean;
import com.velvenia.neets.model.communitybean.TopicRefresh;
import com.velvenia.neets.model.event.BadgeEvent;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.util.DateUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.UMengUtils;
import com.velvenia.neets.views.OnDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Community home screen: a header with the home sections (communityAdapter), followed by a paged
 * feed of notes (noteAdapter) inside one LRecyclerView. Request callbacks, EventBus events and the
 * message badge all update this screen.
 */
public class CommunityNewFragment extends BaseFragment implements View.OnClickListener{
    private String logTag = "ht-------";

    private LRecyclerView postList;
    private LRecyclerViewAdapter wrapperAdapter;
    private RecyclerView homeList;
    private FloatingActionButton addTopicButton;
    private ImageView searchButton;

    private CommunityAdapter communityAdapter;
    private NoteAdapter noteAdapter;
    private CommunityHomeBean homeBean;
    private Badge msgBadge;
    private int pageNo = 1;
    private int pageSize = 10;
    private String timeCursor;

    private boolean loadingMore = false;
    private List<PostBean.ListBean> notes = new ArrayList<>();
    private String title;
    private RelativeLayout msgCountContainer;
    private TextView titleView;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_index_community;
    }

    /**
     * The parameter is the inflated root view, not a Bundle. Every binView call looks up ids
     * inside it.
     */
    @Override
    protected void initView(View savedInstanceState) {
        RelativeLayout decorView = (RelativeLayout) binView(savedInstanceState, R.id.mytoolbar);
        decorView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                // Jump near the top first so the smooth scroll back to 0 stays short
                VirtualLayoutManager layoutManager = ((VirtualLayoutManager) postList.getLayoutManager());
                // Number of rows on screen. With rows 40 to 45 visible, i = 6, so the list jumps
                // to row 6 and then animates only six rows up to 0.
                int i = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
                if (layoutManager.findFirstVisibleItemPosition() > i) {
                    postList.scrollToPosition(i);
                }
                postList.smoothScrollToPosition(0);
            }
        }));
        postList = (LRecyclerView) binView(savedInstanceState, R.id.mRecyclerView);
        msgCountContainer = (RelativeLayout) binView(savedInstanceState, R.id.tv_num_msg);
        titleView = (TextView) binView(savedInstanceState, R.id.title);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        postList.setLayoutManager(layoutManager);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) postList.getItemAnimator();
        // Turning off change animations stops the cross-fade flicker when a single row is redrawn
        // with notifyItemChanged, for example after a like.
        itemAnimator.setSupportsChangeAnimations(false);
        View home_header = getLayoutInflater().inflate(R.layout.community_home, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        homeList = (RecyclerView) home_header.findViewById(R.id.mRecyclerView);
        LinearLayoutManager homeManager = new LinearLayoutManager(getActivity());
        homeList.setLayoutManager(homeManager);
        // The home list sits inside the outer list's header. It must not scroll on its own, so the
        // outer list does all the scrolling.
        homeList.setNestedScrollingEnabled(false);
        SimpleItemAnimator homeAnimator = (SimpleItemAnimator) homeList.getItemAnimator();
        homeAnimator.setSupportsChangeAnimations(false);

        // The feed is anchored to this timestamp. Load-more pages reuse it, and only
        // pull-to-refresh takes a new one.
        timeCursor = DateUtil.timeStamp();
        homeList.setFocusableInTouchMode(false);
        homeList.requestFocus();
        homeList.setHasFixedSize(false);

        // initView can run again for the same fragment instance. EventBus throws if the same
        // subscriber is registered twice. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.delive_height)
                .setColorResource(R.color.line)
                .build();

        postList.addItemDecoration(divider);
        postList.setFooterViewColor(R.color.userinfo_edit_tip_normal, R.color.userinfo_edit_tip_normal, android.R.color.white);
        postList.setFooterViewHint("拼命加载中", "到底了,没有更多数据了", "网络不给力啊，点击再试一次吧");


        addTopicButton = (FloatingActionButton) binView(savedInstanceState, R.id.floatingActionButton);
        searchButton = (ImageView) binView(savedInstanceState, R.id.searchBtn);
        searchButton.setOnClickListener(this);
        addTopicButton.setOnClickListener(this);
        noteAdapter = new NoteAdapter(getActivity());
        // noteAdapter is wrapped so that home_header can sit above the notes as a header row.
        wrapperAdapter = new LRecyclerViewAdapter(noteAdapter);
        wrapperAdapter.addHeaderView(home_header);
        communityAdapter = new CommunityAdapter(getActivity());
        homeList.setAdapter(communityAdapter);
        postList.setFooterViewHint("拼命加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        postList.setAdapter(wrapperAdapter);
        // Adapters are attached before the first requests go out, because both response handlers
        // write into them.
        showUnreadBadge();
        getData();
        loadNotes();


        postList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging: page 1, not in load-more mode, an empty list and a new
                // time cursor. All of this is reset before the two requests are sent.
                pageNo = 1;
                loadingMore = false;
                notes.clear();
                timeCursor = DateUtil.timeStamp();
                getData();
                loadNotes();
            }
        });

        postList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // The page number moves forward before the request, so the URL asks for the next
                // page. With pageSize 10, the third call sends pageNo=3.
                pageNo++;
                loadingMore = true;
                loadNotes();

            }
        });

        postList.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {

            }
        });


        showGuideView();
    }


    @Override
    public void onResume() {
        super.onResume();
        UMengUtils.onPageStart("CommunityNewFragment");
        // Page enter and exit must be reported in pairs. While the fragment is hidden,
        // onHiddenChanged reports them instead, so onResume and onPause skip it.
        if (!isHidden()) {
            SendMessageService.EnterPager("CommunityNewFragment");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            SendMessageService.ExitPager();
        } else {
            SendMessageService.EnterPager("CommunityNewFragment");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengUtils.onPageEnd("CommunityNewFragment");
        // This mirrors onResume: exit is reported only if enter was reported while the fragment
        // was visible.
        if (!isHidden()) {
            SendMessageService.ExitPager();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so it runs only once.
                // Before API 16 the remove method had its older name.
                if (Build.VERSION.SDK_INT >= 16) {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Fetches one page of notes for pageNo, pageSize and timeCursor, then appends it to notes.
     */
    private void loadNotes() {
        String url = "http://app.community.example/api/community/home/notes?pageNo=" + pageNo + "&pageSize=" + pageSize + "&timeCusor=" + timeCursor;
        Log.i(logTag, "getPostData: url===" + url);
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(final int code) {
                // NetClient callbacks are not assumed to run on the main thread. Every view change
                // is posted to the UI thread.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh or load-more state is ended even on failure, so the header
                        // and footer do not stay in loading.
                        postList.refreshComplete(pageSize);
                        if (loadingMore) {
                            pageNo--;
                        }
                        Log.i(logTag, "onFailure: ===" + code);
                    }
                });

            }

            @Override
            public void onResponse(final String string) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(logTag, "onResponse: ===" + string);
                        if (string != null) {
                            PostBean postBean = JSON.parseObject(string, new TypeReference<PostBean>() {
                            });
                            title = postBean != null ? postBean.getTitle() : null;
                            if (communityAdapter != null) {
                                if (title != null && !title.equals("")) {
                                    communityAdapter.addPost(title);
                                    Log.i(logTag, "run: 刷新------");
                                }
                            }
                            if (postBean != null) {
                                List<PostBean.ListBean> mDataNotes = postBean.getList();
                                if (mDataNotes != null && mDataNotes.size() > 0) {
                                    // Both branches append the page to notes and then pass the
                                    // whole accumulated list to noteAdapter. After a refresh,
                                    // notes was already cleared, so it holds only the new first
                                    // page.
                                    if (loadingMore) {
                                        notes.addAll(mDataNotes);
                                        noteAdapter.addData(notes);
                                        postList.refreshComplete(pageSize);
                                        wrapperAdapter.notifyDataSetChanged();
                                    } else {

                                        notes.addAll(mDataNotes);
                                        noteAdapter.addData(notes);
                                        postList.refreshComplete(pageSize);
                                        wrapperAdapter.notifyDataSetChanged();

                                    }

                                } else {
                                    // An empty or missing page still ends the loading state.
                                    postList.refreshComplete(pageSize);
                                }
                            }
                        }
                    }
                });


            }
        });
    }

    public View binView(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Loads the home header data (CommunityHomeBean) into communityAdapter. It runs alongside
     * loadNotes, and both responses end the refresh state.
     */
    public void getData() {
        NetClient.getNetClient().CallFormBody("http://app.community.example/api/community/home", null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postList.refreshComplete(pageSize);
                    }
                });

            }

            @Override
            public void onResponse(final String result) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        JSONObject json = null;
                        try {
                            // The result is parsed into a JSONObject first, so malformed text goes
                            // to the JSONException branch and its toast instead of reaching Gson.
                            json = new JSONObject(result);
                            Log.i(logTag, "callBack: .++" + json.toString());
                            homeBean = gson.fromJson(json.toString(), CommunityHomeBean.class);
                            if (homeBean == null) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                            } else {
                                if (communityAdapter != null) {
                                    communityAdapter.addData(homeBean);
                                    postList.refreshComplete(pageSize);
                                    wrapperAdapter.notifyDataSetChanged();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "数据加载异常", Toast.LENGTH_SHORT).show();
                        }


                    }
                });


            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons need a stored user that is logged in. Otherwise they open LoginActivity
        // with request 1001. The login outcome arrives here as a LoginSuccessEvent, not through
        // onActivityResult.
        switch (v.getId()) {
            // This button opens NoticeCenterActivity and reports the messageBox event.
            case R.id.searchBtn:
                User user = SPUtils.getObject(getActivity(), "user", User.class);
                if (user != null) {
                    if (user.isLogin()) {
                        startActivity(new Intent(getActivity(), NoticeCenterActivity.class));
                        messageEvent();
                    } else {
                        Intent toLogin = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(toLogin, 1001);
                    }

                } else {
                    Intent toLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(toLogin, 1001);
                }

                break;
            case R.id.floatingActionButton:
                User users = SPUtils.getObject(getActivity(), "user", User.class);
                if (users != null) {
                    if (users.isLogin()) {
                        // Request code 100 is matched in onActivityResult to reload the notes
                        // after a topic is posted.
                        startActivityForResult(new Intent(getActivity(), AddTopicActivity.class), 100);
                        MakeTopicEvent();
                    } else {
                        Intent toLogin = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(toLogin, 1001);
                    }

                } else {
                    Intent toLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(toLogin, 1001);
                }


                break;
        }
    }

    /**
     * Reports an "unreaded" flag: 0 when both stored counts are 0, and 1 when either is positive.
     * If one count is negative and the other is not positive, the key is left out.
     */
    public void messageEvent() {
        int msgTypeNum = (int) SPUtils.get(getActivity(), "msgTypeNum", 0);
        int msgTypeMsg = (int) SPUtils.get(getActivity(), "msgTypeMsg", 0);

        JSONObject propGuide = null;
        try {
            propGuide = new JSONObject();
            propGuide.put("scr", "话题页");
            if (msgTypeNum == 0 && msgTypeMsg == 0) {
                propGuide.put("unreaded", 0);
            } else {
                if (msgTypeMsg > 0 || msgTypeNum > 0) {
                    propGuide.put("unreaded", 1);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("话题页", "CommunityNewFragment", "messageBox", "count", "消息箱", propGuide);
    }

    public void MakeTopicEvent() {

        JSONObject propGuide = null;
        try {
            propGuide = new JSONObject();
            propGuide.put("src", "话题首页");

        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("话题首页", "CommunityNewFragment", "publishBtn", "count", "发布按钮", propGuide);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(Like like) {
        if (like != null) {
            if (like.position >= 0 && like.position < notes.size()) {
                // like.position indexes notes directly, so notes must keep the same order as the
                // rows in noteAdapter. A position outside notes is ignored.
                PostBean.ListBean topicBean = notes.get(like.position);
                if (like.islike) {
                    topicBean.setLiked(1);
                    // The like count changes locally by one, with no request to refetch it.
                    topicBean.setLikeCount(topicBean.getLikeCount() + 1);
                } else {
                    topicBean.setLiked(0);
                    topicBean.setLikeCount(topicBean.getLikeCount() - 1);
                }
                noteAdapter.notifyItemChanged(like.position);
            }
        }

    }

    public void showGuideView() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMsgTypeNum(MsgTypeNum msgTypeNum) {
        // Any MsgTypeNum event shows the badge with the number 1, whatever the event holds.
        if (msgBadge == null) {
            msgBadge = new QBadgeView(getActivity()).bindTarget(msgCountContainer).setBadgeNumber(1)
                    .setBadgeGravity(Gravity.TOP | Gravity.END)
                    .setBadgeTextSize(4, true)
                    .setGravityOffset(5, 7, true)
                    .setBadgeTextColor(Color.parseColor("#E84E40"))
                    .stroke(Color.parseColor("#FFFFFF"), 1, true)
                    .setShowShadow(false);

        } else {
            // The old badge is hidden before a new one is bound, so only one badge is visible on
            // msgCountContainer.
            msgBadge.hide(true);
            msgBadge = new QBadgeView(getActivity()).bindTarget(msgCountContainer).setBadgeNumber(1)
                    .setBadgeGravity(Gravity.TOP | Gravity.END)
                    .setBadgeTextSize(4, true)
                    .setGravityOffset(5, 7, true)
                    .setBadgeTextColor(Color.parseColor("#E84E40"))
                    .stroke(Color.parseColor("#FFFFFF"), 1, true)
                    .setShowShadow(false);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BadgeEvent(BadgeEvent badgeEvent) {
        // This event can only hide the badge. Showing it goes through MsgTypeNum or
        // showUnreadBadge.
        if (!badgeEvent.IsShow()) {
            if (msgBadge != null) {
                msgBadge.hide(true);
            }

        }
    }

    /**
     * At startup the badge comes from the stored "isHasNewMsg" flag rather than from an event.
     */
    private void showUnreadBadge() {
        boolean isHasNewMsg = (boolean) SPUtils.get(getActivity(), "isHasNewMsg", false);
        if (isHasNewMsg) {
            if (msgBadge == null) {
                msgBadge = new QBadgeView(getActivity()).bindTarget(msgCountContainer).setBadgeNumber(1)
                        .setBadgeGravity(Gravity.TOP | Gravity.END)
                        .setBadgeTextSize(4, true)
                        .setGravityOffset(5, 7, true)
                        .setBadgeTextColor(Color.parseColor("#E84E40"))
                        .stroke(Color.parseColor("#FFFFFF"), 1, true)
                        .setShowShadow(false);
            } else {
                msgBadge.hide(true);
                msgBadge = new QBadgeView(getActivity()).bindTarget(msgCountContainer).setBadgeNumber(1)
                        .setBadgeGravity(Gravity.TOP | Gravity.END)
                        .setBadgeTextSize(4, true)
                        .setGravityOffset(5, 7, true)
                        .setBadgeTextColor(Color.parseColor("#E84E40"))
                        .stroke(Color.parseColor("#FFFFFF"), 1, true)
                        .setShowShadow(false);
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 200 from the request-100 activity triggers a reload. Other results
        // leave the list as it is.
        if (requestCode == 100 && resultCode == 200) {
            reloadNotes();
        }
    }

    /**
     * Refetches everything loaded so far in one request, from page 1 with pageSize set to the
     * current count. After three pages of 10 it sends pageNo=1&pageSize=30 with the same time
     * cursor. pageNo is left unchanged, so the next load-more continues from where it was.
     */
    private void reloadNotes() {
        String url = "http://app.community.example/api/community/home/notes?pageNo=1&pageSize=" + notes.size() + "&timeCusor=" + timeCursor;
        Log.i(logTag, "getPostData: url===" + url);
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

            @Override
            public void onResponse(final String string) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(logTag, "onResponse: ===" + string);
                        if (string != null) {
                            PostBean postBean = JSON.parseObject(string, new TypeReference<PostBean>() {
                            });
                            List<PostBean.ListBean> mDataNotes = postBean != null ? postBean.getList() : null;
                            // An empty response keeps the current notes rather than clearing them.
                            if (mDataNotes != null && mDataNotes.size() > 0) {
                                notes.clear();
                                notes.addAll(mDataNotes);
                                if (noteAdapter != null) {
                                    wrapperAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });


            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSuccess(LoginSuccessEvent loginSuccessEvent) {
        if (loginSuccessEvent.isLoginSuccess()) {
            againReplace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicRefresh(TopicRefresh topicRefresh) {
        if (topicRefresh != null) {
            if (topicRefresh.isTopic()) {
                againReplace();

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyDeteleNote(MyDeteleNote myDeteleNote) {
        if (myDeteleNote != null) {
            if (myDeteleNote.isIsdetele()) {
                // getPosition() indexes notes, so it must match the list order at the moment of
                // removal. A position outside notes is ignored.
                if (myDeteleNote.getPosition() >= 0 && myDeteleNote.getPosition() < notes.size()) {
                    notes.remove(myDeteleNote.getPosition());
                    noteAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Reloads the same window as reloadNotes: page 1, sized to the current note count and using
     * the current time cursor. Login, topic refresh and note deletion all trigger it. With no
     * notes loaded it sends pageSize=0.
     */
    public void againReplace() {

        String url = "http://app.community.example/api/community/home/notes?pageNo=1&pageSize=" + ((notes != null) ? notes.size() : 10) + "&timeCusor=" + timeCursor;
        Log.i(logTag, "getPostData: url===" + url);
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(final int code) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(logTag, "onFailure: ===" + code);
                    }
                });

            }

            @Override
            public void onResponse(final String string) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(logTag, "onResponse: ===" + string);
                        if (string != null) {
                            PostBean postBean = JSON.parseObject(string, new TypeReference<PostBean>() {
                            });
                            List<PostBean.ListBean> mDataNotes = postBean != null ? postBean.getList() : null;
                            // Unlike reloadNotes, this replaces notes even when the response list
                            // is empty.
                            if (mDataNotes != null) {
                                notes.clear();
                                notes.addAll(mDataNotes);
                            }
                            wrapperAdapter.notifyDataSetChanged();
                        }
                    }
                });


            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusDeteleNote(DeteleNote deleteNote) {
        if (deleteNote != null) {
            againReplace();

        }
    }


}
