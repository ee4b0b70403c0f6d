/*
 * Binds a caller-supplied list of reply beans to rows. addNoteiID supplies parentName, which
 * onBindViewHolder compares with each reply's repliedName to decide whether to add the "回复"
 * prefix, so it should be set before data is shown. While parentName is still null, every reply
 * with a non-empty repliedName gets the prefix. Row taps go to an optional ReplyListener with the
 * tapped reply.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.CommentAllBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies under one comment: avatar, name, text and time per row. A reply to someone other
 * than the comment's author reads "回复 name: text". Tapping a row asks the screen to reply to it.
 */
public class CommentAllAdapter extends RecyclerView.Adapter<CommentAllAdapter.ReplyViewHolder> {

    private Activity activity;
    /**
     * Starts empty, so the adapter shows no rows before addData is called.
     */
    private List<CommentAllBean.SumCommentsBean> comments = new ArrayList<>();
    private String noteId;
    /**
     * Name of the author of the comment these replies belong to.
     */
    private String parentName;
    private ReplyListener replyListener;

    public CommentAllAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both values are stored only. Call this before rows bind, since parentName affects the text
     * of each row.
     */
    public void addNoteiID(String noteId, String parentName) {
        this.noteId = noteId;
        this.parentName = parentName;
    }

    /**
     * Keeps the caller's list, so later changes to it show after a notify.
     */
    public void addData(List<CommentAllBean.SumCommentsBean> comments) {
        this.comments = comments;
        // Redraws every row for the new list.
        notifyDataSetChanged();
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates one row view from its layout for each new holder.
        return new ReplyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_all_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        // Final so the click listener below can hand this exact reply to the listener.
        final CommentAllBean.SumCommentsBean comment = comments.get(position);
        GlideCacheUtil.getInstance().loadUserImage(activity, comment.getAvter(), holder.avatarImage);
        holder.nameText.setText(comment.getReplyName());
        String repliedName = comment.getRepliedName();
        // Example: with parentName "A", a reply to "B" reads "回复 B: text". A reply to "A", or one
        // with no replied name, shows just the text.
        if (StringUtil.isNotEmpty(repliedName) && !repliedName.equals(parentName)) {
            holder.contentText.setText("回复 " + repliedName + ": " + comment.getContent());
        } else {
            holder.contentText.setText(comment.getContent());
        }
        holder.timeText.setText(comment.getCommentTime());
        // Set on every bind, replacing the listener that a recycled view held for its previous
        // reply.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener means taps do nothing.
                if (replyListener != null) {
                    replyListener.ReplyClickListener(comment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the current list.
        return comments.size();
    }

    /**
     * The screen implements this to start a reply to the tapped reply.
     */
    public interface ReplyListener {
        void ReplyClickListener(CommentAllBean.SumCommentsBean sumComment);
    }

    /**
     * Looks up each row's views once and keeps them for reuse when the row is bound again.
     */
    static class ReplyViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView contentText;
        TextView timeText;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.img_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            contentText = itemView.findViewById(R.id.tv_content);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }
}
