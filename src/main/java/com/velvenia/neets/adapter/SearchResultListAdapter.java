/*
 * Shows video search results as rows of a vlayout VirtualLayoutAdapter, one per Video in the list
 * passed in. Each bind parses the video's photos JSON string into a Photo on the calling thread
 * and loads its large image through GlideCacheUtil. It then copies title, rating, subscriber
 * count, mainland release date and episode count into the row's text views. The list is held as
 * passed, so the caller must notify the adapter after changing it.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.model.Photo;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.util.GlideCacheUtil;

import java.util.ArrayList;

public class SearchResultListAdapter extends VirtualLayoutAdapter {
    /**
     * The constructor swaps this for the caller's list object, which is not copied.
     */
    private ArrayList<Video> videos = new ArrayList<>();
    private Context context;

    public SearchResultListAdapter(@NonNull VirtualLayoutManager layoutManager, Context context, ArrayList<Video> videos) {
        super(layoutManager);
        this.context = context;
        this.videos = videos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        VideoViewHolder viewHolder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listview_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // getItemCount returns this same size, so with an empty list no bind is asked for.
        if (videos.size() != 0) {
            Video videoBean = videos.get(i);
            Photo photo = JSON.parseObject(videoBean.getPhotos(), new TypeReference<Photo>() {
            });
            // A null Photo leaves logo null, and the image load below is skipped.
            String logo = photo == null ? null : photo.getLarge();
            // Without a large-image URL no load starts and the ImageView keeps whatever it showed
            // last.
            if (!TextUtils.isEmpty(logo)) {
                GlideCacheUtil.getInstance().loadImage(context, logo, ((VideoViewHolder) holder).logoImage);
            }
            ((VideoViewHolder) holder).titleText.setText(videoBean.getTitle());
            ((VideoViewHolder) holder).ratingText.setText(videoBean.getRating());
            ((VideoViewHolder) holder).subscribeNumText.setText(videoBean.getSubscribeNum());
            ((VideoViewHolder) holder).pubInfoText.setText(videoBean.getMainlandPubdate());
            ((VideoViewHolder) holder).episodesCountText.setText(videoBean.getEpisodesCount());
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImage, subscribeIcon;
        TextView titleText, ratingText, subscribeNumText, pubInfoText, episodesCountText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.videoLogoImageView);
            titleText = itemView.findViewById(R.id.titleTextView);
            ratingText = itemView.findViewById(R.id.ratingTextView);
            subscribeNumText = itemView.findViewById(R.id.subscribeNumTextView);
            pubInfoText = itemView.findViewById(R.id.pubInfoTextView);
            episodesCountText = itemView.findViewById(R.id.episodesCountTextView);
            subscribeIcon = itemView.findViewById(R.id.image_subscribe);
        }
    }
}
