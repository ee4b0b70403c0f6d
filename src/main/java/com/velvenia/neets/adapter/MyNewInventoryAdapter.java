/*
 * Keeps the same four row slots as MyInventoryAdapter: row 0 holds videoList, row 1 CreateList,
 * row 2 collectList and row 3 watchList. Each add method copies its data in, stores a total string
 * and refreshes its row index. Unlike MyInventoryAdapter, getItemCount returns 0 and
 * onBindViewHolder sets nothing, so none of the stored lists or totals reach the screen.
 * onCreateViewHolder reuses MyInventoryAdapter's holder and row layout.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.velvenia.neets.R;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.result.HotListBean;

import java.util.ArrayList;

public class MyNewInventoryAdapter extends VirtualLayoutAdapter {

    private Context context;
    private ArrayList<Video> videoList = new ArrayList<>();
    private ArrayList<Video> watchList = new ArrayList<>();
    private ArrayList<HotListBean> collectList = new ArrayList<>();
    private ArrayList<HotListBean> CreateList = new ArrayList<>();
    private String videoTotal;
    private String watchTotal;
    private String collectTotal;
    private String createTotal;
    private static int firstStyle = 0;
    private static int secondStyle = 1;

    public MyNewInventoryAdapter(@NonNull VirtualLayoutManager layoutManager, Context context) {
        super(layoutManager);
        this.context = context;
    }

    /**
     * datas must not be null, since addAll throws on null; the same rule holds for every add
     * method here.
     */
    public void addVideoList(ArrayList<Video> datas, String videoTotal) {
        this.videoList.clear();
        this.videoList.addAll(datas);
        this.videoTotal = videoTotal;
        notifyItemChanged(0);
    }

    public void addWatchList(ArrayList<Video> datas, String watchTotal) {
        this.watchList.clear();
        this.watchList.addAll(datas);
        this.watchTotal = watchTotal;
        notifyItemChanged(3);
    }

    public void addCollectionDramaList(ArrayList<HotListBean> datas, String collectTotal) {
        this.collectList.clear();
        this.collectList.addAll(datas);
        this.collectTotal = collectTotal;
        notifyItemChanged(2);
    }

    public void addCreateList(ArrayList<HotListBean> datas, String createTotal) {
        this.CreateList.clear();
        this.CreateList.addAll(datas);
        this.createTotal = createTotal;
        notifyItemChanged(1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Builds MyInventoryAdapter's package-private holder from the same my_inventory_list_item
        // layout.
        RecyclerView.ViewHolder holder = new MyInventoryAdapter.VideoScrollViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_inventory_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Reports no rows regardless of what the four lists hold.
        return 0;
    }
}
