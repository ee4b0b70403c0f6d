package com.velvenia.neets.views.video;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.UnauditStateActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.model.Photo;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.model.result.SubscribeBean;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

import java.util.List;

/**
 * A titled strip of covers that scrolls sideways: videos (subscribed or watched) or lists. The
 * total label at the right of the title ("全部(n)", "(创建清单)") hands the title and the label
 * to the AllButtonClickListener. A video cover opens the video's detail; a list cover goes to the
 * static ClickListener with the list id and the style the lists were set with.
 */
public class VideoScrollView extends LinearLayout {

    private static ClickListener clickListener;
    private ImageView iconView;
    private TextView titleView;
    private TextView totalView;
    private View stripView;
    private LinearLayout itemsLayout;
    private View emptyView;
    private AllButtonClickListener allButtonClickListener;

    public VideoScrollView(Context context) {
        this(context, null);
    }

    public VideoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_video_scroll, this, true);
        iconView = (ImageView) findViewById(R.id.view_scroll_icon);
        titleView = (TextView) findViewById(R.id.view_scroll_title);
        totalView = (TextView) findViewById(R.id.view_scroll_total);
        stripView = findViewById(R.id.view_scroll_strip);
        itemsLayout = (LinearLayout) findViewById(R.id.view_scroll_items);
        emptyView = findViewById(R.id.view_scroll_empty);
        totalView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allButtonClickListener != null) {
                    allButtonClickListener.ClickListener(titleView.getText().toString(), totalView.getText().toString());
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setImage(int imageRes) {
        iconView.setImageResource(imageRes);
        iconView.setVisibility(VISIBLE);
    }

    public void setNoIcon() {
        iconView.setVisibility(GONE);
    }

    public void setTotal(String total) {
        totalView.setText(total);
    }

    /**
     * Shows the strip (there is something in it).
     */
    public void setExit() {
        stripView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    /**
     * Shows the empty note instead of the strip.
     */
    public void setEmpty() {
        stripView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public void removeviews() {
        itemsLayout.removeAllViews();
    }

    /**
     * Subscribed videos. flag tells the callers' strips apart (0 discovery, 1 inventory); they
     * look alike.
     */
    public void setData(List<SubscribeBean.ListBean> list, final Context context, int flag) {
        removeviews();
        for (final SubscribeBean.ListBean bean : list) {
            addVideo(context, bean.getId(), bean.getTitle(), bean.getPhotos());
        }
    }

    /**
     * Videos, as recently watched (flag 1) or watched to the end (flag 2).
     */
    public void setVideoList(List<Video> list, final Context context, int flag) {
        removeviews();
        for (final Video video : list) {
            addVideo(context, video.getId(), video.getTitle(), video.getPhotos());
        }
    }

    /**
     * Lists; style is handed on with a tapped list's id (0 the user's own lists, 1 collected ones).
     */
    public void setHotVideoList(List<HotListBean> list, final int style) {
        removeviews();
        for (final HotListBean bean : list) {
            View item = addItem(getContext(), bean.getTitle(), bean.getImageUrl());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.clickListener(bean.getId(), style);
                    }
                }
            });
        }
    }

    /**
     * A video cover; photos is the video's picture set as JSON, of which the large one is shown.
     * A tap opens the detail screen the audit state allows, as the other video lists do.
     */
    private void addVideo(final Context context, final String id, final String title, String photos) {
        String imageUrl = null;
        if (StringUtil.isNotEmpty(photos)) {
            Photo photo = JSON.parseObject(photos, Photo.class);
            imageUrl = photo != null ? photo.getLarge() : null;
        }
        View item = addItem(context, title, imageUrl);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (SPUtils.readBoolean(context, "AuditState")) {
                    intent.setClass(context, VideoDetailActivity.class);
                } else {
                    intent.setClass(context, UnauditStateActivity.class);
                }
                intent.putExtra("VideoId", id);
                intent.putExtra("VideoName", title);
                context.startActivity(intent);
            }
        });
    }

    private View addItem(Context context, String title, String imageUrl) {
        View item = LayoutInflater.from(context).inflate(R.layout.view_video_scroll_item, itemsLayout, false);
        ((TextView) item.findViewById(R.id.view_scroll_item_title)).setText(title);
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_video_default)
                .error(R.mipmap.icon_video_default).fallback(R.mipmap.icon_video_default);
        Glide.with(context).load(imageUrl).apply(options).into((ImageView) item.findViewById(R.id.view_scroll_item_image));
        itemsLayout.addView(item);
        return item;
    }

    public void setAllButtonClickListener(AllButtonClickListener listener) {
        this.allButtonClickListener = listener;
    }

    public static void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public interface AllButtonClickListener {
        void ClickListener(String title, String total);
    }

    public interface ClickListener {
        void clickListener(String showID, int flag);
    }
}
