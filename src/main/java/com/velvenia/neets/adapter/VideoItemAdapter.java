/*
 * Binds a RecyclerView row for each Video in the caller's list. It uses the same row layout as
 * VideoAdapter, plus a subscribe button and a divider. Each bind sets title, rating, episode
 * count, mainland pubdate and hot count. It also loads the poster parsed from the video's photos
 * JSON or shows a default icon, and sets the subscribe icon and label from the video's opState.
 * Taps on the right-hand area go to a VideoItemClickListener built with the video, context and
 * position of that bind, and the divider is hidden only on the last row.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.model.Photo;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class VideoItemAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>   {

    private ArrayList<Video> videos = new ArrayList<>();

    private Context context;


    public VideoItemAdapter(ArrayList<Video> dataList, Context context) {
        // Used as given without copying. Both the row count and the last-row divider check read
        // its size.
        this.videos = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares its layout with VideoAdapter and is inflated with attachToRoot false, so
        // RecyclerView attaches the row itself.
        return new VideoItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Title, rating, episodes and pubdate below are set directly, with no empty checks. The
        // episode text wraps the count, so 8 gives 共8集. An empty hot value shows "0" instead of
        // clearing the text.
        Video video = videos.get(position);

        //title
        ((VideoItemViewHolder)holder).titleTextView.setText(video.getTitle());

        //rating
        ((VideoItemViewHolder)holder).ratingTextView.setText(video.getRating());

        //episodes
        ((VideoItemViewHolder)holder).episodesCountTextView.setText("共" + video.getEpisodesCount() + "集");

        //pub date
        ((VideoItemViewHolder)holder).pubInfoTextView.setText(video.getMainlandPubdate());

        //Hot
        if(StringUtil.isNotEmpty(video.getHot())){
            ((VideoItemViewHolder)holder).subscribeNumTextView.setText(video.getHot());
        }else{
            ((VideoItemViewHolder)holder).subscribeNumTextView.setText("0");
        }


        Photo photo ;
        photo = JSON.parseObject(video.getPhotos(), new TypeReference<Photo>() {});
        String logoUrl = photo == null ? null : photo.getLarge();
        // With an empty URL no image is loaded, and the logo view shows the default poster.
        if(!TextUtils.isEmpty(logoUrl))
        {
            GlideCacheUtil.getInstance().loadImageNoCorner(context, logoUrl, ((VideoItemViewHolder)holder).logoImageView);
        }
        else
        {
            // Clearing the view in Glide first cancels any load still pending from an earlier
            // video bound to this holder. Without it, that load could finish later and replace the
            // default icon.
            Glide.with(context).clear(((VideoItemViewHolder)holder).logoImageView);
            ((VideoItemViewHolder)holder).logoImageView.setImageResource(R.mipmap.icon_video_default);
        }

        //订阅相关的图片和文字信息
        if(StringUtil.isNotEmpty(video.getOpState())){
            // Only the value "0" counts as subscribed and shows 已订阅 with the selected icon. Any
            // other value shows the unsubscribed icon and the label 订阅.
            if(video.getOpState().equals("0")){
                ((VideoItemViewHolder)holder).subscribeImageView.setBackgroundResource(R.mipmap.common_subcriber_selected);
                ((VideoItemViewHolder)holder).confirmTextView.setText("已订阅");
            }else{
                ((VideoItemViewHolder)holder).subscribeImageView.setBackgroundResource(R.mipmap.common_subcriber_normal);
                ((VideoItemViewHolder)holder).confirmTextView.setText("订阅");
            }
        }else{ //默认没有订阅
            ((VideoItemViewHolder)holder).subscribeImageView.setBackgroundResource(R.mipmap.common_subcriber_normal);
            ((VideoItemViewHolder)holder).confirmTextView.setText("订阅");
        }

        ((VideoItemViewHolder)holder).rightLayout.setOnClickListener(new VideoItemClickListener(video, context, position));

        //最后一条数据隐藏分割条，其余显示
        if(position + 1 ==videos.size()){
            ((VideoItemViewHolder)holder).deliveryView.setVisibility(View.GONE);
        }else{
            ((VideoItemViewHolder)holder).deliveryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the id of a given video changes whenever the list is
        // reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        // The same size bounds the last-row check in onBindViewHolder: with 5 videos, only
        // position 4 hides its divider.
        return videos.size();
    }


    /**
     * Caches the child views of one row, including the subscribe icon, its label, the clickable
     * right-hand layout and the divider view.
     */
    static  class VideoItemViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView logoImageView;
        TextView titleTextView;
        TextView ratingTextView;
        TextView subscribeNumTextView;
        TextView pubInfoTextView;
        TextView episodesCountTextView;

        ImageView subscribeImageView;
        LinearLayout rightLayout;

        TextView confirmTextView;

        View deliveryView;

        public VideoItemViewHolder(View itemView) {
            super(itemView);
            logoImageView = (RoundedImageView) itemView.findViewById(R.id.videoLogoImageView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            ratingTextView = (TextView) itemView.findViewById(R.id.ratingTextView);
            subscribeNumTextView = (TextView) itemView.findViewById(R.id.subscribeNumTextView);
            pubInfoTextView = (TextView) itemView.findViewById(R.id.pubInfoTextView);
            episodesCountTextView = (TextView) itemView.findViewById(R.id.episodesCountTextView);

            subscribeImageView = (ImageView) itemView.findViewById(R.id.image_subscribe);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout_right);
            confirmTextView= (TextView) itemView.findViewById(R.id.tv_describe_confirm);
            deliveryView = itemView.findViewById(R.id.view_delive);
        }
    }

}
