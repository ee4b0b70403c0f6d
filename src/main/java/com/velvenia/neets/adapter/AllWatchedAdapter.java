/*
 * Binds watched videos into the same drama_sheet_detail_item rows used for subscriptions, choosing
 * cover, title, refresh text and series text by subtype and state. The flag set through setFlg
 * decides how the more area behaves. No flag hides it; "Subscribe" wires it to the static
 * ImageMoreClickListener and also drives the top tag from the video's top flag; any other value
 * leaves both alone. The flag is read at bind time, so set it before rows are bound.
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

public class AllWatchedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Video> videos = new ArrayList<>();
    /**
     * Stays null until setFlg is called, and while null the more area is hidden on every bind.
     */
    private String flag = null;
    private Context context;

    /**
     * Static and public, so one listener serves every instance and the last call to the setter
     * wins.
     */
    public static ImageMoreClickListener mclickListener;

    public AllWatchedAdapter(Context context, ArrayList<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Rows that are already bound keep the old behaviour until they are bound again.
     */
    public void setFlg(String flag) {
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.drama_sheet_detail_item, parent, false);
        return new WatchedViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Video video = videos.get(position);
        String series = video.getSeriesText();
        String recentState = video.getWatchMessage();
        Photo photoBean = JSON.parseObject(video.getPhotos(), new TypeReference<Photo>(){});
        // photos holds a JSON string, and its "large" URL is used. A null parse or an empty URL
        // skips the load, which leaves the previous image in a reused view.
        String photo = photoBean == null ? null : photoBean.getLarge();

        if (!TextUtils.isEmpty(photo)) {

            GlideCacheUtil.getInstance().loadImageNoCorner(context,photo,((WatchedViewHolder) holder).image);
        }

        // Unlike the subscribe list, stateText is shown or hidden rather than cleared. tv,
        // animation and variety in states "0" and "1" show the refresh description, while their
        // state "2" and all movie rows hide it. Movie state "1" shows "movie" with "no watch
        // record", and state "2" of either kind shows "waiting for update". Subtypes or states
        // that match no branch leave the views as the recycled row had them.
        if (StringUtil.isNotEmpty(video.getSubtype())) {
            if (video.getSubtype().equals("tv") || video.getSubtype().equals("animation") || video.getSubtype().equals("variety")) {//电视剧、动漫、综艺
                if (video.getState().equals("0")) {
                    ((WatchedViewHolder) holder).stateText.setVisibility(View.VISIBLE);
                    ((WatchedViewHolder) holder).titleText.setText(video.getTitle());
                    ((WatchedViewHolder) holder).stateText.setText(video.getRefreshDesc());
                    ((WatchedViewHolder) holder).seriesText.setText(series);
                    ((WatchedViewHolder) holder).recentState.setText(recentState);
                } else if (video.getState().equals("1")) {
                    ((WatchedViewHolder) holder).stateText.setVisibility(View.VISIBLE);

                    ((WatchedViewHolder) holder).titleText.setText(video.getTitle());
                    ((WatchedViewHolder) holder).stateText.setText(video.getRefreshDesc());
                    ((WatchedViewHolder) holder).seriesText.setText(series);
                    ((WatchedViewHolder) holder).recentState.setText(recentState);

                } else if (video.getState().equals("2")) {

                    ((WatchedViewHolder) holder).titleText.setText(video.getTitle());
                    ((WatchedViewHolder) holder).stateText.setVisibility(View.GONE);
                    ((WatchedViewHolder) holder).seriesText.setText("等待更新");
                    ((WatchedViewHolder) holder).recentState.setText("无观看记录");
                }
            } else if (video.getSubtype().equals("movie")) {//电影
                if (video.getState().equals("1")) {

                    ((WatchedViewHolder) holder).titleText.setText(video.getTitle());
                    ((WatchedViewHolder) holder).stateText.setVisibility(View.GONE);
                    ((WatchedViewHolder) holder).seriesText.setText("电影");
                    ((WatchedViewHolder) holder).recentState.setText("无观看记录");

                } else if (video.getState().equals("2")) {

                    ((WatchedViewHolder) holder).titleText.setText(video.getTitle());
                    ((WatchedViewHolder) holder).stateText.setVisibility(View.GONE);
                    ((WatchedViewHolder) holder).seriesText.setText("等待更新");
                    ((WatchedViewHolder) holder).recentState.setText("无观看记录");
                }

            }
        }

        ((WatchedViewHolder) holder).expandText.setVisibility(View.GONE);
        // An empty flag, as judged by StringUtil.isEmpty, hides the more area. "Subscribe" only
        // sets the top tag and the click listener and does not change the area's visibility. Any
        // other flag touches neither the more area nor topTag here.
        if (StringUtil.isEmpty(flag)) {
            ((WatchedViewHolder) holder).moreLayout.setVisibility(View.GONE);
        } else if (flag.equals("Subscribe")) {
            if (video.getTopFlag().equals("1")) {
                ((WatchedViewHolder) holder).topTag.setVisibility(View.VISIBLE);
            } else {
                ((WatchedViewHolder) holder).topTag.setVisibility(View.GONE);
            }
            ((WatchedViewHolder) holder).moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mclickListener != null) {
                        // position is the value captured at bind time, not re-read when the click
                        // happens.
                        mclickListener.ClickListener(video.getId(), video.getOpState(), position, video.getTopFlag());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class WatchedViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView image;
        TextView titleText;
        TextView stateText;
        TextView seriesText;
        LinearLayout moreLayout;
        TextView topTag;
        ExpandableTextView expandText;
        TextView recentState;

        public WatchedViewHolder(View itemView) {
            super(itemView);

            image = (RoundedImageView) itemView.findViewById(R.id.drama_sheet_detail_image);
            titleText = (TextView) itemView.findViewById(R.id.drama_sheet_detail_title);
            stateText = (TextView) itemView.findViewById(R.id.drama_sheet_detail_state);
            seriesText = (TextView) itemView.findViewById(R.id.drama_sheet_detail_series);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.drama_sheet_detail_more);
            topTag = (TextView) itemView.findViewById(R.id.tv_top_tag);
            expandText = (ExpandableTextView) itemView.findViewById(R.id.expandTextview);
            recentState = (TextView) itemView.findViewById(R.id.drama_sheet_detail_recently_state);
        }

    }

    /**
     * The fourth argument carries the video's top flag, which the subscribe list names topFlag.
     */
    public interface ImageMoreClickListener {
        void ClickListener(String id, String state, int position, String flag);
    }

    public static void setImageMoreClickListener(ImageMoreClickListener clickListener) {
        mclickListener = clickListener;
    }
}
