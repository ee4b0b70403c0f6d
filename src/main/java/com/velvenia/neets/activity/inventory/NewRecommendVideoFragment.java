/*
 * Loads recommended lists from the recommendation endpoint, 30 per page, and shows them in a
 * three-column grid of HotDramaItem cells. onCreateView resets paging and requests page 1, and a
 * scroll listener requests the next page when the grid reaches the bottom. Two flags gate that
 * listener: loading is true while a request is in flight, and noMore is set once a page comes back
 * empty. Each good page is appended to dramas, and the whole list is rebuilt into tree items and
 * handed to the adapter.
 */
package com.velvenia.neets.activity.inventory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.TreeRecyclerAdapter;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.model.result.VideoSriesResult;
import com.velvenia.neets.util.ListViewUtls;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.recyclerview.ItemHelperFactory;

import java.util.ArrayList;

/**
 * The "推荐" page of the inventory tab: the recommended lists as a three-column grid of
 * HotDramaItem cells; the next page loads when the grid is scrolled to its end.
 */
public class NewRecommendVideoFragment extends Fragment {
    private RecyclerView recyclerView;
    private TreeRecyclerAdapter adapter;
    /**
     * Holds every item loaded so far across pages; the adapter is rebuilt from this whole list
     * each time, not just from the new page.
     */
    private ArrayList<HotListBean> dramas = new ArrayList<>();
    /**
     * Page being requested. The scroll listener increments it before a load, and a failed load
     * decrements it again so the next scroll asks for the same page.
     */
    private int pageNo = 1;
    private int pageSize = 30;
    /**
     * True from the start of loadDramas until its callback runs; this keeps a burst of scroll
     * events from firing several requests.
     */
    private boolean loading;
    /**
     * Set once a page returns no items; after that, scrolling to the end loads nothing.
     */
    private boolean noMore;

    /**
     * Stores the two strings under "param1" and "param2" in the arguments bundle.
     */
    public static NewRecommendVideoFragment newInstance(String param1, String param2) {
        NewRecommendVideoFragment fragment = new NewRecommendVideoFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_recommend_video, container, false);
        recyclerView = rootView.findViewById(R.id.recommend_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new TreeRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Both flags must be false, so only one request runs at a time and none runs after
                // the last page.
                if (!loading && !noMore && ListViewUtls.isSlideToBottom(recyclerView)) {
                    pageNo++;
                    loadDramas();
                }
            }
        });
        // Paging is reset every time the view is created, because dramas lives on the fragment and
        // would otherwise be appended to again when the view is recreated.
        dramas.clear();
        pageNo = 1;
        noMore = false;
        loadDramas();
        return rootView;
    }

    private void loadDramas() {
        loading = true;
        HttpTask httpTask = new HttpTask(getActivity());
        httpTask.addParam("pageNo", pageNo);
        httpTask.addParam("pageSize", pageSize);
        httpTask.execute("https://app.example/api/col-videos-recommend/list", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                // Cleared before the activity check, so paging cannot stay locked when the
                // callback arrives after the fragment is detached.
                loading = false;
                // The fragment may have been detached while the request ran; Toast and getString
                // below need an attached activity.
                if (getActivity() == null) {
                    return;
                }
                // Code -1 marks a failed request; anything else is parsed as the JSON envelope.
                if (result.code != -1) {
                    BaseResult<String> baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                            VideoSriesResult<HotListBean> sriesResult = JSON.parseObject(baseResult.getData(), new TypeReference<VideoSriesResult<HotListBean>>() {
                            });
                            // A missing or empty list counts as the end. For example, with 45
                            // items page 1 gives 30, page 2 gives 15, and page 3 comes back empty
                            // and sets noMore.
                            if (sriesResult != null && sriesResult.getList() != null && sriesResult.getList().size() > 0) {
                                dramas.addAll(sriesResult.getList());
                                adapter.setDatas(ItemHelperFactory.createTreeItemList(dramas, HotDramaItem.class, null));
                            } else {
                                noMore = true;
                            }
                        } else {
                            // Rolls back the increment made by the scroll listener; page 1 is
                            // never lowered below 1.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            Toast.makeText(getActivity(), baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    Toast.makeText(getActivity(), getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
