/*
 * Shows up to three square thumbnails of a post or note in a single RecyclerView row. Which list
 * is read depends on the constructor: the two-argument one fills postImages, while the
 * three-argument one fills noteImages and sets showNotes. The thumbnail side is worked out from
 * the screen width on the first bind and reused after that. Image taps go to adapterClickListener,
 * always with null as the data argument, so the listener learns only which view was tapped.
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
import com.velvenia.neets.model.communitybean.OthersNoteBean;
import com.velvenia.neets.model.communitybean.PostBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class OthersNoteImgAdapter extends RecyclerView.Adapter<NoteImgAdapter.NoteImgViewHolder> {
    private List<PostBean.ListBean.ImageListBean> postImages;
    private Activity activity;
    /**
     * Public and also settable through setAdapterClickListener. Each click handler reads it at
     * click time and does nothing while it is null, so it can be set after rows are bound.
     */
    public AdapterClickListener adapterClickListener;
    /**
     * Stays null until the first bind. Its being null is what triggers the one-time imageSize
     * calculation in both branches of onBindViewHolder.
     */
    private DisplayMetrics displayMetrics;
    private int imageSize;
    /**
     * Chooses the data source for onBindViewHolder and getItemCount; only the three-argument
     * constructor can set it to true.
     */
    private boolean showNotes = false;
    private List<OthersNoteBean.NotesBean.ImageListBean> noteImages;

    public OthersNoteImgAdapter(Activity activity, List<PostBean.ListBean.ImageListBean> postImages) {
        this.activity = activity;
        this.postImages = postImages;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Only noteImages is filled here. If show is false, getItemCount reads the null postImages and
     * returns 0, so no row is drawn.
     */
    public OthersNoteImgAdapter(Activity activity, List<OthersNoteBean.NotesBean.ImageListBean> noteImages,boolean show) {
        this.activity = activity;
        this.showNotes = show;
        this.noteImages = noteImages;
    }
    @NonNull
    @Override
    public NoteImgAdapter.NoteImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent, so the layout root gets no parent-derived params; the next
        // line sets full width and wrapped height explicitly.
        View itemView = layoutInflater.inflate(R.layout.note_img_item, null, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new NoteImgAdapter.NoteImgViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NoteImgAdapter.NoteImgViewHolder holder, int position) {
        if (!showNotes) {
            if (displayMetrics == null) {
                displayMetrics = activity.getResources().getDisplayMetrics();
                // Example: on a 1080-pixel-wide screen, (1080 - 52 - 12) / 3 = 1016 / 3 = 338 with
                // integer division, so each thumbnail is requested at 338 by 338.
                imageSize = (displayMetrics.widthPixels - 52 - 12) / 3;
            }

            // Exactly two images fill the first two slots. Three or more fill all three slots, and
            // any image beyond the third is not shown. Zero or one image loads nothing.
            if (postImages.size() == 2) {
                PostBean.ListBean.ImageListBean bean = postImages.get(0);
                PostBean.ListBean.ImageListBean bean2 = postImages.get(1);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean.getImageUrl(), holder.imgview, imageSize, imageSize);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean2.getImageUrl(), holder.imgview2, imageSize, imageSize);
            } else if (postImages.size() >= 3) {
                PostBean.ListBean.ImageListBean bean = postImages.get(0);
                PostBean.ListBean.ImageListBean bean2 = postImages.get(1);
                PostBean.ListBean.ImageListBean bean3 = postImages.get(2);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean.getImageUrl(), holder.imgview, imageSize, imageSize);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean2.getImageUrl(), holder.imgview2, imageSize, imageSize);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean3.getImageUrl(), holder.imgview3, imageSize, imageSize);
            }
            // In post mode only the first slot gets a click handler, and it is attached whatever
            // the list size.
            holder.imgview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapterClickListener != null) {
                        adapterClickListener.ClickItem(view, null);
                    }
                }
            });
        } else {
            if (displayMetrics == null) {
                displayMetrics = activity.getResources().getDisplayMetrics();
                // Same formula as the post branch. Both modes share the cached imageSize because
                // displayMetrics is set only once per adapter.
                imageSize = (displayMetrics.widthPixels - 52 - 12) / 3;
            }

            if (noteImages.size() == 2) {
                OthersNoteBean.NotesBean.ImageListBean bean = noteImages.get(0);
                OthersNoteBean.NotesBean.ImageListBean bean2 = noteImages.get(1);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean.getImageUrl(), holder.imgview, imageSize, imageSize);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean2.getImageUrl(), holder.imgview2, imageSize, imageSize);

                // In note mode a handler is attached only to slots that just received an image:
                // two slots for a two-image list, three for three or more.
                holder.imgview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null) {
                            adapterClickListener.ClickItem(view, null);
                        }
                    }
                });
                holder.imgview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null) {
                            adapterClickListener.ClickItem(view, null);
                        }
                    }
                });
            } else if (noteImages.size() >= 3) {
                OthersNoteBean.NotesBean.ImageListBean bean = noteImages.get(0);
                OthersNoteBean.NotesBean.ImageListBean bean2 = noteImages.get(1);
                OthersNoteBean.NotesBean.ImageListBean bean3 = noteImages.get(2);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean.getImageUrl(), holder.imgview, imageSize, imageSize);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean2.getImageUrl(), holder.imgview2, imageSize, imageSize);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, bean3.getImageUrl(), holder.imgview3, imageSize, imageSize);

                holder.imgview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null) {
                            adapterClickListener.ClickItem(view, null);
                        }
                    }
                });

                holder.imgview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null) {
                            adapterClickListener.ClickItem(view, null);
                        }
                    }
                });

                holder.imgview3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null) {
                            adapterClickListener.ClickItem(view, null);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (showNotes) {
            // Both outcomes of the inner conditional are 1, so any non-null list, including an
            // empty one, yields exactly one row, and a null list yields none. For example, five
            // note images still give one row showing the first three.
            return noteImages == null ? 0 : noteImages.size() >= 3 ? 1 : 1;
        } else {
            return postImages == null ? 0 : postImages.size() >= 3 ? 1 : 1;
        }
    }

    /**
     * Looks up the three RoundedImageView slots by id; its fields are private, so only code in
     * this file can read them.
     */
    public static class NoteImgViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imgview, imgview2, imgview3;

        public NoteImgViewHolder(View view) {
            super(view);
            imgview = view.findViewById(R.id.img_note);
            imgview2 = view.findViewById(R.id.img_note2);
            imgview3 = view.findViewById(R.id.img_note3);
        }
    }
}
