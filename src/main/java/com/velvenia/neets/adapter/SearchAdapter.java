/*
 * Starts with an empty list so the adapter can be attached before data arrives. addData swaps in
 * the caller's list by reference and redraws. Each bind writes "#" plus the topic name and the
 * join count, and sets the image's visibility both ways so a recycled row never keeps a stale
 * state. The row's SearchKeyWord is captured for its click.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.SearchKeyWord;
import com.velvenia.neets.util.GlideCacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic rows (image, "#name", join count) for the topic picker. addData shows the given list in
 * place of the previous one; a tap hands the row's SearchKeyWord to the click listener.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.TopicViewHolder> {

    private Activity activity;
    /**
     * Starts as an empty list so getItemCount works before addData. After addData it is whatever
     * list the caller passed.
     */
    private List<SearchKeyWord> keyWords = new ArrayList<>();
    private AdapterClickListener clickListener;

    public SearchAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setAdapterClickListener(AdapterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list must not be null, because getItemCount calls size() on it directly.
     */
    public void addData(List<SearchKeyWord> keyWords) {
        this.keyWords = keyWords;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        final SearchKeyWord keyWord = keyWords.get(position);
        // Example: a topic named "movie" shows as "#movie".
        holder.nameText.setText("#" + keyWord.getTopicName());
        holder.joinCountText.setText(keyWord.getJoinCount());
        // TextUtils.isEmpty is true for both null and "", so either hides the image.
        if (TextUtils.isEmpty(keyWord.getImageUrl())) {
            holder.topicImage.setVisibility(View.GONE);
        } else {
            // It is made visible again explicitly because a recycled holder may have been hidden
            // by an earlier row.
            holder.topicImage.setVisibility(View.VISIBLE);
            GlideCacheUtil.getInstance().loadImage(activity, keyWord.getImageUrl(), holder.topicImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener has been set, taps do nothing.
                if (clickListener != null) {
                    clickListener.ClickItem(v, keyWord);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return keyWords.size();
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        ImageView topicImage;
        TextView nameText;
        TextView joinCountText;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicImage = itemView.findViewById(R.id.img_topic);
            nameText = itemView.findViewById(R.id.tv_topic_name);
            joinCountText = itemView.findViewById(R.id.tv_join_count);
        }
    }
}
