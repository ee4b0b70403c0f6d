/*
 * Shows two titled sections stacked by a vlayout manager, each holding a nested three-column grid:
 * position 0 lists hot items and every later position lists recommended items. Callers push data
 * through HotDataChanged and DataChangeed, which append to the two backing lists. The hot section
 * refreshes by rebinding position 0, which builds a fresh grid adapter. The recommendation section
 * refreshes through the adapter that the last non-zero bind stored in conadapter.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.velvenia.neets.R;
import com.velvenia.neets.model.result.HotListBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendVideoAdapter extends VirtualLayoutAdapter {

    private Context context;

    /**
     * Both lists only grow: the update methods append and nothing here clears them, so repeated
     * calls accumulate entries.
     */
    private ArrayList<HotListBean> recommendList = new ArrayList<>();
    private ArrayList<HotListBean> hotList = new ArrayList<>();

    public static final int HOTLAYOUT = 0;
    public static final int RECLAYOUT = 1;
    /**
     * Set only when a position other than 0 is bound; until then it is null and DataChangeed
     * stores data without refreshing any view.
     */
    public CommonDramaAdapter conadapter;

    public RecommendVideoAdapter(@NonNull VirtualLayoutManager layoutManager, Context mcontext) {
        super(layoutManager);
        context = mcontext;
    }

    public void DataChangeed(List<HotListBean> list) {
        recommendList.addAll(list);
        if (conadapter != null) {
            conadapter.notifyDataSetChanged();
        }

    }

    public void HotDataChanged(List<HotListBean> list) {
        hotList.addAll(list);
        // Rebinding item 0 makes onBindViewHolder create a new grid adapter over hotList, because
        // the hot grid's adapter is held only in a local variable there.
        notifyItemChanged(0);

    }

    static class RecommendTitleViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView titleView;

        public RecommendTitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.rec_title_tv);
            recyclerView = itemView.findViewById(R.id.conmmon_recycler);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same title-plus-grid layout; only the bound title and
        // backing list differ.
        return new RecommendTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rec_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((RecommendTitleViewHolder) holder).titleView.setText("热门HOT");
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
            ((RecommendTitleViewHolder) holder).recyclerView.setLayoutManager(gridLayoutManager);
            ((RecommendTitleViewHolder) holder).recyclerView.setNestedScrollingEnabled(false);
            CommonDramaAdapter conadapter = new CommonDramaAdapter(context, hotList);
            ((RecommendTitleViewHolder) holder).recyclerView.setAdapter(conadapter);
        } else {
            ((RecommendTitleViewHolder) holder).titleView.setText("大家都在看");
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
            ((RecommendTitleViewHolder) holder).recyclerView.setLayoutManager(gridLayoutManager);
            ((RecommendTitleViewHolder) holder).recyclerView.setNestedScrollingEnabled(false);
            // Replacing the field here means DataChangeed always notifies the grid adapter created
            // by the most recent non-zero bind.
            conadapter = new CommonDramaAdapter(context, recommendList);
            ((RecommendTitleViewHolder) holder).recyclerView.setAdapter(conadapter);
        }
    }

    @Override
    public int getItemCount() {
        // Sums the item counts of all layout helpers registered with the layout manager, e.g. two
        // single-item helpers give 2; with no helpers the count is 0.
        List<LayoutHelper> lh = getLayoutHelpers();
        int count = 0;
        if (null != lh) {
            for (int i = 0; i < lh.size(); i++) {
                int c = lh.get(i).getItemCount();
                count += c;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position other than 0 is a recommendation section.
        if (position == 0) {
            return HOTLAYOUT;
        } else {

            return RECLAYOUT;
        }

    }
}
