/*
 * Fills a ListView with one row per Video from the list given to the constructor, which is used as
 * given and not copied. getView reuses a recycled row's cached view holder when one is passed in,
 * then writes every field from the video at that position. When a value is empty, the field is
 * cleared, so a recycled row never keeps text or an image from an earlier video. The poster URL
 * comes from parsing the video's photos string as JSON into a Photo and taking its large image.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.model.Photo;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.util.GlideCacheUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the row most recently bound. getView overwrites it on every call, so it only has
     * meaning during that call.
     */
    private VideoViewHolder holder;
    private ArrayList<Video> videos;

    public VideoAdapter(Context context, ArrayList<Video> vList) {
        this.context = context;
        // The context must be an Activity, because it is cast to one to get its inflater. Any
        // other Context fails here with a ClassCastException.
        this.inflater = ((Activity)context).getLayoutInflater();
        this.videos = vList;
    }

    public int getCount() {
        return videos.size();
    }

    public Object getItem(int position) {
        return videos.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow positions rather than videos.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh holder is made on every call. When a recycled view is passed in, it is replaced
        // by the one stored in that view's tag, so it is only kept for newly inflated rows.
        holder = new VideoViewHolder();

        //观察convertView随ListView滚动情况
        if (convertView == null) {
            // Inflated with no parent. The child views are looked up once and cached in the tag,
            // so later reuse of this row skips findViewById.
            convertView = inflater.inflate(R.layout.video_listview_item, null);
            holder.videoLogoImageView = (RoundedImageView) convertView.findViewById(R.id.videoLogoImageView);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.ratingTextView = (TextView) convertView.findViewById(R.id.ratingTextView);
            holder.subscribeNumTextView = (TextView) convertView.findViewById(R.id.subscribeNumTextView);
            holder.pubInfoTextView = (TextView) convertView.findViewById(R.id.pubInfoTextView);
            holder.episodesCountTextView = (TextView) convertView.findViewById(R.id.episodesCountTextView);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        Video video = videos.get(position);

        // photos
        Photo photo ;
        // The photos field holds JSON text. If it parses to null there is no Photo, logoUrl stays
        // null, and the logo is cleared below.
        photo = JSON.parseObject(video.getPhotos(), new TypeReference<Photo>() {});
        String logoUrl = photo == null ? null : photo.getLarge();
        if(!TextUtils.isEmpty(logoUrl))
        {
            GlideCacheUtil.getInstance().loadImage(context, logoUrl, holder.videoLogoImageView);
        } else {
            holder.videoLogoImageView.setImageDrawable(null);
        }

        //title
        if(!TextUtils.isEmpty(video.getTitle())) {
            holder.titleTextView.setText(video.getTitle());
        } else {
            holder.titleTextView.setText("");
        }

        //rating
        if(!TextUtils.isEmpty(video.getRating())) {
            holder.ratingTextView.setText(video.getRating());
        } else {
            holder.ratingTextView.setText("");
        }

        //subscribe count
        if(!TextUtils.isEmpty(video.getSubscribeNum())) {
            holder.subscribeNumTextView.setText("订阅" + video.getSubscribeNum());
        } else {
            holder.subscribeNumTextView.setText("");
        }

        //Pubing info
        String pubingInfoStr = "";
        // Countries come first and the mainland pubdate is appended after a slash. Countries "US"
        // with pubdate p give "US/p", while a video with only a pubdate gives "/p".
        if(!TextUtils.isEmpty(video.getCountries())) {
            pubingInfoStr = video.getCountries();
        }

        if(!TextUtils.isEmpty(video.getMainlandPubdate())) {
            pubingInfoStr += "/" + video.getMainlandPubdate();
        }
        // Always set, so this line is cleared on recycled rows.
        holder.pubInfoTextView.setText(pubingInfoStr);

        if(!TextUtils.isEmpty(video.getEpisodesCount()))
        {
            // The count is wrapped in a prefix and suffix, so a count of 12 shows as 共12集.
            holder.episodesCountTextView.setText("共" + video.getEpisodesCount() +"集");
        } else {
            holder.episodesCountTextView.setText("");
        }

        return convertView;
    }

    public static class VideoViewHolder {

        public RoundedImageView videoLogoImageView;
        public TextView titleTextView;
        public TextView ratingTextView;
        public TextView subscribeNumTextView;
        public TextView pubInfoTextView; //产地
        public TextView episodesCountTextView; //集数
    }
}
