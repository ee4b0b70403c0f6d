/*
 * Lays out a combined search page in one vlayout list: a title for the video results, one row per
 * Video, a footer, a title for the web results, one row per site group, then a closing footer.
 * getItemViewType maps each position to one of six types using the size of videos and itemCount.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder picks the data by
 * holder class and position offset. itemCount is summed from the layout helpers in getItemCount
 * and then used by getItemViewType, so the helpers' counts must add up to these sections. The two
 * count strings only label the title and footer rows.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.model.Photo;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.WebSiteBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchVideoResultAdapter extends VirtualLayoutAdapter {
    private ArrayList<Video> videos = new ArrayList<>();
    /**
     * Each map needs a "WebName" entry, shown through toString, and a "Value" entry that is cast
     * unchecked to ArrayList<WebSiteBean> when bound.
     */
    private ArrayList<Map<String, Object>> siteGroups = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Written only by getItemCount and read by getItemViewType to find the last row; it stays 0
     * until getItemCount has run.
     */
    private int itemCount;
    private String webResultCount;
    private String videoCount;

    public SearchVideoResultAdapter(@NonNull VirtualLayoutManager layoutManager, Activity activity, ArrayList<Map<String, Object>> siteGroups,
                                    ArrayList<Video> videos, String webResultCount, String videoCount) {
        super(layoutManager);
        this.activity = activity;
        this.siteGroups = siteGroups;
        this.webResultCount = webResultCount;
        this.videoCount = videoCount;
        this.videos = videos;
        // Kept for inflating the per-site child rows during bind, where no parent ViewGroup is at
        // hand.
        inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        RecyclerView.ViewHolder holder = null;
        // Types 0 and 3 share the title layout and types 2 and 5 share the footer layout;
        // onBindViewHolder tells each pair apart by position. Any other type leaves holder null.
        switch (i) {
            case 0:
                TitleViewHolder titleViewHolder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_title_item, parent, false));
                holder = titleViewHolder;
                break;
            case 1:
                VideoItemViewHolder videoItemViewHolder = new VideoItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listview_item, null, false));
                holder = videoItemViewHolder;
                break;
            case 2:
                BottomViewHolder bottomViewHolder = new BottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_bottom_item, parent, false));
                holder = bottomViewHolder;
                break;
            case 4:
                SiteViewHolder siteViewHolder = new SiteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.all_video_website_item, parent, false));
                holder = siteViewHolder;
                break;
            case 3:
                TitleViewHolder titleViewHolder2 = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_title_item, parent, false));
                holder = titleViewHolder2;
                break;
            case 5:
                BottomViewHolder bottomViewHolder2 = new BottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_bottom_item, parent, false));
                holder = bottomViewHolder2;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoItemViewHolder) {
            if (videos.size() != 0) {
                // Minus 1 skips the leading title row, so position 1 binds videos.get(0).
                Video videoBean = videos.get(position - 1);
                Photo photo = JSON.parseObject(videoBean.getPhotos(), new TypeReference<Photo>() {
                });
                String logo = photo == null ? null : photo.getLarge();
                if (!TextUtils.isEmpty(logo)) {
                    GlideCacheUtil.getInstance().loadImage(activity, logo, ((VideoItemViewHolder) holder).logoImage);
                }
                ((VideoItemViewHolder) holder).titleText.setText(videoBean.getTitle());
                ((VideoItemViewHolder) holder).ratingText.setText(videoBean.getRating());
                ((VideoItemViewHolder) holder).subscribeNumText.setText(videoBean.getSubscribeNum());
                ((VideoItemViewHolder) holder).pubInfoText.setText(videoBean.getMainlandPubdate());
                ((VideoItemViewHolder) holder).episodesCountText.setText(videoBean.getEpisodesCount());
            }
        } else if (holder instanceof SiteViewHolder) {
            if (siteGroups.size() != 0) {
                // Site rows start after the video title, the videos, the video footer and the web
                // title, hence videos.size() + 3; with 3 videos, position 6 binds
                // siteGroups.get(0).
                Map<String, Object> siteMap = siteGroups.get(position - (videos.size() + 3));
                Object webName = siteMap.get("WebName");
                Object object = siteMap.get("Value");
                ((SiteViewHolder) holder).websiteName.setText(webName.toString());
                ArrayList<WebSiteBean> list = (ArrayList<WebSiteBean>) object;
                ((SiteViewHolder) holder).siteContainer.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    View view = inflater.inflate(R.layout.site_item, null);
                    View divilerView = inflater.inflate(R.layout.diviler_height, null);
                    TextView siteNameTv = view.findViewById(R.id.tv_website_name);
                    siteNameTv.setText(list.get(i).getVideoName());
                    ((SiteViewHolder) holder).siteContainer.addView(view);
                    // Dividers go only between entries, so 3 sites give site, divider, site,
                    // divider, site.
                    if (i + 1 < list.size()) {
                        ((SiteViewHolder) holder).siteContainer.addView(divilerView);
                    }
                }
            }
        } else if (holder instanceof TitleViewHolder) {
            // Position 0 is the video title and shows videoCount; the other title, at
            // videos.size() + 2, shows webResultCount. An empty count shows only the suffix.
            if (position == 0) {
                if (StringUtil.isEmpty(videoCount)) {
                    ((TitleViewHolder) holder).titleText.setText("条条目");
                } else {
                    ((TitleViewHolder) holder).titleText.setText(videoCount + "条条目");
                }
            } else {
                if (StringUtil.isEmpty(webResultCount)) {
                    ((TitleViewHolder) holder).titleText.setText("条网页结果");

                } else {
                    ((TitleViewHolder) holder).titleText.setText(webResultCount + "条网页结果");
                }
            }
        } else if (holder instanceof BottomViewHolder) {
            // The footer right after the videos shows videoCount; the closing footer shows
            // webResultCount, and an empty count again shows only the suffix.
            if (position == videos.size() + 1) {
                if (StringUtil.isEmpty(videoCount)) {
                    ((BottomViewHolder) holder).bottomText.setText("条条目");
                } else {
                    ((BottomViewHolder) holder).bottomText.setText(videoCount + "条条目");
                }

            } else {
                if (StringUtil.isEmpty(webResultCount)) {
                    ((BottomViewHolder) holder).bottomText.setText("条网页结果");
                } else {
                    ((BottomViewHolder) holder).bottomText.setText(webResultCount + "条网页结果");
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // With 3 videos and itemCount 10: position 0 is type 0, 1 to 3 are type 1, 4 is type 2, 5
        // is type 3, 6 to 8 are type 4, and 9 is type 5.
        if (position == 0) {
            type = 0;
        } else if (position > 0 && position < videos.size() + 1) {
            type = 1;
        } else if (position == videos.size() + 1) {
            type = 2;
        } else if (position == videos.size() + 2) {
            type = 3;
        } else if (position == itemCount - 1) {
            type = 5;
        } else {
            type = 4;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Reset on each call so repeated calls do not add up; the count comes from the layout
        // helpers, not from the sizes of videos or siteGroups, and it is 0 when there are no
        // helpers.
        itemCount = 0;
        List<LayoutHelper> layoutHelpers = getLayoutHelpers();
        if (layoutHelpers != null) {
            for (int i = 0; i < layoutHelpers.size(); i++) {
                itemCount += layoutHelpers.get(i).getItemCount();
            }
        }
        return itemCount;
    }

    static class VideoItemViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImage, subscribeIcon;
        TextView titleText, ratingText, subscribeNumText, pubInfoText, episodesCountText;

        public VideoItemViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.videoLogoImageView);
            titleText = itemView.findViewById(R.id.titleTextView);
            ratingText = itemView.findViewById(R.id.ratingTextView);
            subscribeNumText = itemView.findViewById(R.id.subscribeNumTextView);
            pubInfoText = itemView.findViewById(R.id.pubInfoTextView);
            episodesCountText = itemView.findViewById(R.id.episodesCountTextView);
            subscribeIcon = itemView.findViewById(R.id.image_subscribe);
        }
    }

    static class SiteViewHolder extends RecyclerView.ViewHolder {
        TextView websiteName, videoPlayType;
        LinearLayout siteContainer;
        Button moreButton;

        public SiteViewHolder(View itemView) {
            super(itemView);
            websiteName = itemView.findViewById(R.id.website_name);
            videoPlayType = itemView.findViewById(R.id.video_play_type);
            moreButton = itemView.findViewById(R.id.btn_more);
            siteContainer = itemView.findViewById(R.id.linearView);
        }
    }

    static class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView bottomText;

        public BottomViewHolder(View itemView) {
            super(itemView);
            bottomText = itemView.findViewById(R.id.btn_tottom);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
