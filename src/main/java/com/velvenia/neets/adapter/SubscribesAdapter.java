/*
 * Lists subscription entries with title, date, series name and image, and opens an entry's video
 * detail page when its row is tapped. addData replaces the whole list and refreshes every row.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.model.communitybean.SubscribesBean;
import com.velvenia.neets.util.DateUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SubscribesAdapter extends RecyclerView.Adapter<SubscribesAdapter.SubscribeViewHolder> {

    private List<SubscribesBean.ListBean> items;
    private Activity activity;

    public SubscribesAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the given list itself, so any later changes the caller makes to it show on the next
     * bind.
     */
    public void addData(List<SubscribesBean.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SubscribeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscrines_item, parent, false);
        return new SubscribeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubscribeViewHolder holder, int position) {
        final SubscribesBean.ListBean listBean = items.get(position);
        final String title = listBean.getTitle();
        long time = listBean.getTime();
        holder.nameView.setText(title);
        // The time is passed to DateUtil as its decimal string with the pattern yyyy-MM-dd, so
        // only the day is shown, not the time of day.
        String date = DateUtil.timeStamp2Date("" + time, "yyyy-MM-dd");
        holder.timeView.setText(date);
        holder.seriesView.setText(listBean.getSeriesName());
        // Glide is tied to the activity and loads the entry's image URL straight into the rounded
        // view.
        Glide.with(activity).load(listBean.getImageUrl()).into(holder.imageView);
        // The listener captures listBean and title from this bind, so a tap opens the entry bound
        // at that time; the detail page receives resourceId as "VideoId" and the title as
        // "VideoName".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, VideoDetailActivity.class);
                intent.putExtra("VideoId",listBean.getResourceId());
                intent.putExtra("VideoName",title);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list before addData counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Finds its views once for each inflated row, so binding only sets values.
     */
    static class SubscribeViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private RoundedImageView imageView;
        private TextView nameView;
        private TextView seriesView;
        private RelativeLayout layout;

        public SubscribeViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            imageView = itemView.findViewById(R.id.my_imgview);
            nameView = itemView.findViewById(R.id.tv_name);
            seriesView = itemView.findViewById(R.id.tv_few);
            layout = itemView.findViewById(R.id.relative_layout);
        }
    }
}
