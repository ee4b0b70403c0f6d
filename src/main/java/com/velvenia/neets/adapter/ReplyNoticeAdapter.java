/*
 * Lists reply notices, one row each, showing the sender's avatar and name, the time, the reply
 * line and the line it answered. Rows come from the list passed to addData, and with no data the
 * adapter reports zero rows. Taps on the avatar and the name open a profile screen chosen by
 * comparing the sender with the stored user. The share icon opens an action sheet whose actions go
 * to the ShowBottonChoicePopwindwListener, and the row body goes to adapterClickListener. Both
 * listeners are optional, and their taps are ignored while unset.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.personal.MyPersonalActivity;
import com.velvenia.neets.activity.personal.OthersInfoAcitviy;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.communitybean.RepliesBean;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.views.ActionSheetDialog;
import com.velvenia.neets.views.CustomView.CircleImageView;

import java.util.List;

public class ReplyNoticeAdapter extends RecyclerView.Adapter<ReplyNoticeAdapter.ReplyNoticeViewHolder> {

    private Activity activity;
    /**
     * Null until addData is called; getItemCount treats that as empty.
     */
    private List<RepliesBean.ListBean> replies;
    private ShowBottonChoicePopwindwListener choiceListener;
    public AdapterClickListener adapterClickListener;

    public ReplyNoticeAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addData(List<RepliesBean.ListBean> lists) {
        // Keeps the caller's list itself rather than a copy, so later changes to it appear on the
        // next rebind; all rows are redrawn.
        this.replies = lists;
        notifyDataSetChanged();
    }

    public void setShowBottonChoicePopwindwListener(ShowBottonChoicePopwindwListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    @NonNull
    @Override
    public ReplyNoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_notice_item, parent, false);
        ReplyNoticeViewHolder holder = new ReplyNoticeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyNoticeViewHolder holder, final int position) {
        // The values captured here as finals are read later by this row's click handlers.
        final RepliesBean.ListBean reply = replies.get(position);
        String name = reply.getSenderName();
        holder.nameView.setText(name);
        final String senderId = reply.getSenderId();
        final String avatar = reply.getSenderAvatar();
        final String senderName = name;
        // Glide loads the avatar only when the avatar string is non-empty; otherwise the view shows
        // the default avatar.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(activity).load(avatar).into(holder.avatarView);
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so an earlier
            // row's avatar cannot arrive after the default image is set.
            Glide.with(activity).clear(holder.avatarView);
            holder.avatarView.setImageResource(R.mipmap.mine_info_defaultlogo);
        }
        String timeStr = reply.getTimeStr();
        holder.timeView.setText(timeStr);
        reply.getMsgType();
        // Joined as label, colon, content; e.g. "A" and "hi" give "A:hi", and a null part appears
        // as the text null.
        String firstCommentStr = reply.getRepliedOperateTxt() + ":" + reply.getRepliedContent();
        holder.firstCommentView.setText(firstCommentStr);
        // The second line pairs the replied-to message type with its content in the same format.
        String secondCommentStr = reply.getBeRepliedMsgType() + ":" + reply.getBeRepliedContent();
        holder.secondCommentView.setText(secondCommentStr);
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is built anew on each tap; its single red item passes the reply's
                // resource id to choiceListener.
                ActionSheetDialog sheetDialog = new ActionSheetDialog(activity).builder().setTitle("回复").setCancelable(true)
                        .setCanceledOnTouchOutside(true).addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (choiceListener != null) {
                                    int resId = reply.getResourceId();
                                    choiceListener.showBottonChoicePopwindw(resId);
                                }
                            }
                        });
                // Tapping the sheet title passes the whole reply to showEdtextView instead.
                sheetDialog.setTitleClickListener(new ActionSheetDialog.TitleClickListener() {
                    @Override
                    public void TileClick(View view) {
                        if (choiceListener != null) {
                            choiceListener.showEdtextView(reply);
                        }
                    }
                });
                sheetDialog.show();
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterClickListener != null) {
                    // Receives the tapped view and this row's reply.
                    adapterClickListener.ClickItem(v, reply);
                }
            }
        });
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored user is read at tap time, so a login made after binding is honoured.
                User user = SPUtils.getObject(activity, "user", User.class);
                // With no stored user, every sender opens the other-user screen, which receives
                // the sender's id, avatar and name under the keys updateUserId, avter and
                // updateUserName.
                if (user == null) {
                    Intent intentLeft = new Intent(activity, OthersInfoAcitviy.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("updateUserId", senderId);
                    bundle.putString("avter", avatar);
                    bundle.putString("updateUserName", senderName);
                    intentLeft.putExtras(bundle);
                    activity.startActivity(intentLeft);
                } else {
                    // A sender whose id equals the stored user's id opens the user's own page,
                    // which takes no extras.
                    if (senderId.equals(user.getId())) {
                        Intent intentLeft = new Intent(activity, MyPersonalActivity.class);
                        activity.startActivity(intentLeft);
                    } else {
                        Intent intentLeft = new Intent(activity, OthersInfoAcitviy.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("updateUserId", senderId);
                        bundle.putString("avter", avatar);
                        bundle.putString("updateUserName", senderName);
                        intentLeft.putExtras(bundle);
                        activity.startActivity(intentLeft);
                    }
                }
            }
        });
        // Same routing as the avatar tap.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = SPUtils.getObject(activity, "user", User.class);
                if (user == null) {
                    Intent intentLeft = new Intent(activity, OthersInfoAcitviy.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("updateUserId", senderId);
                    bundle.putString("avter", avatar);
                    bundle.putString("updateUserName", senderName);
                    intentLeft.putExtras(bundle);
                    activity.startActivity(intentLeft);
                } else {
                    if (senderId.equals(user.getId())) {
                        Intent intentLeft = new Intent(activity, MyPersonalActivity.class);
                        activity.startActivity(intentLeft);
                    } else {
                        Intent intentLeft = new Intent(activity, OthersInfoAcitviy.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("updateUserId", senderId);
                        bundle.putString("avter", avatar);
                        bundle.putString("updateUserName", senderName);
                        intentLeft.putExtras(bundle);
                        activity.startActivity(intentLeft);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows before addData is called or after it is given null.
        return replies == null ? 0 : replies.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    static class ReplyNoticeViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView firstCommentView;
        private TextView secondCommentView;
        private ImageView shareIcon;
        private RelativeLayout itemLayout;

        public ReplyNoticeViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.userImageView);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            firstCommentView = itemView.findViewById(R.id.one_comment);
            secondCommentView = itemView.findViewById(R.id.two_comment);
            shareIcon = itemView.findViewById(R.id.img_fx);
            itemLayout = itemView.findViewById(R.id.relative_layout);
        }
    }

    /**
     * Host callbacks for the share-icon action sheet: the red item supplies a resource id, and the
     * title tap supplies the reply object.
     */
    public interface ShowBottonChoicePopwindwListener {
        void showBottonChoicePopwindw(int resourceId);

        void showEdtextView(Object item);
    }
}
