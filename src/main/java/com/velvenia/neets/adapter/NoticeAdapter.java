/*
 * Declares a RecyclerView adapter for notice rows built from notice_item, with a holder that looks
 * up the avatar, user name, comment, time and content views. getItemCount returns 0 and
 * onBindViewHolder sets nothing, so as shown the list displays no rows and the holder fields are
 * never filled.
 */
package com.velvenia.neets.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.views.CustomView.CircleImageView;

/**
 * 通知
 */

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeItemHolder> {

    @NonNull
    @Override
    public NoticeItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent and, unlike the other adapters here, given no replacement
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_item, null, false);
        NoticeItemHolder holder = new NoticeItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeItemHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Resolves each child view once when the row is created, so later binds can reuse the
     * references.
     */
    static class NoticeItemHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public TextView nameView;
        public TextView commentView;
        public TextView timeView;
        public TextView contentView;

        public NoticeItemHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.userImageView);
            nameView = itemView.findViewById(R.id.tv_ueserName);
            commentView = itemView.findViewById(R.id.tv_Comment);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
