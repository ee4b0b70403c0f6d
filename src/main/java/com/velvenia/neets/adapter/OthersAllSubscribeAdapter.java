/*
 * Lists another user's subscribed videos, reusing SubscribeAdapter's VideoViewHolder over the
 * subscribe_item_others_activty layout. The video list arrives only through addVideoList, which
 * takes the caller's list by reference and redraws everything; until then the adapter reports zero
 * rows. Each bind sets the title, an episode-status line chosen from the video's state and
 * subtype, a cover loaded by Glide from the "large" entry of the photos JSON, and the refresh
 * description. Tapping a row opens VideoDetailActivity with the video's id and title.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OthersAllSubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.VideoViewHolder> {
    private Activity activity;
    private ArrayList<Video> videos;
    private String filterType;
    public OthersAllSubscribeAdapter(Activity activity) {
        this.activity = activity;
    }

    public OthersAllSubscribeAdapter(Activity activity, String filterType) {
        this.activity = activity;
        this.filterType = filterType;
    }

    @NonNull
    @Override
    public SubscribeAdapter.VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_item_others_activty, null, false);
        SubscribeAdapter.VideoViewHolder holder = new SubscribeAdapter.VideoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubscribeAdapter.VideoViewHolder holder, final int position) {
        final Video video = videos.get(position);
        String name = video.getTitle();
        // Limits the title's width to 12 ems so long names cannot widen the card.
        holder.nameView.setMaxEms(12);
        holder.nameView.setText(name);
        // tv_title2 is looked up on every bind because the shared holder has no field for it.
        TextView tv_title2 = holder.itemView.findViewById(R.id.tv_title2);
        tv_title2.setMaxEms(12);
        // State "2" gets the not-yet-aired wording. A null subtype falls through to the last
        // branch.
        if (StringUtil.isNotEmpty(video.getState()) && video.getState().equals("2")) {
            if ("movie".equals(video.getSubtype())) {
                tv_title2.setText("未开播/共1集");
            } else if ("tv".equals(video.getSubtype()) || "animation".equals(video.getSubtype()) || "variety".equals(video.getSubtype())) {
                if (StringUtil.isNotEmpty(video.getCurrentSeries()) && StringUtil.isNotEmpty(video.getEpisodesCount())) {
                    // Counts may arrive as decimal text: parsing as a double and truncating turns
                    // "24.0" into 24, a value of -1 is shown as 1, and non-numeric text throws
                    // NumberFormatException out of the bind.
                    int i = new Double(Double.parseDouble(video.getEpisodesCount())).intValue();
                    if (i == -1) {
                        i = 1;
                    }
                    tv_title2.setText("未开播/共" + i + "集");
                }
            } else {
                // Other subtypes show only the plain label, and only when an episode count is
                // present; otherwise tv_title2 keeps the text of whatever this recycled row showed
                // before.
                if (StringUtil.isNotEmpty(video.getEpisodesCount())) {
                    tv_title2.setText("未开播");
                }
            }
        } else {
            if ("movie".equals(video.getSubtype())) {
                tv_title2.setText("共1集");
            } else if ("tv".equals(video.getSubtype()) || "animation".equals(video.getSubtype()) || "variety".equals(video.getSubtype())) {
                // Worked example: currentSeries "12" and episodesCount "24" produce 更新至12集/共24集;
                // if either field is empty, the line is left unchanged.
                if (StringUtil.isNotEmpty(video.getCurrentSeries()) && StringUtil.isNotEmpty(video.getEpisodesCount())) {
                    int j = new Double(Double.parseDouble(video.getCurrentSeries())).intValue();
                    if (j == -1) {
                        j = 1;
                    }
                    int i = new Double(Double.parseDouble(video.getEpisodesCount())).intValue();
                    if (i == -1) {
                        i = 1;
                    }
                    tv_title2.setText("更新至" + j + "集/共" + i + "集");
                }

            } else {
                if (StringUtil.isNotEmpty(video.getEpisodesCount())) {
                    int i = new Double(Double.parseDouble(video.getEpisodesCount())).intValue();
                    if (i == -1) {
                        i = 1;
                    }
                    tv_title2.setText("共" + i + "集");
                }
            }
        }
        String photos = video.getPhotos();
        Log.i("TAG", "onBindViewHolder: =======" + photos);
        try {
            // A null photos string becomes "", which JSONObject rejects with a JSONException, so
            // no cover is loaded; a missing "large" key throws the same way and ends in the same
            // catch.
            JSONObject jsonObject = new JSONObject(photos != null ? photos : "");
            String large = jsonObject.getString("large");
            Glide.with(activity).load(large).into(holder.cover);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The description is concatenated as it is, so a null value shows as "null" followed by
        // the suffix.
        holder.titleView.setText(video.getRefreshDesc() + "更新");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; addVideoList triggers a full rebind,
                // which refreshes that position.
                Video video2 = videos.get(position);

                Intent intent = new Intent(activity, VideoDetailActivity.class);
                intent.putExtra("VideoId", video2.getId());
                intent.putExtra("VideoName", video2.getTitle());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it show after the next notify.
     */
    public void addVideoList(ArrayList<Video> videoLists) {

        this.videos = videoLists;
        notifyDataSetChanged();
    }
}
