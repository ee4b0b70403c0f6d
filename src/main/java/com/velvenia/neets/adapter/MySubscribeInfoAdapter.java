/*
 * Shows one subscription's episodes as a grid of cover-and-title tiles, plus an optional trailing
 * "more" tile. addVideoList stores the list, total count and drama id. When the total is above 10,
 * it also appends a placeholder bean titled "MySubsc" to that list. getItemViewType turns the
 * placeholder into view type 1 and every other bean into type 0. Binding then opens
 * VideoDetailActivity from an episode tile, or DramaSheetActivity from the "more" tile.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.model.MyVideoSriesResult;

import java.util.List;

public class MySubscribeInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until addVideoList is first called, so getItemCount reports 0 until then; it is
     * the caller's list itself, including any appended placeholder.
     */
    private List<MyVideoSriesResult.ListBean.SeriesVosBean> seriesList;
    private Activity activity;
    /**
     * Passed as the "ID" extra when the "more" tile opens DramaSheetActivity.
     */
    private String dramaId;
    /**
     * Total episode count reported by the caller, which can be larger than the list; it decides
     * whether the "more" tile exists and is shown as its label.
     */
    private int seriesCount;
    public MySubscribeInfoAdapter(Activity activity) {
        this.activity = activity;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                // Both view types reuse the holder classes declared in SubscribeAdapter, so these
                // layouts must contain the views those holders look up.
                View view0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_item_activty, null, false);
                SubscribeAdapter.VideoViewHolder seriesHolder = new SubscribeAdapter.VideoViewHolder(view0);
                holder = seriesHolder;
                break;
            case 1:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_item2_activty, null, false);
                SubscribeAdapter.MoreViewHolder moreHolder = new SubscribeAdapter.MoreViewHolder(view2);
                holder = moreHolder;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SubscribeAdapter.VideoViewHolder) {
            // Guards against the placeholder. getItemViewType already sends the placeholder to
            // view type 1, so it never reaches a VideoViewHolder.
            if (!seriesList.get(position).getTitle().equals("MySubsc")) {
                final MyVideoSriesResult.ListBean.SeriesVosBean bean = seriesList.get(position);
                String url = bean.getImageUrl();
                Glide.with(activity)
                        .load(url)
                        .into(((SubscribeAdapter.VideoViewHolder) holder).cover);
                String name = bean.getTitle();
                ((SubscribeAdapter.VideoViewHolder) holder).nameView.setText(name);

                /**
                 * item点击事件
                 */
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is read again when the click happens rather than taken from bind
                        // time, so the extras match the row's current position.
                        int position = holder.getLayoutPosition();
                        MyVideoSriesResult.ListBean.SeriesVosBean bean = seriesList.get(position);
                        Intent intent = new Intent(activity, VideoDetailActivity.class);
                        intent.putExtra("VideoId", bean.getId());
                        intent.putExtra("VideoName", bean.getTitle());
                        activity.startActivity(intent);
                    }
                });
            }
        } else if (holder instanceof SubscribeAdapter.MoreViewHolder) {
            ((SubscribeAdapter.MoreViewHolder) holder).cover.setImageResource(R.mipmap.chakanall);
            ((SubscribeAdapter.MoreViewHolder) holder).moreText.setText("");
            ((SubscribeAdapter.MoreViewHolder) holder).countText.setText(seriesCount + "条内容");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // FLG is always "1" from this screen, and ID is whatever dramaId the last
                    // addVideoList call supplied.
                    intent.putExtra("ID", dramaId);
                    intent.putExtra("FLG", "1");
                    intent.setClass(activity, DramaSheetActivity.class);
                    activity.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return seriesList == null ? 0 : seriesList.size();
    }

    public void addVideoList(List<MyVideoSriesResult.ListBean.SeriesVosBean> seriesList, int seriescount, String dramaId) {
        this.seriesCount = seriescount;
        this.dramaId = dramaId;
            // Example: 10 beans with a total of 25 become 11 items, and position 10 becomes the
            // "more" tile. With a total of 10 or less, no tile is added. The bean is appended to
            // the caller's list object, so the caller sees the extra entry.
            if (seriescount > 10) {
            MyVideoSriesResult.ListBean.SeriesVosBean bean = new MyVideoSriesResult.ListBean.SeriesVosBean();
            bean.setTitle("MySubsc");
            seriesList.add(bean);
        }
        this.seriesList = seriesList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The title test is the only thing that marks the placeholder, so each bean needs a
        // non-null title here.
        int viewType = seriesList.get(position).getTitle().equals("MySubsc") ? 1 : 0;
        return viewType;
    }
}
