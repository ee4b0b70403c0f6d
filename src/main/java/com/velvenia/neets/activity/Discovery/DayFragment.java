/*
 * Shows one page of recommended videos for a given week in a three-column grid. newInstance stores
 * the week and a second argument in the arguments Bundle, and onCreate reads them back. Each
 * onCreateView reuses the cached root view, binds a fresh adapter to the shared videos list,
 * registers on EventBus and calls loadVideos. The HTTP callback replaces the list contents in
 * place. Subscription and watched events then update one cell or reload the page.
 */
package com.velvenia.neets.activity.Discovery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.DailyRecommendationVideoAdapter;
import com.velvenia.neets.adapter.SubscribeImageClickListener;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.event.MarkWatchedEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoResult;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DayFragment extends Fragment {

    /**
     * Bundle keys that newInstance and onCreate must share; week is stored under the first and the
     * second argument under the second.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RecyclerView recyclerView;
    /**
     * Must hold a decimal integer string, because loadVideos passes it through Integer.valueOf; a
     * null or non-numeric week throws NumberFormatException there.
     */
    private String week;
    private String secondArg;
    /**
     * Neither paging field is changed in this class, so every load asks for page 1 with 10 items
     * and replaces the list instead of appending.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * Passed to the adapter and then mutated in place by loadVideos and SubscribeEvent, each
     * followed by an adapter notify call.
     */
    private ArrayList<Video> videos = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private DailyRecommendationVideoAdapter adapter;
    private View rootView;

    public static DayFragment newInstance(String week, String secondArg) {
        DayFragment fragment = new DayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, week);
        args.putString(ARG_PARAM2, secondArg);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            week = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated once and kept across view recreation; onDestroyView detaches it
        // from its old parent so it can be returned again here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_day, container, false);
        }

        recyclerView = rootView.findViewById(R.id.sun_recyceview);
        // Nested scrolling is turned off for this grid.
        recyclerView.setNestedScrollingEnabled(false);

        // Three columns, laid out vertically and not reversed.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new DailyRecommendationVideoAdapter(getActivity(), videos, 0, week);
        recyclerView.setAdapter(adapter);

        // onCreateView can run again for the same instance while rootView is kept, so registration
        // is guarded; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Each view creation reloads the page.
        loadVideos();
        return rootView;
    }

    private void loadVideos() {

        HttpTask httpTask = new HttpTask(getActivity());
        httpTask.addParam("state", 0);
        httpTask.addParam("order", 2);
        httpTask.addParam("week", Integer.valueOf(week));
        httpTask.addParam("pageNo", pageNo);
        httpTask.addParam("pageSize", pageSize);

        httpTask.execute("https://video-service.example/api/video/searchByES", "GET", new HttpTaskCallBack() {

            @Override
            public void callBack(HttpResult result) {
                // A code of -1 marks a failed call and leads to the generic interface-error toast
                // below.
                if (result.code != -1) {
                    //解析json字符串
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });

                    // An unparseable or empty body yields no result, and the callback returns
                    // without a message.
                    if (baseResult == null) {
                        return;
                    }

                    // Only a business code of "0" counts as success; any other code, including a
                    // missing one, shows the server message.
                    if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                        String data = baseResult.getData();

                        // The data field is itself a JSON string, so it is parsed a second time
                        // into a VideoResult.
                        if (!TextUtils.isEmpty(data)) {
                            VideoResult videoResult = JSON.parseObject(data, new TypeReference<VideoResult>() {
                            });
                            ArrayList<Video> videoList = videoResult.getList();
                            if (videoList != null) {
                                // Contents are replaced rather than appended, because every
                                // request is for page 1.
                                videos.clear();
                                videos.addAll(videoList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // 请求失败
                        if (isAdded() && getActivity() != null) {
                            // The toast is posted only while the fragment is still attached, since
                            // the callback can arrive after it has been detached.
                            Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // 接口调用失败
                    if (isAdded() && getActivity() != null) {
                        Toast.makeText(getActivity(), getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Finds the first video whose id matches the event, copies the new state into it, and redraws
     * only that cell. The loop stops at the first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SubscribeEvent(SubscribeEvent subscribeEvent) {
        String id = subscribeEvent.getVideoid();//视频id
        String state = subscribeEvent.getState();//视频状态

        for (int i = 0, len = videos.size(); i < len; i++) {
            Video video = videos.get(i);
            if (video.getId().equals(id)) {
                video.setOpState(state);
                adapter.notifyItemChanged(i);
                break;
            }
        }
        // Runs whether or not any video matched.
        SubscribeImageClickListener.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView pairs with the guarded register, which
        // may run again while the fragment instance lives.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view that still has a parent cannot be added to a new one, so the cached rootView is
        // removed here before onCreateView hands it out again.
        if (rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MarkWatchedEvent(MarkWatchedEvent markWatchedEvent) {
        // Any watched mark triggers a full reload of page 1.
        if (markWatchedEvent.isWhatched()) {
            loadVideos();
        }
    }

}
