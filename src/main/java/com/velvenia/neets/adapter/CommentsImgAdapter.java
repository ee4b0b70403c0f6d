/*
 * Shows one comment's images through GlideCacheUtil, one image per row. A tap first calls the
 * optional HideListener, then initializes the shared ImageLoader if no one has done so yet. It
 * then copies every image URL in list order and opens an ImagPagerUtil at the tapped index.
 * hideListener is read when the tap happens, so a listener set after binding still gets the next
 * tap.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.NoteDetailsBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.ImagPagerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one comment, one per row. Tapping one tells the screen to keep its bottom bar
 * hidden and opens the images full screen at that image.
 */
public class CommentsImgAdapter extends RecyclerView.Adapter<CommentsImgAdapter.ImageViewHolder> {

    /**
     * Used both to load each image and to build the full-screen pager.
     */
    private Activity activity;
    /**
     * Held by reference and may be null; getItemCount turns null into zero rows.
     */
    private List<NoteDetailsBean.CommentsBean.ImageListBeanX> imageList;
    private HideListener hideListener;

    public CommentsImgAdapter(Activity activity, List<NoteDetailsBean.CommentsBean.ImageListBeanX> imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    public void setHideListener(HideListener hideListener) {
        this.hideListener = hideListener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_img_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {
        GlideCacheUtil.getInstance().loadImgview(activity, imageList.get(position).getImageUrl(), holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap still opens the pager; only the notice is skipped.
                if (hideListener != null) {
                    hideListener.isHide();
                }
                // The shared ImageLoader is initialized with its default configuration only when
                // it is not yet initialized, so an earlier setup elsewhere is kept.
                if (!ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
                }
                // The URLs are rebuilt on every tap in the same order as imageList, so list index
                // equals adapter position. Example: with three images, tapping the second one
                // opens the pager at index 1.
                List<String> imageUrls = new ArrayList<>();
                for (NoteDetailsBean.CommentsBean.ImageListBeanX bean : imageList) {
                    imageUrls.add(bean.getImageUrl());
                }
                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(activity, imageUrls);
                imagPagerUtil.setPosition(position);
                // The pager gets an empty caption.
                imagPagerUtil.setContentText("");
                imagPagerUtil.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList == null ? 0 : imageList.size();
    }

    public interface HideListener {
        void isHide();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_comment);
        }
    }
}
