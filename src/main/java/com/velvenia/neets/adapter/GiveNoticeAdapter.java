/*
 * Shows a list of like notifications, each with the sender's avatar, name, action text, time and
 * content. addData swaps in the whole list and refreshes the list. A row tap goes to the
 * AdapterClickListener if one is set. An avatar tap reads the saved "user" from SPUtils to choose
 * between the current user's own page and the sender's page.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.personal.MyPersonalActivity;
import com.velvenia.neets.activity.personal.OthersInfoAcitviy;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.communitybean.LikesBean;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.views.CustomView.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GiveNoticeAdapter extends RecyclerView.Adapter<GiveNoticeAdapter.NoticeViewHolder>{

    /**
     * Null until addData is called, and getItemCount reports 0 while it is null.
     */
    private List<LikesBean.ListBean> likes;
    private AdapterClickListener clickListener;
    private Activity activity;
    public GiveNoticeAdapter(Activity activity){
        this.activity = activity;
    }
    /**
     * Replaces the list reference rather than appending, so the caller's list is shown in full and
     * redrawn through notifyDataSetChanged.
     */
    public void addData(List<LikesBean.ListBean> likes){
        this.likes = likes;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root element's layout_ attributes from
        // give_notice_item are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.give_notice_item,null,false);
        return new NoticeViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
        final LikesBean.ListBean item = likes.get(position);
        final String name = item.getSenderName();
        final String senderId =  item.getSenderId();
        final String senderAvatar = item.getSenderAvatar();
        holder.name.setText(name);
        Glide.with(activity).load(likes.get(position).getSenderAvatar()).into(holder.avatar);
        holder.operate.setText(item.getOperateTxt());
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd ");
        Date date = new Date(item.getTime());
        // The row shows the preformatted time string from the bean, not the raw timestamp.
        holder.time.setText(item.getTimeStr());
        holder.content.setText(item.getContent());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!= null) {
                    clickListener.ClickItem(v,item);
                }
            }
        });
        // With no saved user, or a saved user whose id differs from senderId, this opens
        // OthersInfoAcitviy with the sender's id, avatar and name as extras. Only a sender equal
        // to the saved user opens MyPersonalActivity. When a user is saved, a null senderId throws
        // NullPointerException.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = SPUtils.getObject(activity,"user",User.class);
                if (user == null) {//未登陆
                    Intent intent = new Intent(activity,OthersInfoAcitviy.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("updateUserId",senderId);
                    bundle.putString("avter",senderAvatar);
                    bundle.putString("updateUserName",name);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }else {
                    if (senderId.equals(user.getId())) {//是当前用户
                        Intent intent = new Intent(activity,MyPersonalActivity.class);
                        activity.startActivity(intent);
                    }else  {//不是则跳转到别人的主页
                        Intent intent = new Intent(activity, OthersInfoAcitviy.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("updateUserId",senderId);
                        bundle.putString("avter",senderAvatar);
                        bundle.putString("updateUserName",name);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);

                    }
                }
            }
        });
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = SPUtils.getObject(activity,"user",User.class);
                if (user == null) {//未登陆
                    Intent intent = new Intent(activity,OthersInfoAcitviy.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("updateUserId",senderId);
                    bundle.putString("avter",senderAvatar);
                    bundle.putString("updateUserName",name);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }else {
                    if (senderId.equals(user.getId())) {//是当前用户
                        Intent intent = new Intent(activity,MyPersonalActivity.class);
                        activity.startActivity(intent);
                    }else  {//不是则跳转到别人的主页
                        Intent intent = new Intent(activity, OthersInfoAcitviy.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("updateUserId",senderId);
                        bundle.putString("avter",senderAvatar);
                        bundle.putString("updateUserName",name);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);

                    }
                }
            }
        });
        // 昵称点击被替换为空操作
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    @Override
    public int getItemCount() {
        return likes == null ? 0 : likes.size();
    }
    /**
     * Caches the child views of give_notice_item.
     */
    static class NoticeViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView avatar;//用户头像
        private TextView  name;//昵称
        private TextView operate;//操作描述
        private TextView time;
        private TextView content;//评论内容
        private RelativeLayout container;//条目
        public NoticeViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView)itemView.findViewById(R.id.userImageView);
            name = (TextView)itemView.findViewById(R.id.tv_name);
            operate = (TextView)itemView.findViewById(R.id.glive);
            time = (TextView)itemView.findViewById(R.id.tv_time);
            content = (TextView)itemView.findViewById(R.id.tv_content);
            container = (RelativeLayout)itemView.findViewById(R.id.relative_layout);
        }
    }
    /**
     * Only the row container's click uses this listener. Avatar taps start activities directly.
     */
    public void setAdapterClickListener(AdapterClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
