/*
 * Shows up to three square thumbnails of a note as a single RecyclerView row, fed either by a
 * post's image list or by a topic note's image list. The constructor chosen fixes which list and
 * which mode (fromTopic) the adapter uses for its whole life. getItemCount yields one row whenever
 * the active list is non-null. onBindViewHolder fills the first two or three image views of that
 * row through GlideCacheUtil, sizing each image to a third of the screen width less 64 dp. Clicks
 * on images, and in post mode on the row itself, go to the optional AdapterClickListener with a
 * null second argument.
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
import com.velvenia.neets.model.communitybean.PostBean;
import com.velvenia.neets.model.communitybean.TopicDetailsBean;
import com.velvenia.neets.util.DisplayUtils;
import com.velvenia.neets.util.GlideCacheUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NoteImgAdapter extends RecyclerView.Adapter<NoteImgAdapter.NoteImgViewHolder> {
    private Activity activity;
    private List<PostBean.ListBean.ImageListBean> postImages;
    private List<TopicDetailsBean.NotesBean.ImageListBean> topicImages;
    /**
     * Filled on the first bind together with imageSize and never refreshed afterwards, so the
     * thumbnail size is computed once per adapter.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Edge length in pixels of each square thumbnail; it stays 0 until the first bind computes it.
     */
    private int imageSize;
    /**
     * Only the three-argument constructor can set this; it decides which list both
     * onBindViewHolder and getItemCount read.
     */
    private boolean fromTopic = false;
    /**
     * Optional: every click handler checks it for null at click time, so it may be set before or
     * after binding.
     */
    public AdapterClickListener adapterClickListener;

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Post mode: topicImages stays null and fromTopic stays false.
     */
    public NoteImgAdapter(Activity activity, List<PostBean.ListBean.ImageListBean> postImages) {
        this.activity = activity;
        this.postImages = postImages;
    }

    /**
     * Topic mode needs fromTopic true; with false the adapter stays in post mode with postImages
     * null, and getItemCount then reports 0 rows.
     */
    public NoteImgAdapter(Activity activity, List<TopicDetailsBean.NotesBean.ImageListBean> topicImages, boolean fromTopic) {
        this.activity = activity;
        this.fromTopic = fromTopic;
        this.topicImages = topicImages;
    }

    @NonNull
    @Override
    public NoteImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout root's own params, so the next line supplies
        // full-width, wrap-content params to make the row span the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_img_item, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NoteImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoteImgViewHolder holder, int position) {
        if (!fromTopic) {
            // Computes the size lazily once; for example, on a 1080 px wide screen where dp2px
            // returns 192 for 64 dp, imageSize becomes (1080 - 192) / 3 = 296 px, with integer
            // division dropping any remainder.
            if (displayMetrics == null) {
                displayMetrics = activity.getResources().getDisplayMetrics();
                int dp64 = DisplayUtils.dp2px(activity, 64f);
                imageSize = (displayMetrics.widthPixels - dp64) / 3;
            }
            // Exactly two images fill imgview and imgview2 and leave imgview3 untouched; a list of
            // 0 or 1 images matches neither branch, so the row binds nothing.
            if (postImages.size() == 2) {
                PostBean.ListBean.ImageListBean imageBean = postImages.get(0);
                PostBean.ListBean.ImageListBean imageBean1 = postImages.get(1);
                // The same value is passed as width and height, so each thumbnail is requested as
                // a square.
                GlideCacheUtil.getInstance().loadImgviewSize(activity, imageBean.getImageUrl(), holder.imgview, imageSize, imageSize);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, imageBean1.getImageUrl(), holder.imgview2, imageSize, imageSize);

                // Listeners are reassigned on every bind and replace any that an earlier bind set
                // on the same recycled holder.
                holder.imgview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null)
                            adapterClickListener.ClickItem(view, null);
                    }
                });

                holder.imgview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null)
                            adapterClickListener.ClickItem(view, null);
                    }
                });
                // In post mode the row itself also reports clicks; the topic branch sets no
                // row-level listener.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null)
                            adapterClickListener.ClickItem(view, null);
                    }
                });
            } else if (postImages.size() >= 3) {
                // With three or more images only the first three are shown; any further entries
                // are ignored.
                PostBean.ListBean.ImageListBean imageBean = postImages.get(0);
                PostBean.ListBean.ImageListBean imageBean1 = postImages.get(1);
                PostBean.ListBean.ImageListBean imageBean2 = postImages.get(2);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, imageBean.getImageUrl(), holder.imgview, imageSize, imageSize);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, imageBean1.getImageUrl(), holder.imgview2, imageSize, imageSize);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, imageBean2.getImageUrl(), holder.imgview3, imageSize, imageSize);

                holder.imgview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null)
                            adapterClickListener.ClickItem(view, null);
                    }
                });

                holder.imgview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null)
                            adapterClickListener.ClickItem(view, null);
                    }
                });
                holder.imgview3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null)
                            adapterClickListener.ClickItem(view, null);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null)
                            adapterClickListener.ClickItem(view, null);
                    }
                });
            }
        } else {
            // Topic mode works out the same size in pixels.
            if (displayMetrics == null) {
                displayMetrics = activity.getResources().getDisplayMetrics();
                int dp64 = DisplayUtils.dp2px(activity, 64f);
                imageSize = (displayMetrics.widthPixels - dp64) / 3;
            }
            // Uses the same two-or-three split as post mode, but registers listeners only on the
            // image views.
            if (topicImages.size() == 2) {
                TopicDetailsBean.NotesBean.ImageListBean imageBean = topicImages.get(0);
                TopicDetailsBean.NotesBean.ImageListBean imageBean1 = topicImages.get(1);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, imageBean.getImageUrl(), holder.imgview, imageSize, imageSize);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, imageBean1.getImageUrl(), holder.imgview2, imageSize, imageSize);
                holder.imgview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null)
                            adapterClickListener.ClickItem(view, null);
                    }
                });

                holder.imgview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null)
                            adapterClickListener.ClickItem(view, null);
                    }
                });
            } else if (topicImages.size() >= 3) {
                TopicDetailsBean.NotesBean.ImageListBean imageBean = topicImages.get(0);
                TopicDetailsBean.NotesBean.ImageListBean imageBean1 = topicImages.get(1);
                TopicDetailsBean.NotesBean.ImageListBean imageBean2 = topicImages.get(2);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, imageBean.getImageUrl(), holder.imgview, imageSize, imageSize);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, imageBean1.getImageUrl(), holder.imgview2, imageSize, imageSize);
                GlideCacheUtil.getInstance().loadImgviewSize(activity, imageBean2.getImageUrl(), holder.imgview3, imageSize, imageSize);
                holder.imgview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null)
                            adapterClickListener.ClickItem(view, null);
                    }
                });

                holder.imgview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null)
                            adapterClickListener.ClickItem(view, null);
                    }
                });
                holder.imgview3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapterClickListener != null)
                            adapterClickListener.ClickItem(view, null);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Every branch with a non-null list returns 1, whatever its size, so lists of 0 or 1
        // images still yield one row that onBindViewHolder leaves unfilled.
        if (fromTopic) {
            if (topicImages == null) {
                return 0;
            } else if (topicImages.size() >= 3) {
                return 1;
            } else {
                return 1;
            }
        } else {
            if (postImages == null) {
                return 0;
            } else if (postImages.size() == 2) {
                return 1;
            } else if (postImages.size() >= 3) {
                return 1;
            } else {
                return 1;
            }
        }
    }

    /**
     * Looks up the three thumbnail slots once per inflated row, so binds can reuse the references
     * without repeated findViewById calls.
     */
    public static class NoteImgViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView imgview;
        public RoundedImageView imgview2;
        public RoundedImageView imgview3;

        public NoteImgViewHolder(View itemView) {
            super(itemView);
            imgview = itemView.findViewById(R.id.img_note);
            imgview2 = itemView.findViewById(R.id.img_note2);
            imgview3 = itemView.findViewById(R.id.img_note3);
        }
    }


}
