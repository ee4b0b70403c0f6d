/*
 * addVideoList swaps in a whole list and redraws every row; until it is called, beans is null and
 * there are no rows. Each bind hides the end button, sets the title, and sets a remark line,
 * falling back to a count text when the remark is missing. It then gives the row's horizontal
 * strip a new MySubscribeInfoAdapter fed with the series, the count and the list id. Tapping the
 * row opens DramaSheetActivity with "ID" and "FLG"="1".
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.model.MyVideoSriesResult;

import java.util.List;

/**
 * Rows of the user's lists, each with a horizontal strip of its series (MySubscribeInfoAdapter).
 * Its row holder is shared by MyHouseAdapter, OthersHouseAdapter and OthersSubscribeAdapter.
 */
public class MySubscribeAdapter extends RecyclerView.Adapter<MySubscribeAdapter.MySubscribeViewHolder> {

    private Activity activity;

    /**
     * The caller's list, held by reference; it is null until addVideoList.
     */
    private List<MyVideoSriesResult.ListBean> beans;

    public MySubscribeAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public MySubscribeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, which drops the root's XML layout params. The
        // next line sets match-parent width and wrap-content height so the row still spans the
        // list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_subscribe_item_activty, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MySubscribeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MySubscribeViewHolder holder, int position) {
        final MyVideoSriesResult.ListBean bean = beans.get(position);
        // Always hidden for these rows; the other adapters that share this holder set the button
        // themselves.
        holder.moreButton.setVisibility(View.GONE);
        holder.titleText.setText(bean.getTitle());
        // The count text is used when the remark is null, empty or the literal string "null".
        // Example: a remark of "null" with seriesCount 12 shows "12条内容".
        if (TextUtils.isEmpty(bean.getRemark()) || bean.getRemark().equals("null")) {
            holder.remarkText.setText(bean.getSeriesCount() + "条内容");
        } else {
            holder.remarkText.setText(bean.getRemark());
        }
        // A new layout manager and inner adapter are made on every bind, so a recycled row never
        // keeps the previous list's series.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        MySubscribeInfoAdapter adapter = new MySubscribeInfoAdapter(activity);
        holder.recyclerView.setAdapter(adapter);
        adapter.addVideoList(bean.getSeriesVos(), bean.getSeriesCount(), bean.getId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DramaSheetActivity.class);
                intent.putExtra("ID", bean.getId());
                intent.putExtra("FLG", "1");
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    /**
     * Replaces the held list rather than appending to it, then redraws all rows.
     */
    public void addVideoList(List<MyVideoSriesResult.ListBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * Row of my_subscribe_item_activty. The callers name the same views differently: title and
     * titleText are the list title; moreButton, collectButton and actionButton are the one button
     * at the row's end (hidden for one's own lists, "收藏"/"已收藏" for other users' lists).
     */
    public static class MySubscribeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView title;
        public TextView remarkText;
        public TextView moreButton;
        public TextView collectButton;
        public TextView actionButton;
        public RecyclerView recyclerView;

        public MySubscribeViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            // The aliases are separate fields read once here, so the same view is reachable under
            // each name the callers use.
            title = titleText;
            remarkText = itemView.findViewById(R.id.tv_describe);
            moreButton = itemView.findViewById(R.id.btn_colect);
            collectButton = moreButton;
            actionButton = moreButton;
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
