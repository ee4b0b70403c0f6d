/*
 * Renders up to six video poster cards, each three to a row, with a title, an episode label and a
 * subscribe toggle. The card width is computed once in the constructor from the screen width, and
 * every bind sizes the poster from it. onBindViewHolder parses the poster JSON, picks the episode
 * text by displayType, sets the subscribe icon from opState and attaches new click listeners for
 * the current item. Subscribe taps go to SubscribeImageClickListener, which gets the row's
 * progress bar and icon, and poster taps go to VideoImageClickListener.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.model.Photo;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.util.DimenUtil;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class DailyRecommendationVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Video> videos = new ArrayList<>();
    private Context context;
    private String source;
    private int itemWidth;
    private int displayType;//0:显示更新集数，1:显示总集数


    public DailyRecommendationVideoAdapter(Context context, ArrayList<Video> videos, int displayType, String source) {
        this.context = context;
        this.videos = videos;
        this.displayType = displayType;
        this.source = source;

        // The screen width minus four 12dp gaps (two edges and two gutters), split over three
        // columns. For example, 1080px at density 3 gives (1080 - 4*36) / 3 = 312px. The context
        // must be an Activity or the cast throws ClassCastException.
        itemWidth = (DimenUtil.getScreeWidth((Activity) context) - DimenUtil.dip2px(context, 12) * 4) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoItemViewHolder holder = new VideoItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = ((VideoItemViewHolder) holder).image.getLayoutParams();
        // The poster is 1.4 times as tall as it is wide, truncated to an int, so a width of 312
        // gives 436.8, stored as 436.
        layoutParams.height = new Double(1.4 * itemWidth).intValue();
        layoutParams.width = itemWidth;
        ((VideoItemViewHolder) holder).image.setLayoutParams(layoutParams);

        Video video = videos.get(position);

        // Photos is a JSON string parsed on every bind, and only the large URL is used. When it is
        // empty, no load is started and the recycled view shows the default poster.
        Photo photo = JSON.parseObject(video.getPhotos(), new TypeReference<Photo>() {
        });
        String poster = photo == null ? null : photo.getLarge();
        if (!TextUtils.isEmpty(poster))
            GlideCacheUtil.getInstance().loadimage(context, poster, ((VideoItemViewHolder) holder).image);
        else {
            // Clearing the Glide target cancels any load still pending from the item this recycled
            // view showed before, so a late poster cannot replace the default icon.
            Glide.with(context).clear(((VideoItemViewHolder) holder).image);
            ((VideoItemViewHolder) holder).image.setImageResource(R.mipmap.icon_video_default);
        }
        ((VideoItemViewHolder) holder).desc.setText(video.getTitle());

        //电视剧集数
        ((VideoItemViewHolder) holder).seriesText.setText("");
        if (displayType == 0) {
            if (StringUtil.isNotEmpty(video.getCurrentSeries())) {
                // currentSeries may carry a decimal, so it is parsed as a double and truncated
                // ("12.0" gives 12). A non-numeric string throws NumberFormatException. A value of
                // -1 is shown as episode 1.
                int num = new Double(Double.parseDouble(video.getCurrentSeries())).intValue();
                if (num == -1) {
                    ((VideoItemViewHolder) holder).seriesText.setText("更新至第1集");
                } else {
                    ((VideoItemViewHolder) holder).seriesText.setText("更新至第" + num + "集");
                }
            }
        } else if (displayType == 1) {//电影不显示集数
            if (StringUtil.isNotEmpty(video.getCurrentSeries())) {
                // Movies get a label instead of a count, but only when currentSeries is non-empty.
                // Otherwise the text stays empty.
                if ("movie".equals(video.getSubtype())) {
                    ((VideoItemViewHolder) holder).seriesText.setText("电影");
                } else {
                    if (StringUtil.isNotEmpty(video.getCurrentSeries())) {
                        ((VideoItemViewHolder) holder).seriesText.setText("共" + new Double(Double.parseDouble(video.getCurrentSeries())).intValue() + "集");
                    }
                }
            }
        }


        ((VideoItemViewHolder) holder).subscribeImage.setTag(video.getId());
        if (((VideoItemViewHolder) holder).subscribeImage.getTag().equals(video.getId())) {
            // Only an opState of exactly "0" shows the selected icon. A null, empty or other value
            // shows the normal icon.
            if (StringUtil.isNotEmpty(video.getOpState()) && video.getOpState().equals("0")) {//是  0
                ((VideoItemViewHolder) holder).subscribeImage.setBackgroundResource(R.mipmap.common_subcriber_selected);
            } else {
                ((VideoItemViewHolder) holder).subscribeImage.setBackgroundResource(R.mipmap.common_subcriber_normal);
            }
        }

        ((VideoItemViewHolder) holder).subscribeLayout.setOnClickListener(new SubscribeImageClickListener(video, context,
                source, position, ((VideoItemViewHolder) holder).subscribeProgress, ((VideoItemViewHolder) holder).subscribeImage));


        ((VideoItemViewHolder) holder).image.setOnClickListener(new VideoImageClickListener(video));
    }

    @Override
    public int getItemCount() {
        // At most six cells; later entries are never shown.
        return Math.min(videos.size(), 6);
    }

    /**
     * Caches the child views of video_item so binds skip repeated findViewById lookups.
     */
    public static class VideoItemViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;
        TextView desc;
        TextView seriesText;
        ImageView subscribeImage;
        LinearLayout subscribeLayout;
        ProgressBar subscribeProgress;

        public VideoItemViewHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.video_image);
            desc = (TextView) itemView.findViewById(R.id.video_desc);
            seriesText = (TextView) itemView.findViewById(R.id.video_set);
            subscribeImage = (ImageView) itemView.findViewById(R.id.video_subcriber_image);
            subscribeLayout = (LinearLayout) itemView.findViewById(R.id.subscribe_layout);
            subscribeProgress = (ProgressBar) itemView.findViewById(R.id.subscribe_progressBar);
        }
    }
}
