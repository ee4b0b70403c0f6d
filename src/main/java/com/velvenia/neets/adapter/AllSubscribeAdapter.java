/*
 * Binds subscribed videos into drama_sheet_detail_item rows: a cover taken from the video's photos
 * JSON, then title, refresh text, series text and recent-watch text chosen by subtype and state.
 * The more area reports the video id, op state, row position and top flag to the static
 * ImageMoreClickListener. The top tag shows only when the top flag is "1". The video list comes
 * from the caller and is only read here.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.model.Photo;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.ExpandableTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class AllSubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The constructor replaces this with the caller's list; rows are read from it at bind time,
     * and the item count follows its size.
     */
    private ArrayList<Video> videos = new ArrayList<>();
    private Context context;

    /**
     * Static and public, so one listener serves every instance and the last call to the setter
     * wins.
     */
    public static ImageMoreClickListener mclickListener;

    public AllSubscribeAdapter(ArrayList<Video> videos,Context context){
        this.videos = videos;
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.drama_sheet_detail_item,parent,false);
        return new SubscribeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Video video =  videos.get(position);
        String series = video.getSeriesText();
        String recentState =video.getWatchMessage();
        // photos holds a JSON string, and its "large" image URL is used. A null parse or an empty
        // URL skips the load, which leaves the image view showing whatever it held before.
        Photo photoBean = JSON.parseObject(video.getPhotos(),new TypeReference<Photo>(){});
        String photo = photoBean == null ? null : photoBean.getLarge();
        if (!TextUtils.isEmpty(photo)) {

            GlideCacheUtil.getInstance().loadImageNoCorner(context, photo, ((SubscribeViewHolder)holder).image);
        }

        ((SubscribeViewHolder)holder).stateText.setText("");
        // stateText has just been cleared, so only branches that set it show a refresh
        // description. For tv, animation and variety, states "0" and "1" bind the same way from
        // the video's own texts, while state "2" shows "waiting for update" and "no watch record".
        // For movie, state "1" shows "movie" with "no watch record". Any other subtype or state
        // sets no title, series or recent text, so those views keep what the recycled row last
        // held.
        if (StringUtil.isNotEmpty(video.getSubtype())) {
            if (video.getSubtype().equals("tv") || video.getSubtype().equals("animation") || video.getSubtype().equals("variety")) {//电视剧、动漫、综艺
                if (video.getState().equals("0")) {
                    ((SubscribeViewHolder)holder).titleText.setText(video.getTitle());
                    ((SubscribeViewHolder)holder).stateText.setText(video.getRefreshDesc());
                    ((SubscribeViewHolder)holder).seriesText.setText(series);
                    ((SubscribeViewHolder)holder).recentState.setText(recentState);
                } else if (video.getState().equals("1")) {

                    ((SubscribeViewHolder)holder).titleText.setText(video.getTitle());
                    ((SubscribeViewHolder)holder).stateText.setText(video.getRefreshDesc());
                    ((SubscribeViewHolder)holder).seriesText.setText(series);
                    ((SubscribeViewHolder)holder).recentState.setText(recentState);

                } else if (video.getState().equals("2")) {

                    ((SubscribeViewHolder)holder).titleText.setText(video.getTitle());

                    ((SubscribeViewHolder)holder).seriesText.setText("等待更新");
                    ((SubscribeViewHolder)holder).recentState.setText("无观看记录");
                }
            } else if (video.getSubtype().equals("movie")) {//电影
                if (video.getState().equals("1")) {

                    ((SubscribeViewHolder)holder).titleText.setText(video.getTitle());
                    ((SubscribeViewHolder)holder).seriesText.setText("电影");
                    ((SubscribeViewHolder)holder).recentState.setText("无观看记录");

                } else if (video.getState().equals("2")) {

                    ((SubscribeViewHolder)holder).titleText.setText(video.getTitle());
                    ((SubscribeViewHolder)holder).seriesText.setText("等待更新");
                    ((SubscribeViewHolder)holder).recentState.setText("无观看记录");
                }

            }
        }


        ((SubscribeViewHolder)holder).expandText.setVisibility(View.GONE);

        ((SubscribeViewHolder)holder).moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mclickListener != null){
                    // position is the value captured at bind time, not the row's position when the
                    // click happens.
                    mclickListener.ClickListener(video.getId(),video.getOpState(),position,video.getTopFlag());
                }
            }
        });
        // getTopFlag must be non-null for every video, since equals is called on it directly.
        if (video.getTopFlag().equals("1")) {
            ((SubscribeViewHolder)holder).topTag.setVisibility(View.VISIBLE);
        } else {
            ((SubscribeViewHolder)holder).topTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    static class SubscribeViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView image;
        TextView titleText;
        TextView stateText;
        TextView seriesText;
        LinearLayout moreLayout;
        TextView topTag;
        ExpandableTextView expandText;
        TextView recentState;

        public SubscribeViewHolder(View itemView) {
            super(itemView);

            image = (RoundedImageView) itemView.findViewById(R.id.drama_sheet_detail_image);
            titleText = (TextView)itemView.findViewById(R.id.drama_sheet_detail_title);
            stateText = (TextView)itemView.findViewById(R.id.drama_sheet_detail_state);
            seriesText = (TextView)itemView.findViewById(R.id.drama_sheet_detail_series);
            moreLayout = (LinearLayout)itemView.findViewById(R.id.drama_sheet_detail_more);
            topTag = (TextView)itemView.findViewById(R.id.tv_top_tag);
            expandText = (ExpandableTextView)itemView.findViewById(R.id.expandTextview);
            recentState = (TextView)itemView.findViewById(R.id.drama_sheet_detail_recently_state);

        }
    }

    /**
     * Arguments arrive in the order used by the more-area click: id, op state, bound position,
     * then top flag.
     */
    public interface ImageMoreClickListener{
        void ClickListener(String id,String state,int position,String topFlag);
    }

    public static void setImageMoreClickListener(ImageMoreClickListener clickListener){
        mclickListener = clickListener;
    }
}
