/*
 * Binds Video objects to rows of video_listview_item. Each row gets a cover taken from the JSON
 * photos field, the title, rating and hot count, a country/date line, an update-status line, an
 * episode-count line worked out from subtype and state, and a subscribe button. The adapter keeps
 * the caller's list itself, so changes the caller makes show up after a notify. Each bind attaches
 * a new CategoryRecycleerItemClickListener to the subscribe area, and that listener runs the
 * network call for its video.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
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
import com.velvenia.neets.R;
import com.velvenia.neets.model.Photo;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list, not a copy; getItemCount and binding read it directly.
     */
    private ArrayList<Video> videos;
    private Context context;

    public CategoryRecyclerAdapter(Context c, ArrayList<Video> videos2) {
        videos = videos2;
        context = c;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so every row inflates the same layout into a VideoViewHolder.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_listview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Binding is skipped for any position past the end of the list.
        if (position < videos.size()) {
            final Video video = videos.get(position);

            //photo
            Photo photo = JSON.parseObject(video.getPhotos(), new TypeReference<Photo>() {
            });
            // The photos field is a JSON string parsed into Photo, and the large URL is used. A
            // null Photo gives a null URL.
            String coverURl = photo != null ? photo.getLarge() : null;
            // With no URL, no image load is started for this row.
            if (!TextUtils.isEmpty(coverURl)) {
                GlideCacheUtil.getInstance().loadImageNoCorner(context, coverURl, ((VideoViewHolder) holder).coverImage);
            }
            //标题
            if (!TextUtils.isEmpty(video.getTitle())) {
                ((VideoViewHolder) holder).titleText.setText(video.getTitle());
            }
            //评分
            if (!TextUtils.isEmpty(video.getRating())) {
                ((VideoViewHolder) holder).ratingText.setText(video.getRating());
            }
            //订阅人数
            if (!TextUtils.isEmpty(video.getHot())) {
                ((VideoViewHolder) holder).subscribeNumText.setText(video.getHot());
            } else {
                ((VideoViewHolder) holder).subscribeNumText.setText("0");
            }

            //发行信息
            String pubInfo = "";
            // The pieces are joined with "/", so a row with only a pubdate shows text that starts
            // with "/".
            if (!TextUtils.isEmpty(video.getCountries())) {
                pubInfo += video.getCountries();
            }
            if (!TextUtils.isEmpty(video.getMainlandPubdate())) {
                pubInfo += "/" + video.getMainlandPubdate();
            }
            ((VideoViewHolder) holder).pubInfoText.setText(pubInfo);

            //最后更新信息
            ((VideoViewHolder) holder).referDesText.setText("");
            // referDes is blanked first, then set by subtype and state. For tv, animation and
            // variety, state "0" shows the refresh description, "1" shows the finished label and
            // "2" the waiting label. Movies use only "1" and "2", and other subtypes stay blank.
            if(StringUtil.isNotEmpty(video.getSubtype())){
                if (video.getSubtype().equals("tv")||video.getSubtype().equals("animation")||video.getSubtype().equals("variety")){
                    if("0".equals(video.getState())){
                        ((VideoViewHolder) holder).referDesText.setText(video.getRefreshDesc());
                    }else if("1".equals(video.getState())){

                        ((VideoViewHolder) holder).referDesText.setText("已完结");
                    }else if("2".equals(video.getState())){
                        ((VideoViewHolder) holder).referDesText.setText("等待更新");
                    }
                }else if(video.getSubtype().equals("movie")){
                    if ("1".equals(video.getState())){
                        ((VideoViewHolder) holder).referDesText.setText("已完结");
                    }else if("2".equals(video.getState())){
                        ((VideoViewHolder) holder).referDesText.setText("等待更新");
                    }
                }
            }

            //集数
            ((VideoViewHolder) holder).episodesCountText.setText("");
            // State "2" is the not-yet-aired branch; any other or empty state goes to the else
            // branch.
            if(StringUtil.isNotEmpty(video.getState())&&video.getState().equals("2")){
                if("movie".equals(video.getSubtype())){
                    ((VideoViewHolder) holder).episodesCountText.setText("未开播/共1集");
                }else if("tv".equals(video.getSubtype())||"animation".equals(video.getSubtype())||"variety".equals(video.getSubtype())){
                    // Both fields must be non-empty, even though this text uses only the episode
                    // count.
                    if(StringUtil.isNotEmpty(video.getCurrentSeries())&&StringUtil.isNotEmpty(video.getEpisodesCount())) {
                        ((VideoViewHolder) holder).episodesCountText.setText("未开播/共" + ((int) new Double(Double.parseDouble(video.getEpisodesCount())).doubleValue()) + "集");
                    }
                } else{
                    // For other subtypes, the not-aired label appears only when an episode count
                    // is present.
                    if(StringUtil.isNotEmpty(video.getEpisodesCount())) {
                        ((VideoViewHolder) holder).episodesCountText.setText("未开播");
                    }
                }
            }else{
                // Movies always show a single episode, whatever their count fields hold.
                if("movie".equals(video.getSubtype())){
                    ((VideoViewHolder) holder).episodesCountText.setText("共1集");
                }else if("tv".equals(video.getSubtype())||"animation".equals(video.getSubtype())||"variety".equals(video.getSubtype())){
                    // Counts are parsed as double and cast to int, which truncates. Example:
                    // currentSeries "8.0" and episodesCount "24.0" give 更新至8集/共24集. A non-numeric
                    // value throws NumberFormatException.
                    if(StringUtil.isNotEmpty(video.getCurrentSeries())&&StringUtil.isNotEmpty(video.getEpisodesCount())) {
                        ((VideoViewHolder) holder).episodesCountText.setText("更新至" + ((int) new Double(Double.parseDouble(video.getCurrentSeries())).doubleValue()) + "集/共" + ((int) new Double(Double.parseDouble(video.getEpisodesCount())).doubleValue()) + "集");
                    }
                } else{
                    // Subtypes outside the named ones show only the total, and only when a count
                    // is present.
                    if(StringUtil.isNotEmpty(video.getEpisodesCount())) {
                        ((VideoViewHolder) holder).episodesCountText.setText("共" + ((int) new Double(Double.parseDouble(video.getEpisodesCount())).doubleValue()) + "集");
                    }

                }
            }

            // opState "0" shows the subscribed icon and label, matching the cancel branch in the
            // click listener. The listener set just after captures this row's video, so a tap acts
            // on the video bound here.
            if(StringUtil.isNotEmpty(video.getOpState())&&video.getOpState().equals("0")){
                ((VideoViewHolder) holder).subscribeImage.setBackgroundResource(R.mipmap.common_subcriber_selected);
                ((VideoViewHolder) holder).subscribeText.setText("已订阅");
            }else{
                ((VideoViewHolder) holder).subscribeImage.setBackgroundResource(R.mipmap.common_subcriber_normal);
                ((VideoViewHolder) holder).subscribeText.setText("订阅");
            }

            ((VideoViewHolder) holder).rightLayout.setOnClickListener(new CategoryRecycleerItemClickListener(video,context,position));

        }

    }


    @Override
    public int getItemCount() {
        // Reads the shared list's current size on each call.
        return videos.size();
    }
    /**
     * Caches the row's views so that binding does not look them up again.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView coverImage;//视频封面

        TextView titleText;//标题
        TextView ratingText;//评分
        TextView subscribeNumText;//订阅人数
        TextView pubInfoText;//地区 年月日
        TextView episodesCountText;// 集数
        LinearLayout rightLayout;//订阅
        ImageView subscribeImage;
        TextView subscribeText;
        View deliveryView;//分割线
        TextView referDesText;

        /**
         * Each id must exist in video_listview_item; a missing id leaves its field null.
         */
        public VideoViewHolder(View v) {
            super(v);
            coverImage = (RoundedImageView) v.findViewById(R.id.videoLogoImageView);
            titleText = (TextView) v.findViewById(R.id.titleTextView);
            ratingText = (TextView) v.findViewById(R.id.ratingTextView);
            subscribeNumText = (TextView) v.findViewById(R.id.subscribeNumTextView);
            pubInfoText = (TextView) v.findViewById(R.id.pubInfoTextView);
            episodesCountText = (TextView) v.findViewById(R.id.episodesCountTextView);
            rightLayout = (LinearLayout) v.findViewById(R.id.linearLayout_right);
            subscribeImage = (ImageView) v.findViewById(R.id.image_subscribe);
            subscribeText = (TextView) v.findViewById(R.id.tv_describe_confirm);
            deliveryView = v.findViewById(R.id.view_delive);
            referDesText = (TextView) v.findViewById(R.id.referDes);
        }
    }
}
