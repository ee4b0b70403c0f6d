/*
 * Binds the replies under one comment into a RecyclerView, each row a single TextView built from
 * spans. A reply from someone other than userName shows the replier's name as a tappable link,
 * then either the content alone (when it answers parentName) or "回复 " plus the tappable name of
 * the person answered, then the content. Tapping a name opens either the signed-in user's own page
 * or another user's page, while taps on the content or the row go to the showEditText listener so
 * the host can open a reply box. Rows whose replyName equals userName show only that name, and
 * tapping them asks the listener to show all comments. Data comes in through addData or
 * setSubComments, and taps are forwarded only once a listener has been set.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.personal.OthersInfoAcitviy;
import com.velvenia.neets.activity.personal.PersonalActivity;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.communitybean.NoteDetailsBean;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

import java.util.List;

/**
 * Uses the generic ViewHolder type, so onBindViewHolder checks for SubCommentViewHolder before
 * binding; onCreateViewHolder only builds that one holder type.
 */
public class SubCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NoteDetailsBean.CommentsBean.SubCommentsInfo> subComments;
    private Activity activity;
    /**
     * Compared with each reply's repliedName: a match means the reply answers the parent comment
     * itself, so the "回复 name:" prefix is left out.
     */
    private String parentName;
    private int parentIndex;
    /**
     * A reply whose replyName equals this value goes to the second branch of onBindViewHolder,
     * where only the name is shown and a tap asks for all comments.
     */
    private String userName;

    public SubCommentsAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the
     * adapter before the rows change.
     */
    public void setSubComments(List<NoteDetailsBean.CommentsBean.SubCommentsInfo> subComments) {
        this.subComments = subComments;
    }

    public List<NoteDetailsBean.CommentsBean.SubCommentsInfo> getSubComments() {
        return subComments;
    }

    /**
     * Sets the list together with the names that choose each row's layout; like setSubComments it
     * does not notify the adapter, so the caller must refresh it.
     */
    public void addData(List<NoteDetailsBean.CommentsBean.SubCommentsInfo> subComments
                        ,String parentName,int parentIndex,String userName) {
        this.userName = userName;
        this.subComments = subComments;
        this.parentName = parentName;
        this.parentIndex = parentIndex;
    }

    @NonNull
    @Override
    public SubCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent, so the layout params on the root of sub_commnets_item are
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_commnets_item, parent, false);
        return new SubCommentViewHolder(view);
    }

    /**
     * Scratch text shared by every bind: it is overwritten just before each clickable name span is
     * made, and that span's end index is taken from its length at that moment.
     */
    private String emptyText = "";

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Read before the type check; a null replyName matches neither branch below, so such a row
        // is not updated here.
        final String replyName = subComments.get(position).getReplyName();
        if (holder instanceof SubCommentViewHolder) {
            // Example: with userName "Ann", a reply from "Bob" takes this branch and a reply from
            // "Ann" takes the else-if branch.
            if (replyName != null && !replyName.equals(userName)) {
                // Two spaces follow the colon, so for replyName "Bob" the text is "Bob:  ", length
                // 6, and the name span covers indexes 0 to 6.
                emptyText = replyName+":  ";
                final SpannableStringBuilder console = new SpannableStringBuilder();
                SpannableString emptyStr = new SpannableString(emptyText);
                emptyStr.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#59C4F9"));
                        ds.setUnderlineText(false);
                    }
                    @Override
                    public void onClick(View view) {
                        // Looks the item up again by the position captured at bind time instead of
                        // using an item stored in the span.
                        NoteDetailsBean.CommentsBean.SubCommentsInfo subCommentsInfo = subComments.get(position);
                        String replyId = subCommentsInfo.getReplyId();
                        // The cached signed-in user decides where the tap goes: if the reply
                        // author's id equals that user's id, their own page opens; otherwise, and
                        // also when no user is cached, the other-user page opens with the id, an
                        // empty "avter" string and the name.
                        User cacheUser = SPUtils.getObject(activity, "user", User.class);
                        if (cacheUser != null){
                            if (replyId.equals(cacheUser.getId())){
                                Intent intent = new Intent(activity, PersonalActivity.class);
                                activity.startActivity(intent);
                            }else {
                                Intent intent = new Intent(activity, OthersInfoAcitviy.class);
                                Bundle updateUser = new Bundle();
                                updateUser.putString("updateUserId", replyId);
                                updateUser.putString("avter","");
                                updateUser.putString("updateUserName",subCommentsInfo.getReplyName());
                                intent.putExtras(updateUser);
                                activity.startActivity(intent);
                            }
                        }else {
                            Intent intent = new Intent(activity, OthersInfoAcitviy.class);
                            Bundle updateUser = new Bundle();
                            updateUser.putString("updateUserId", replyId);
                            updateUser.putString("avter","");
                            updateUser.putString("updateUserName",subCommentsInfo.getReplyName());
                            intent.putExtras(updateUser);
                            activity.startActivity(intent);
                        }
                    }
                }, 0, emptyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The name span is appended first, so the reply prefix and the content always
                // follow it in the same TextView.
                console.append(emptyStr);
                ((SubCommentViewHolder) holder).nameView.setText(console);
                ((SubCommentViewHolder) holder).nameView.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));

                final String content = subComments.get(position).getContent();
                String repliedName = subComments.get(position).getRepliedName();
                // The short form is used only when repliedName is non-empty and equal to
                // parentName, meaning the reply answers the parent comment; any other repliedName,
                // null included, gets the "回复 name:" form.
                if (repliedName != null && StringUtil.isNotEmpty(repliedName)
                        && parentName != null && parentName.equals(repliedName)) {
                    if (content != null) {
                        SpannableString content1 = new SpannableString(content);
                        content1.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#2A2A2A"));
                                ds.setUnderlineText(false);
                            }
                            @Override
                            public void onClick(View view) {
                                // Taps do nothing until setShowEditText has supplied a listener;
                                // the listener receives the replier's name as the one to answer,
                                // plus the reply's id, its position and the item.
                                if (showEditText != null) {
                                    NoteDetailsBean.CommentsBean.SubCommentsInfo subComment = subComments.get(position);
                                    showEditText.showEditTextView(replyName, subComments.get(position).getId(), position, subComment);

                                }
                            }
                        }, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        console.append(content1);
                    }
                    ((SubCommentViewHolder) holder).nameView.setText(console);
                    ((SubCommentViewHolder) holder).nameView.setMovementMethod(LinkMovementMethod.getInstance());
                }else {
                    // Fixed prefix drawn in the same dark colour as the content but not tappable.
                    SpannableString replyString = new SpannableString("回复 ");
                    replyString.setSpan(new ForegroundColorSpan(Color.parseColor("#2A2A2A")), 0, "回复 ".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    console.append(replyString);
                    // A null repliedName is shown the same as an empty one.
                    emptyText = (repliedName == null ? "" : repliedName) + ": ";
                    SpannableString emptyStr2 = new SpannableString(emptyText);
                    // Same navigation as the replier's name, but keyed on repliedId and
                    // repliedName, so it opens the page of the person being answered.
                    emptyStr2.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#59C4F9"));
                            ds.setUnderlineText(false);
                        }
                        @Override
                        public void onClick(View view) {
                            NoteDetailsBean.CommentsBean.SubCommentsInfo subCommentsInfo = subComments.get(position);
                            String repliedId = subCommentsInfo.getRepliedId();
                            User cachUser = SPUtils.getObject(activity, "user", User.class);
                            if(cachUser != null){
                                if (repliedId.equals(cachUser.getId())){
                                    Intent intent = new Intent(activity, PersonalActivity.class);
                                    activity.startActivity(intent);
                                }else {
                                    Intent intent = new Intent(activity, OthersInfoAcitviy.class);
                                    Bundle updateUser = new Bundle();
                                    updateUser.putString("updateUserId", repliedId);
                                    updateUser.putString("avter","");
                                    updateUser.putString("updateUserName",subCommentsInfo.getRepliedName());
                                    intent.putExtras(updateUser);
                                    activity.startActivity(intent);
                                }
                            }else {
                                Intent intent = new Intent(activity, OthersInfoAcitviy.class);
                                Bundle updateUser = new Bundle();
                                updateUser.putString("updateUserId", repliedId);
                                updateUser.putString("avter","");
                                updateUser.putString("updateUserName",subCommentsInfo.getRepliedName());
                                intent.putExtras(updateUser);
                                activity.startActivity(intent);
                            }
                        }
                    }, 0, emptyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    console.append(emptyStr2);
                    if (content != null) {
                        SpannableString content1 = new SpannableString(content);
                        content1.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#2A2A2A"));
                                ds.setUnderlineText(false);
                            }
                            @Override
                            public void onClick(View view) {
                                if(showEditText != null){
                                    NoteDetailsBean.CommentsBean.SubCommentsInfo subComment = subComments.get(position);
                                    showEditText.showEditTextView(replyName, subComments.get(position).getId(), position, subComment);

                                }
                            }
                        }, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        console.append(content1);
                    }
                    ((SubCommentViewHolder) holder).nameView.setText(console);
                }
                ((SubCommentViewHolder) holder).nameView.setMovementMethod(LinkMovementMethod.getInstance());
                ((SubCommentViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                    // A tap anywhere else in the row gives the same callback as a tap on the
                    // content.
                    @Override
                    public void onClick(View v) {
                        if(showEditText != null){
                            NoteDetailsBean.CommentsBean.SubCommentsInfo subComment = subComments.get(position);
                            showEditText.showEditTextView(replyName, subComments.get(position).getId(),position,subComment);
                        }
                    }
                });
            } else if(replyName != null && replyName.equals(userName)){
                ((SubCommentViewHolder) holder).nameView.setText(userName);
                ((SubCommentViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id passed belongs to the item one place earlier: for a row at
                        // position 3 it is subComments.get(2).getId().
                        if (showEditText != null) {
                            showEditText.showAllComment(replyName, subComments.get(position-1).getId());
                        }
                    }
                });
            }
        }
    }

    /**
     * Public callback field; while it is null, taps on content and on rows are ignored.
     */
    public showEditText showEditText;
    public void setShowEditText(showEditText showEditText) {
        this.showEditText = showEditText;
    }

    /**
     * Callbacks the host implements: showEditTextView to start a reply to a sub-comment, and
     * showAllComment for rows that show userName.
     */
    public interface showEditText{
        void showEditTextView(String toReply, String toReplyId, int position, NoteDetailsBean.CommentsBean.SubCommentsInfo subComment);
        void showAllComment(String replyName, String replyId);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return subComments == null ? 0 : subComments.size();
    }

    /**
     * Holds the TextView that carries all the spans and the row layout that takes whole-row taps.
     */
    static class SubCommentViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private RelativeLayout layout;

        public SubCommentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            layout = itemView.findViewById(R.id.rl_layout);
        }
    }
}
