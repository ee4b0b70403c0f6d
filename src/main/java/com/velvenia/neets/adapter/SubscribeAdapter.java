/*
 * Shows up to ten subscribed videos and, once the list reaches ten, a "查看更多" tile with the total
 * count after them. addVideoList trims the list and appends a marker Video titled
 * "SubsecriAdapter"; getItemViewType maps that marker to type 2 and every other item to type 1,
 * and onCreateViewHolder picks the holder from that type. Tapping a video opens its detail page,
 * and tapping the tile opens the full list, either the user's own or another user's when a userId
 * was given.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.inventory.AllSubscribeActivity;
import com.velvenia.neets.activity.personal.AllOthersSubscribeActivity;
import com.velvenia.neets.model.Video;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<Video> videos;
    /**
     * Count from the caller, shown on the tile as given and followed by "条内容".
     */
    private String totalCount;
    private String userId;

    public SubscribeAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Constructor for another user's subscriptions; the userId is passed on when the tile is
     * tapped.
     */
    public SubscribeAdapter(Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_item_activty, null, false);
                viewHolder = new VideoViewHolder(view1);
                break;
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_item2_activty, null, false);
                viewHolder = new MoreViewHolder(view2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            Video video = videos.get(position);
            // Keeps the marker Video from being bound as a normal item.
            if (!video.getTitle().equals("SubsecriAdapter")) {
                String title = video.getTitle();
                ((VideoViewHolder) holder).nameView.setText(title);
                String imageUrl = video.getPhotos();
                Log.i("TAG", "onBindViewHolder: =======" + imageUrl);
                try {
                    // photos holds a JSON object whose "large" field is the cover URL; a null or
                    // malformed value throws JSONException, which is printed, and the cover is
                    // left unset.
                    JSONObject jsonObject = new JSONObject(imageUrl != null ? imageUrl : "");
                    String large = jsonObject.getString("large");
                    Glide.with(activity).load(large).into(((VideoViewHolder) holder).cover);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((VideoViewHolder) holder).titleView.setText(video.getSubTypeTxt());
                ((VideoViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's layout position at tap time, so the video opened
                        // matches the row even if items moved after binding.
                        int layoutPosition = holder.getLayoutPosition();
                        Video video = videos.get(layoutPosition);
                        Intent intent = new Intent(activity, VideoDetailActivity.class);
                        intent.putExtra("VideoId",video.getId());
                        intent.putExtra("VideoName",video.getTitle());
                        activity.startActivity(intent);

                    }
                });
            }
        } else if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).cover.setImageDrawable(activity.getResources().getDrawable(R.mipmap.chakanall));
            ((MoreViewHolder) holder).moreText.setText("查看更多");
            ((MoreViewHolder) holder).countText.setText(totalCount + "条内容");

            ((MoreViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a userId the own-subscriptions screen opens; with one, the
                    // other-user screen receives it as "updateUserId".
                    if (TextUtils.isEmpty(userId)){
                        Intent intent = new Intent(activity, AllSubscribeActivity.class);
                        activity.startActivity(intent);
                    }else {
                        Intent intent = new Intent(activity, AllOthersSubscribeActivity.class);
                        intent.putExtra("updateUserId",userId);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    /**
     * Changes the caller's list in place: with 15 videos, index 10 is removed five times, leaving
     * 10, and the marker makes 11 rows; with exactly 10 the marker is still added; with 9 or fewer
     * the list stays as it is and no tile shows.
     */
    public void addVideoList(ArrayList<Video> videos, String totalCount) {
        this.totalCount = totalCount;
        if (videos.size() >= 10) {
            int num = 10;
            while (num < videos.size()) {
                videos.remove(num);
            }
            Video videoo = new Video();
            videoo.setTitle("SubsecriAdapter");
            videos.add(videoo);
        }
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the marker title gives type 2, the tile; every other video is type 1.
        return videos.get(position).getTitle().equals("SubsecriAdapter") ? 2 : 1;
    }

    /**
     * Tile at the end of the list; its image and texts are set in onBindViewHolder, not taken from
     * the item.
     */
    static class MoreViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView cover;
        public TextView moreText;
        public TextView countText;

        public MoreViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.my_rounded_img);
            moreText = itemView.findViewById(R.id.vieo_name);
            countText = itemView.findViewById(R.id.tv_num);
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView cover;
        public TextView nameView;
        public TextView titleView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.my_rounded_img);
            nameView = itemView.findViewById(R.id.vieo_name);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
