/*
 * Runs the discovery home screen: a pull-to-refresh, load-more list of banners, subscriptions and
 * recommended drama lists. Data requests go to the DiscoveryPresenter singleton, which reports
 * back through bannerPresenter, subscribePresenter, dramaPresenter and referPresenter; these
 * update the shared subscribeList and dramaList and notify the adapters. EventBus events for
 * login, logout, subscription, watched and collection changes either refetch data or edit the
 * lists in place. Clicks reach this instance through static listener setters on several classes. A
 * MyThread, paused and resumed with the fragment, calls Run, which goes through playHandler to
 * adapter.starPlay. Banner, drama and page-visit analytics go to SendMessageService.
 */
package com.velvenia.neets.activity.Discovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.BurialPointStatistics.MyThread;
import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.Interface.CallBackUtils;
import com.velvenia.neets.Interface.LoginViewClickListener;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseFragment;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.activity.community.TopicDetailsActivity;
import com.velvenia.neets.activity.detail.ProblemWebviewActivity;
import com.velvenia.neets.activity.detail.UnauditStateActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.inventory.AllSubscribeActivity;
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.activity.my.NewFootPrintActivity;
import com.velvenia.neets.activity.search.SearchVideoActivity;
import com.velvenia.neets.adapter.BannerPagerAdapter;
import com.velvenia.neets.adapter.DiscoveryDramaItemAdapter;
import com.velvenia.neets.adapter.NewDiscoveryAdapter;
import com.velvenia.neets.adapter.RecyclerviewAdapter;
import com.velvenia.neets.model.BannerBean;
import com.velvenia.neets.model.DiscoveryDramaBean;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.event.CollectionDramaEvent;
import com.velvenia.neets.model.event.LoginOutEvent;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.model.event.MarkWatchedEvent;
import com.velvenia.neets.model.event.ReferDrama;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.SubscribeBean;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.util.UMengUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryFragment extends BaseFragment implements MyThread.ThreadListener, LoginViewClickListener, DiscoveryPresenter.Presenter, BannerPagerAdapter.BannerClickListener, DiscoveryDramaItemAdapter.setVideoItemClick, NewDiscoveryAdapter.AllSubClickListener, NewDiscoveryAdapter.OnClickListener, RecyclerviewAdapter.ClickListener {

    /**
     * Pull-to-refresh and load-more come from this LRecyclerView; the refresh and load-more
     * listeners set in initView drive paging.
     */
    private LRecyclerView recyclerView;
    private NewDiscoveryAdapter adapter;
    /**
     * Wraps adapter and is the one given to the RecyclerView, so list-wide notifications go
     * through it; referPresenter adds one to positions when notifying it.
     */
    private LRecyclerViewAdapter wrapperAdapter;

    private MyThread refreshThread;

    /**
     * Holds the last subscription page from the presenter; SubscribeEvent may remove single
     * entries from it locally.
     */
    private ArrayList<SubscribeBean.ListBean> subscribeList = new ArrayList<>();
    /**
     * Handed to NewDiscoveryAdapter at construction. dramaPresenter appends each loaded page to
     * it, and refresh, CollectionDramaEvent and ReferDrama clear it.
     */
    private ArrayList<DiscoveryDramaBean.ListBean> dramaList = new ArrayList<>();

    /**
     * pageNo is raised by load-more and reset to 1 by refresh and by reload events. subscribeTotal
     * mirrors the server total and is lowered locally when an unsubscribe matches.
     */
    private int pageNo = 1, pageSize = 10, subscribeTotal = 0;

    @Override
    protected int getContentView() {
        return R.layout.fragment_index_discovery;
    }

    @Override
    protected void initView(View view) {

        // user is read once for the first load. The refresh listener reads it again on each pull,
        // so a later login or logout decides whether pull-to-refresh fetches subscriptions.
        User user = SPUtils.getObject(getActivity(), "user", User.class);

        // These static setters hand this instance to the banner adapter, CallBackUtils, the
        // presenter, the drama item adapter, NewDiscoveryAdapter, MyThread and
        // RecyclerviewAdapter, so their callbacks reach the methods below.
        BannerPagerAdapter.setBannerClickListener(this);
        CallBackUtils.setClickListener(this);

        // Guarded so that a second initView does not register twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        DiscoveryPresenter.setBannerPresenter(this);
        DiscoveryDramaItemAdapter.setVideoItemClickListener(this);
        NewDiscoveryAdapter.setDramaCollectListener(this);
        MyThread.setThreadListener(this);
        NewDiscoveryAdapter.setAllSubClickListener(this);
        RecyclerviewAdapter.setClickListener(this);

        LinearLayout searchLinear = view.findViewById(R.id.edit_search);
        ImageView mImageView = view.findViewById(R.id.image_foot);
        searchLinear.setOnClickListener(clickListener);
        mImageView.setOnClickListener(clickListener);

        recyclerView = view.findViewById(R.id.discovery_recycleView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new NewDiscoveryAdapter(getActivity(), dramaList);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        // Resets paging and clears the drama list, notifying before the refetch so old items are
        // not shown while page 1 loads. Banners and dramas are always refetched.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                dramaList.clear();
                wrapperAdapter.notifyDataSetChanged();
                DiscoveryPresenter.getInstance().getBannerData(getActivity());
                User current = SPUtils.getObject(getActivity(), "user", User.class);
                if (current != null && Boolean.valueOf(current.isLogin()))
                    DiscoveryPresenter.getInstance().getMySubscribeList(getActivity());
                DiscoveryPresenter.getInstance().getDrama(getActivity(), pageNo, pageSize, recyclerView);
            }
        });

        // pageNo is raised before the request, so with pageSize 10 the second pull asks for page
        // 2, and dramaPresenter appends the results.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                DiscoveryPresenter.getInstance().getDrama(getActivity(), pageNo, pageSize, recyclerView);
            }
        });

        // Colors for the footer and header loading indicators.
        recyclerView.setFooterViewColor(R.color.category_select_color, R.color.category_select_color, R.color.umeng_white);//设置底部加载颜色
        recyclerView.setHeaderViewColor(R.color.category_select_color, R.color.umeng_white, R.color.category_select_color);
        // 设置底部加载文字提示
        recyclerView.setFooterViewHint("正在为您加载中...", "我也是有底线的(—v—)", "对不起，网络不给力...");
        recyclerView.setLoadingMoreProgressStyle(23);


        recyclerView.setNestedScrollingEnabled(false);

        // The first load passes literal 1 and 10, matching the initial pageNo and pageSize; change
        // both together.
        DiscoveryPresenter.getInstance().getBannerData(getActivity());
        if (user != null && Boolean.valueOf(user.isLogin())) {
            DiscoveryPresenter.getInstance().getMySubscribeList(getActivity());
        }
        DiscoveryPresenter.getInstance().getDrama(getActivity(), 1, 10, recyclerView);

        // Started once here; onPause and onResume pause and resume it, and its callback arrives in
        // Run.
        refreshThread = new MyThread(5000);
        refreshThread.start();

        bindActivity(getCurrentActivity());

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void bindActivity(Activity mIndexActivity) {
    }

    /**
     * bannerType 0 opens data as a web URL. Types 1, 2 and 3 read an id from data as JSON and open
     * a video, a drama sheet or a topic. Any other type opens nothing but is still counted by
     * sendEvent.
     */
    @Override
    public void BannerClick(int bannerType, String data, String word, int pos) {

        if (bannerType == 0) {
            Intent intent = new Intent(getActivity(), ProblemWebviewActivity.class);
            intent.putExtra("URL", data);
            startActivity(intent);
        } else if (bannerType == 1) {
            String vid = null;
            // If data is not JSON with an id field, vid stays null and is still put into the
            // intent.
            try {
                JSONObject jsonObject = new JSONObject(data);
                vid = jsonObject.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            // The AuditState flag chooses between the full video detail screen and
            // UnauditStateActivity; the same choice is made in VideoItemClick.
            boolean readBoolean = SPUtils.readBoolean(getActivity(), "AuditState");
            if (readBoolean)
                intent.setClass(getActivity(), VideoDetailActivity.class);
            else
                intent.setClass(getActivity(), UnauditStateActivity.class);
            intent.putExtra("VideoId", vid);
            intent.putExtra("VideoName", word);
            startActivity(intent);
        } else if (bannerType == 2) {
            String did = null;
            try {
                JSONObject jsonObject = new JSONObject(data);
                did = jsonObject.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.putExtra("ID", did);
            intent.putExtra("FLG", "1");
            intent.setClass(getActivity(), DramaSheetActivity.class);
            startActivity(intent);
        } else if (bannerType == 3) {
            String tid = null;
            try {
                JSONObject jsonObject = new JSONObject(data);
                tid = jsonObject.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), TopicDetailsActivity.class);
            // TopicId is added only when an id was read; a non-numeric id makes Integer.valueOf
            // throw.
            if (StringUtil.isNotEmpty(tid))
                intent.putExtra("TopicId", Integer.valueOf(tid));
            startActivity(intent);
        }

        sendEvent(word, pos);

    }

    /**
     * Sends a banner click with its name and a 1-based position, so pos 0 is reported as sort 1.
     */
    public void sendEvent(String name, int sort) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("name", name);
            jsonObject.put("sort", sort + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("首页",
                "DiscoveryFragment",
                "banner",
                "count",
                "banner",
                jsonObject);
    }


    /**
     * Sends a missing or logged-out user to LoginActivity. A logged-in user with no subscriptions
     * is switched to another main fragment. When subscriptions exist, nothing happens.
     */
    @Override
    public void ClickListener() {

        User user = SPUtils.getObject(getActivity(), "user", User.class);

        if (user != null) {
            if (Boolean.valueOf(user.isLogin())) {
                if (subscribeList != null) {
                    if (subscribeList.size() == 0) {
                        ((MainFrameActivity) getActivity()).swichfragemnt();
                    }
                } else {
                    ((MainFrameActivity) getActivity()).swichfragemnt();
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSuccess(LoginSuccessEvent loginSuccessEvent) {
        // A successful login reloads the subscription list, which is only fetched for logged-in
        // users.
        if (loginSuccessEvent.isLoginSuccess()) {
            DiscoveryPresenter.getInstance().getMySubscribeList(getActivity());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginOut(LoginOutEvent loginOutEvent) {
        // Redraws only item 1 of the inner adapter; subscribeList and subscribeTotal are left as
        // they were.
        if (loginOutEvent.isLoginOut()) {
            adapter.notifyItemChanged(1);
        }
    }


    /**
     * State "0", or a missing state, refetches the subscription list from the server. State "1"
     * removes the matching entry locally. Any other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SubscribeEvent(SubscribeEvent subscribeEvent) {

        if (StringUtil.isNotEmpty(subscribeEvent.getState())) {
            if (subscribeEvent.getState().equals("0")) {
                DiscoveryPresenter.getInstance().getMySubscribeList(getActivity());
            } else if (subscribeEvent.getState().equals("1")) {
                for (SubscribeBean.ListBean listBean : subscribeList) {
                    if (listBean.getId().equals(subscribeEvent.getVideoid())) {
                        // Removing during the for-each is followed at once by break; continuing
                        // the loop after remove would throw ConcurrentModificationException.
                        subscribeList.remove(listBean);
                        subscribeTotal--;
                        break;
                    }
                }
                // The subscribeTotal field is decremented only when an id matched.
                adapter.addsubscribelist(subscribeList, subscribeTotal);
            }
        } else {
            DiscoveryPresenter.getInstance().getMySubscribeList(getActivity());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MarkWatchedEvent(MarkWatchedEvent markWatchedEvent) {

        // A watched mark refetches subscriptions only, not the drama list.
        if (markWatchedEvent.isWhatched()) {
            DiscoveryPresenter.getInstance().getMySubscribeList(getActivity());
        }

    }


    @Override
    public void bannerPresenter(List<BannerBean> beanList) {
        // Banners are passed straight to the adapter without local copying or checks.
        adapter.addbanerlist(beanList);
    }

    @Override
    public void subscribePresenter(List<SubscribeBean.ListBean> listBeanList, int total) {
        // An empty result clears subscribeList and subscribeTotal. A null result shows the empty
        // state but keeps the old subscribeList and subscribeTotal.
        if (listBeanList != null) {
            if (listBeanList.size() > 0) {
                subscribeList.clear();
                subscribeList.addAll(listBeanList);
                subscribeTotal = total;
                adapter.addsubscribelist(subscribeList, subscribeTotal);
            } else {
                subscribeList.clear();
                subscribeTotal = 0;
                adapter.subScribeEpty();
            }
        } else {
            adapter.subScribeEpty();
        }
    }

    @Override
    public void dramaPresenter(DiscoveryDramaBean discoveryDramaBean) {
        // A non-empty page is appended. A null or empty list marks the end, so the footer shows
        // its end-of-list hint and load-more stops.
        List<DiscoveryDramaBean.ListBean> listBeans = discoveryDramaBean.getList();
        if (listBeans != null && listBeans.size() > 0) {
            dramaList.addAll(listBeans);
            wrapperAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void referPresenter(int pos, int state) {
        // pos is a position in the inner adapter, where dramas start after three rows, and the
        // wrapper adds one more. For pos 3, dramaList[0] is updated and wrapper item 4 is redrawn.
        // A pos below 3 throws.
        dramaList.get(pos - 3).setState(state);
        wrapperAdapter.notifyItemChanged(pos + 1);
    }

    /**
     * Opens the video chosen in a drama row, then reports it: vpos goes into the event's favorited
     * field, and hpos is made 1-based, so hpos 0 is sent as sort 1.
     */
    @Override
    public void VideoItemClick(DiscoveryDramaBean.ListBean.SeriesVosBean seriesVosBean, int vpos, int hpos) {
        boolean readBoolean = SPUtils.readBoolean(getActivity(), "AuditState");
        Intent intent = new Intent();
        if (readBoolean)
            intent.setClass(getActivity(), VideoDetailActivity.class);
        else
            intent.setClass(getActivity(), UnauditStateActivity.class);
        intent.putExtra("VideoId", seriesVosBean.getVideoId());
        intent.putExtra("VideoName", seriesVosBean.getVideoName());
        startActivity(intent);
        dramaEvent(vpos, seriesVosBean.getVideoName(), seriesVosBean.getVideoId(), hpos + 1);
    }

    /**
     * Opens the full drama sheet with the same ID and FLG extras that banner type 2 uses.
     */
    @Override
    public void videoMore(String seriesId) {
        Intent intent = new Intent();
        intent.putExtra("ID", seriesId);
        intent.putExtra("FLG", "1");
        intent.setClass(getActivity(), DramaSheetActivity.class);
        startActivity(intent);
    }

    /**
     * For a logged-in user, state 0 asks the presenter to collect the drama and state 1 to cancel;
     * other states do nothing. pos is passed on to the presenter unchanged. A missing or
     * logged-out user is sent to LoginActivity.
     */
    @Override
    public void OnClickListener(DiscoveryDramaBean.ListBean listBean, int pos) {

        User user = SPUtils.getObject(getActivity(), "user", User.class);

        if (user != null) {
            if (Boolean.valueOf(user.isLogin())) {
                if (listBean.getState() == 0) {
                    DiscoveryPresenter.getInstance().CollectDrama(getActivity(), listBean.getId(), pos);
                    // The collect analytics event is sent when the request is made, and only for
                    // collect, not for cancel.
                    CollectEvent();
                } else if (listBean.getState() == 1) {
                    DiscoveryPresenter.getInstance().CancleCollectDrama(getActivity(), listBean.getId(), pos);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Builds the payload for a recommended-list click. If building it throws, the exception is
     * printed and whatever was built so far is still sent.
     */
    public void dramaEvent(int favorited, String name, String itemId, int sort) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            jsonObject.put("favorited", favorited);
            // 收藏或取消收藏

            jsonObject.put("name", name);
            // 名称

            jsonObject.put("itemId", itemId);
            jsonObject.put("sort", sort);
            // 顺序（1, 2, 3...)
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("首页",
                "DiscoveryFragment",
                "recommList",
                "count",
                "首页推荐清单",
                jsonObject);
    }

    /**
     * Reports a collect action with its source page label.
     */
    public void CollectEvent() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("src", "首页");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("首页",
                "DiscoveryFragment",
                "rlFavorite",
                "count",
                "推荐清单收藏",
                jsonObject);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CollectionDramaEvent(CollectionDramaEvent loginSuccessEvent) {
        // The list reloads from page 1, and the pageNo field is reset so the next load-more
        // continues from page 2.
        if (loginSuccessEvent.isCollection()) {
            pageNo = 1;
            dramaList.clear();
            wrapperAdapter.notifyDataSetChanged();
            DiscoveryPresenter.getInstance().getDrama(getActivity(), 1, pageSize, recyclerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the thread paused in onPause.
        refreshThread.resumeThread();

        UMengUtils.onPageStart("DiscoveryFragment");

        // Page entry is recorded only while visible; onHiddenChanged records the hide and show
        // switches, so each visible stretch is counted once.
        if (!isHidden()) {
            SendMessageService.EnterPager("DiscoveryFragment");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshThread.pauseThread();
        UMengUtils.onPageEnd("DiscoveryFragment");
        if (!isHidden()) {
            SendMessageService.ExitPager();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration made in initView ends here; the refresh thread is only paused in onPause
        // and is not stopped here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void Run() {
        // playHandler is built with the no-argument Handler constructor, so it uses the looper of
        // the thread that constructs the fragment. Posting to it makes starPlay run there rather
        // than on the thread that calls Run.
        playHandler.sendEmptyMessage(0);
    }


    @SuppressLint("HandlerLeak")
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.starPlay();
        }
    };

    @Override
    public void clickListener(String type) {
        // Only the "activity" type opens a screen; every other type is ignored.
        if ("activity".equals(type)) startActivity(new Intent(getActivity(), MoreDayVideoActivity.class));
    }

    @Override
    public void AllClickListener() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AllSubscribeActivity.class);
        startActivity(intent);
    }

    /**
     * The search box always opens search and saves the home-page label under FromPage. The
     * footprint icon opens footprints for a logged-in user and LoginActivity otherwise. Other ids
     * fall through with nothing done.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.edit_search://搜索页
                    intent.setClass(getActivity(), SearchVideoActivity.class);
                    startActivity(intent);
                    SPUtils.saveString(getActivity(), "FromPage", "首页");
                    break;
                case R.id.image_foot:
                    User user = SPUtils.getObject(getActivity(), "user", User.class);
                    if (user != null) {
                        if (Boolean.valueOf(user.isLogin())) {
                            intent.setClass(getActivity(), NewFootPrintActivity.class);
                            startActivity(intent);
                        } else {
                            intent.setClass(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing record page exit and entry. This covers tab switches, which do not go
        // through onPause and onResume.
        if (hidden) {
            SendMessageService.ExitPager();
        } else {
            SendMessageService.EnterPager("DiscoveryFragment");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReferDrama(ReferDrama referDrama) {
        // Any ReferDrama event reloads page 1 whatever it carries. pageNo is reset here as
        // well.
        pageNo = 1;
        dramaList.clear();
        wrapperAdapter.notifyDataSetChanged();
        DiscoveryPresenter.getInstance().getDrama(getActivity(), 1, pageSize, recyclerView);
    }

}
