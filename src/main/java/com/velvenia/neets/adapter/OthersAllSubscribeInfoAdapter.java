/*
 * Shows the series of a drama sheet as video cards and, when the sheet reports 10 or more entries
 * in total, adds a trailing view-all card. addVideoList stores the total and the sheet id, appends
 * a marker bean whose title is the class name, and publishes the list. getItemViewType recognises
 * that marker by its title and picks the MoreViewHolder layout for it; every other row uses
 * SubscribeAdapter.VideoViewHolder. Video cards open VideoDetailActivity, and the view-all card
 * opens DramaSheetActivity with the sheet id and flag "1".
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
import com.velvenia.neets.model.OthersVideoSriesResult;
import com.velvenia.neets.model.OthersVideoSriesResult.DataBean.ListBean.SeriesVosBean;

import java.util.List;

public class OthersAllSubscribeInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<SeriesVosBean> seriesList;
    private int totalCount;
    private String sheetId;

    public OthersAllSubscribeInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types other than 0 and 1 would return null, but getItemViewType only produces those
        // two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_item_activty, null, false);
                holder = new SubscribeAdapter.VideoViewHolder(view);
                break;
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_item2_activty, null, false);
                holder = new SubscribeAdapter.MoreViewHolder(view1);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, fixed by the view type, selects which branch binds the row.
        if (holder instanceof SubscribeAdapter.VideoViewHolder) {
            final SeriesVosBean bean = seriesList.get(position);
            String imageUrl = bean.getImageUrl();
            Glide.with(activity).load(imageUrl).into(((SubscribeAdapter.VideoViewHolder) holder).cover);
            String title = bean.getTitle();
            ((SubscribeAdapter.VideoViewHolder) holder).nameView.setText(title);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so the click follows the row even if its
                    // position changed without a rebind.
                    int itemPosition = holder.getLayoutPosition();
                    SeriesVosBean video = seriesList.get(itemPosition);
                    Intent intent = new Intent(activity, VideoDetailActivity.class);
                    intent.putExtra("VideoId", video.getId());
                    intent.putExtra("VideoName", video.getTitle());
                    activity.startActivity(intent);
                }
            });
        } else if (holder instanceof SubscribeAdapter.MoreViewHolder) {
            ((SubscribeAdapter.MoreViewHolder) holder).cover.setImageResource(R.mipmap.chakanall);
            ((SubscribeAdapter.MoreViewHolder) holder).moreText.setText("");
            ((SubscribeAdapter.MoreViewHolder) holder).countText.setText(totalCount + "条内容");
            // The count line shows the total passed to addVideoList, for example 25 as 25条内容, not
            // the number of visible cards.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("ID", sheetId);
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

    /**
     * Appends the marker to the caller's list itself; for example, count 25 with 10 beans gives 11
     * rows, while count 9 gives the beans alone.
     */
    public void addVideoList(List<SeriesVosBean> seriesVosBeans, int count, String id) {

        totalCount = count;
        sheetId = id;
        if (count >= 10) {
            OthersVideoSriesResult.DataBean.ListBean.SeriesVosBean bean = new OthersVideoSriesResult.DataBean.ListBean.SeriesVosBean();
            bean.setTitle("OthersAllSubscribeInfoAdapter");
            seriesVosBeans.add(bean);
        }
        this.seriesList = seriesVosBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each bean needs a non-null title, since equals is called on it; a real series titled
        // like the marker would also be shown as the view-all card.
        if (seriesList.get(position).getTitle().equals("OthersAllSubscribeInfoAdapter")) {
            return 1;
        } else {
            return 0;
        }
    }
}
