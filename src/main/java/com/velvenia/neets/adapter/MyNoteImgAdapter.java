/*
 * Backs a one-item horizontal strip that shows the first two or three images of a post or a note
 * as square thumbnails. The two-argument constructor stores a PostBean image list and leaves
 * singleList false; the three-argument one stores a MyNoteBean image list and sets singleList from
 * its flag (MyNoteAdapter passes true). onBindViewHolder reads the list that the flag selects,
 * sizes each thumbnail from the screen width, and forwards taps to the optional listener with a
 * null payload. getItemCount returns 1 for any non-null selected list and 0 for null.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.model.MyNoteBean;
import com.velvenia.neets.model.communitybean.PostBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MyNoteImgAdapter extends RecyclerView.Adapter<NoteImgAdapter.NoteImgViewHolder> {
    private Activity activity;
    /**
     * Only one of these two lists is set for each instance, depending on the constructor used.
     */
    private List<PostBean.ListBean.ImageListBean> postImageList;
    private List<MyNoteBean.NotesBean.ImageListBean> noteImageList;
    /**
     * Optional. Every forwarded tap passes the tapped view and null.
     */
    public AdapterClickListener adapterClickListener;
    /**
     * Filled on the first bind, together with itemWidth, and reused for later binds.
     */
    private DisplayMetrics metrics;
    private int itemWidth;
    private boolean singleList=false;

    /**
     * Post mode. singleList stays false, so binding and counting read postImageList.
     */
    public MyNoteImgAdapter(Activity context, List<PostBean.ListBean.ImageListBean> videoBean) {
        this.activity = context;
        postImageList = videoBean;
    }

    public void setAdapterClickListener(AdapterClickListener listener) {
        this.adapterClickListener = listener;
    }

    /**
     * Note mode when is is true. Binding and counting then read noteImageList.
     */
    public MyNoteImgAdapter(Activity activity, List<MyNoteBean.NotesBean.ImageListBean> imageList ,boolean is ) {
        this.activity=activity;
        this.singleList=is;
        noteImageList=imageList;
    }

    @NonNull
    @Override
    public NoteImgAdapter.NoteImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout is inflated with a null parent, so the full-width, wrap-content params
        // are set by hand.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_img_item, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        NoteImgAdapter.NoteImgViewHolder holder = new NoteImgAdapter.NoteImgViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NoteImgAdapter.NoteImgViewHolder holder, int position) {
        // false means the post list is used, true means the note list.
        if(!singleList) {
            if(metrics==null){
                metrics = activity.getResources().getDisplayMetrics();
                // Each thumbnail is a square one third of the screen width after subtracting 52
                // and 12 pixels, with integer division. For example, 1080 px gives (1080 − 64) / 3
                // = 338 px.
                itemWidth = (metrics.widthPixels - 52-12) / 3;
            }
            // Exactly two images fill the first two views. Three or more fill all three views and
            // ignore the rest. With fewer than two, no image is loaded and no item listener is
            // set.
            if (postImageList.size() == 2) {
                PostBean.ListBean.ImageListBean bean = postImageList.get(0);
                PostBean.ListBean.ImageListBean bean2 = postImageList.get(1);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean.getImageUrl(), holder.imgview, itemWidth, itemWidth);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean2.getImageUrl(), holder.imgview2, itemWidth, itemWidth);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterClickListener != null) {
                            adapterClickListener.ClickItem(v, null);
                        }
                    }
                });
            } else if (postImageList.size() >= 3) {
                PostBean.ListBean.ImageListBean bean = postImageList.get(0);
                PostBean.ListBean.ImageListBean bean2 = postImageList.get(1);
                PostBean.ListBean.ImageListBean bean3 = postImageList.get(2);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean.getImageUrl(), holder.imgview, itemWidth, itemWidth);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean2.getImageUrl(), holder.imgview2, itemWidth, itemWidth);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean3.getImageUrl(), holder.imgview3, itemWidth, itemWidth);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterClickListener != null) {
                            adapterClickListener.ClickItem(v, null);
                        }
                    }
                });
            }
            // In post mode the first thumbnail always forwards taps, whatever the image count.
            holder.imgview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterClickListener != null) {
                        adapterClickListener.ClickItem(v, null);
                    }
                }
            });
        }else {
            // Note mode uses the same width rule and the same two-or-three-image split, but sets
            // no separate listener on the first thumbnail.
            if(metrics==null){
                metrics = activity.getResources().getDisplayMetrics();
                itemWidth = (metrics.widthPixels - 52-12) / 3;
            }
            // For example, a note with 4 images shows only images 0, 1 and 2.
            if (noteImageList.size() == 2) {
                MyNoteBean.NotesBean.ImageListBean bean = noteImageList.get(0);
                MyNoteBean.NotesBean.ImageListBean bean2 = noteImageList.get(1);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean.getImageUrl(), holder.imgview, itemWidth, itemWidth);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean2.getImageUrl(), holder.imgview2, itemWidth, itemWidth);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterClickListener != null) {
                            adapterClickListener.ClickItem(v, null);
                        }
                    }
                });
            } else if (noteImageList.size() >= 3) {
                MyNoteBean.NotesBean.ImageListBean bean = noteImageList.get(0);
                MyNoteBean.NotesBean.ImageListBean bean2 = noteImageList.get(1);
                MyNoteBean.NotesBean.ImageListBean bean3 = noteImageList.get(2);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean.getImageUrl(), holder.imgview, itemWidth, itemWidth);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean2.getImageUrl(), holder.imgview2, itemWidth, itemWidth);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean3.getImageUrl(), holder.imgview3, itemWidth, itemWidth);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterClickListener != null) {
                            adapterClickListener.ClickItem(v, null);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Every non-null list gives one item, because both size branches return 1. For example,
        // sizes 0, 2 and 5 all give 1; only a null list gives 0.
        int count=0;
        if(singleList){
            if (noteImageList==null) {
                count=0;
            }else if (noteImageList.size() >=3 ) {
                count= 1;
            }else {
                count= 1;
            }
        }else {
            if (postImageList==null) {
                count=0;
            } else if (postImageList.size() >= 3) {
                count=1;
            } else {
                count= 1;
            }
        }
        return count;
    }

    /**
     * Looks up the three thumbnail views by id once, when the holder is created.
     */
    public static class NoteImgViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imgview;
        private RoundedImageView imgview2;
        private RoundedImageView imgview3;

        public NoteImgViewHolder(View itemView) {
            super(itemView);
            imgview = (RoundedImageView) itemView.findViewById(R.id.img_note);
            imgview2 = (RoundedImageView) itemView.findViewById(R.id.img_note2);
            imgview3 = (RoundedImageView) itemView.findViewById(R.id.img_note3);
        }
    }
}
