/*
 * Builds the "my inventory" page as one RecyclerView whose MyInventoryAdapter has four sections:
 * subscriptions, created lists, collected lists and recently watched. Each section is filled by
 * its own GET request. The requests are independent, so sections fill in whatever order their
 * responses arrive, and each callback either hands its list and total to the adapter or marks that
 * section empty. EventBus events from other screens reload only the sections they affect, and
 * pull-to-refresh reloads all four. Taps reported by the adapter through AllClickListener open the
 * matching activities, and one activity result makes the host MainFrameActivity switch fragments.
 */
package com.velvenia.neets.activity.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.velvenia.neets.adapter.MyInventoryAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.event.AddItemSuccessEvent;
import com.velvenia.neets.model.event.CollectionDramaEvent;
import com.velvenia.neets.model.event.CreateDramaEvent;
import com.velvenia.neets.model.event.DeleteEvent;
import com.velvenia.neets.model.event.EditDramaSheetEvent;
import com.velvenia.neets.model.event.MarkWatchedEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.SubscribeBean;
import com.velvenia.neets.model.result.VideoResult;
import com.velvenia.neets.model.result.VideoSriesResult;
import com.velvenia.neets.util.DimenUtil;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInventoryFragment extends Fragment implements MyInventoryAdapter.AllClickListener {
    private RecyclerView recyclerView;
    private MyInventoryAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * This list is never reassigned, so the adapter and SubscribeEvent always work on this one
     * instance.
     */
    private ArrayList<SubscribeBean.ListBean> subscribeList = new ArrayList<>();
    /**
     * Subscription count kept as a string: null before the first successful load, "0" after an
     * empty one, and lowered by one in SubscribeEvent.
     */
    private String subscribeTotal;
    private String firstArg;
    private String secondArg;

    public MyInventoryFragment() {
    }

    /**
     * The two strings are stored under param1 and param2 and read back in onCreate, so they
     * survive the fragment being recreated from its arguments.
     */
    public static MyInventoryFragment newInstance(String param1, String param2) {
        MyInventoryFragment fragment = new MyInventoryFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_inventory, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_inventory_recycler);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.inventory_swiprefresh);
        // setupViews must run before the four requests because their callbacks write into the
        // adapter it creates.
        setupViews();
        getMySubscribe();
        getCreateList();
        getCollectionDrama();
        getWatchedList();
        return rootView;
    }

    private void setupViews() {
        // The check is needed because onCreateView can run again for this instance, and EventBus
        // throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //点击事件接口回调
        MyInventoryAdapter.setAllClickListener(this);
        //下拉刷新
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                //延迟刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //订阅内容
                        getMySubscribe();
                        //创建清单
                        getCreateList();
                        //收藏清单
                        getCollectionDrama();
                        //刷新最近看过
                        getWatchedList();
                        // The spinner stops right after the four requests are sent, not when their
                        // responses arrive, so sections may still change after it disappears.
                        refreshLayout.setRefreshing(false);
                    }
                }, 1200);
            }
        });

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        // The vlayout helpers below need a VirtualLayoutManager, and the same instance is handed
        // to the adapter's constructor.
        recyclerView.setLayoutManager(layoutManager);

        //创建具体界面内容
        List<LayoutHelper> helpers = new LinkedList<>();
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // A single linear helper with a fixed count of 4 and a 12dp gap lays out the adapter's
        // items.
        linearLayoutHelper.setItemCount(4);
        linearLayoutHelper.setDividerHeight(DimenUtil.dip2px(getActivity(), 12));
        helpers.add(linearLayoutHelper);

        adapter = new MyInventoryAdapter(layoutManager, getActivity());

        adapter.setLayoutHelpers(helpers);

        recyclerView.setAdapter(adapter);
    }

    public void getMySubscribe() {
        HttpTask task = new HttpTask(getActivity());
        task.execute("https://app.video-service.example/subscribe-logs", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(final HttpResult result) {
                // A code of -1 marks a failed request. The toast is skipped once the fragment is
                // detached, because getActivity then returns null.
                if (result.code != -1) {
                    //执行回调结果
                    SubscribeBean subscribeBean = JSON.parseObject(result.result, new TypeReference<SubscribeBean>() {
                    });

                    // If parsing yields null, the section, subscribeList and subscribeTotal all
                    // stay as they were.
                    if (subscribeBean != null) {
                        List<SubscribeBean.ListBean> list = subscribeBean.getList();
                        if (list != null && list.size() > 0) {
                            // The list is refilled in place and handed to the adapter.
                            // SubscribeEvent later removes items from this same list. On an empty
                            // response, the list and subscribeTotal are cleared.
                            subscribeList.clear();
                            subscribeList.addAll(list);
                            subscribeTotal = String.valueOf(subscribeBean.getTotal());
                            adapter.addVideoList(subscribeList, subscribeTotal);
                        } else {
                            subscribeList.clear();
                            subscribeTotal = "0";
                            adapter.setNoVideoData();
                        }
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void getWatchedList() {
        HttpTask task = new HttpTask(getActivity());
        task.execute("https://video-service.example/api/video/reach/1/10", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(final HttpResult result) {
                if (result.code != -1) {
                    // This endpoint wraps its payload: BaseResult carries a code, a message and
                    // data, and data is itself a JSON string that is parsed a second time below.
                    BaseResult resultCode = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (resultCode != null) {
                        // Only the code "0" counts as success; any other code, including an empty
                        // one, shows the server's message instead.
                        if (StringUtil.isNotEmpty(resultCode.getCode()) && resultCode.getCode().equals("0")) {
                            String data = (String) resultCode.getData();
                            // An empty data string changes nothing, so the section keeps whatever
                            // it showed before.
                            if (!TextUtils.isEmpty(data)) {
                                //解析数据
                                VideoResult videoResult = JSON.parseObject(data, new TypeReference<VideoResult>() {
                                });
                                // The raw list and the parsed total go to the adapter as returned;
                                // an empty or missing list switches the section to its no-data
                                // state.
                                ArrayList list = videoResult.getList();
                                if (list != null && list.size() > 0) {
                                    adapter.addWatchList(list, videoResult.getTotal());
                                } else {
                                    adapter.setNoWatchedData();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), resultCode.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void getCollectionDrama() {
        HttpTask task = new HttpTask(getActivity());
        // Uses the same envelope and checks as getWatchedList, but data parses into a
        // VideoSriesResult of HotListBean and feeds the collected-lists section.
        task.execute("https://video-service.example/api/col-videos/favorite-list", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(final HttpResult result) {
                if (result.code != -1) {
                    BaseResult resultCode = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (resultCode != null) {
                        if (StringUtil.isNotEmpty(resultCode.getCode()) && resultCode.getCode().equals("0")) {
                            String data = (String) resultCode.getData();
                            if (!TextUtils.isEmpty(data)) {
                                VideoSriesResult videosResult = JSON.parseObject(data, new TypeReference<VideoSriesResult<HotListBean>>() {
                                });
                                ArrayList<HotListBean> list = videosResult.getList();
                                if (list != null && list.size() > 0) {
                                    adapter.addCollectionDramaList(list, videosResult.getTotal());
                                } else {
                                    adapter.setNoCollectionData();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), resultCode.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void getCreateList() {
        HttpTask task = new HttpTask(getActivity());
        // Follows the same flow as getCollectionDrama against the created-lists endpoint; results
        // go to addCreateList or setNOCreateData.
        task.execute("https://video-service.example/api/col-videos/list", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(final HttpResult result) {
                if (result.code != -1) {
                    BaseResult resultCode = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (resultCode != null) {
                        if (StringUtil.isNotEmpty(resultCode.getCode()) && resultCode.getCode().equals("0")) {
                            String data = (String) resultCode.getData();
                            if (!TextUtils.isEmpty(data)) {
                                Log.i("TAG", "callBack:=== " + data);
                                VideoSriesResult videosResult = JSON.parseObject(data, new TypeReference<VideoSriesResult<HotListBean>>() {
                                });
                                ArrayList<HotListBean> list = videosResult.getList();
                                if (list != null && list.size() > 0) {
                                    adapter.addCreateList(list, videosResult.getTotal());
                                } else {
                                    adapter.setNOCreateData();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), resultCode.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    //订阅状态变化的监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SubscribeEvent(SubscribeEvent subscribeEvent) {
        // A null or empty state falls through to a full reload. State "0" also reloads, "1" edits
        // the local list without a request, and any other state does nothing.
        if (StringUtil.isNotEmpty(subscribeEvent.getState())) {
            if (subscribeEvent.getState().equals("0")) {
                getMySubscribe();
            } else if (subscribeEvent.getState().equals("1")) {
                for (SubscribeBean.ListBean listBean : subscribeList) {
                    // For example, with subscribeTotal "5" and a matching video id, the item is
                    // removed and the total becomes "4".
                    if (listBean.getId().equals(subscribeEvent.getVideoid())) {
                        subscribeList.remove(listBean);
                        subscribeTotal = String.valueOf(Integer.valueOf(subscribeTotal) - 1);
                        // Breaking right after remove keeps the for-each from stepping its
                        // iterator over a list it has just changed, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
                // This needs subscribeTotal from an earlier load; Integer.valueOf throws while it
                // is null. The total drops by one only when an id matched.
                adapter.addVideoList(subscribeList, subscribeTotal);
            }
        } else {
            getMySubscribe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MarkWatchedEvent(MarkWatchedEvent markWatchedEvent) {
        // A watched mark reloads the subscription and recently watched sections and leaves the
        // created and collected sections alone.
        if (markWatchedEvent.isWhatched()) {
            getMySubscribe();
            getWatchedList();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CollectionDramaEvent(CollectionDramaEvent dramaEvent) {
        // Reloads on every event without reading any flag, unlike the handlers below that test a
        // boolean first.
        getCollectionDrama();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EditDramaSheetEvent(EditDramaSheetEvent sheetEvent) {
        getCreateList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeleteEvent(DeleteEvent deleteEvent) {
        // A delete reloads both list sections, created and collected; subscriptions and recently
        // watched stay as they are.
        if (deleteEvent.isDelete()) {
            getCreateList();
            getCollectionDrama();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CreateDramaEvent(CreateDramaEvent createDramaEvent) {
        if (createDramaEvent.isCreate()) {
            // Creating a list, like adding an item below, touches only the created-lists section,
            // so only that request runs.
            getCreateList();
        }
    }

    //添加视频到清单页的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddItemSuccess(AddItemSuccessEvent addItemSuccessEvent) {
        if (addItemSuccessEvent.isAddSuccess()) {
            getCreateList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from MyDramaClickListener's AllDramaSheetActivity launch. When that
        // screen returns result 1, the host must be a MainFrameActivity, or the cast throws.
        if (requestCode == 1 && resultCode == 1) {
            MainFrameActivity activity = (MainFrameActivity) getActivity();
            activity.swichfragemnt();
        }
    }


    @Override
    public void AllSubClickListener() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AllSubscribeActivity.class);
        // onActivityResult does not handle request code 0, so this screen's result is ignored.
        startActivityForResult(intent, 0);
    }

    @Override
    public void MyDramaClickListener(String drawName) {
        // Only a name exactly equal to (创建清单) opens the create screen. Any other name, including
        // null, opens all created lists in Create mode with request code 1.
        if (StringUtil.isNotEmpty(drawName) && drawName.equals("(创建清单)")) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), CreateNewDramaActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AllDramaSheetActivity.class);
            intent.putExtra("FLG", "Create");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void MyCollectClickListener() {
        // The Collect and Watched screens are started without a request code, so they send no
        // result back here.
        Intent intent = new Intent();
        intent.setClass(getActivity(), AllDramaSheetActivity.class);
        intent.putExtra("FLG", "Collect");
        startActivity(intent);
    }

    @Override
    public void MyWatchedClickListener() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AllWatchedActivity.class);
        intent.putExtra("FLG", "Watched");
        startActivity(intent);
    }

}
