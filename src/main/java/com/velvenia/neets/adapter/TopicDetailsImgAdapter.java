/*
 * Shows up to three of a note's images in a list, loading each URL with Glide into a single image
 * cell. getItemCount caps the count, so with five images only positions 0 to 2 are bound, and a
 * null list shows nothing. The list passed to the constructor is kept by reference.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.TopicDetailsBean;

import java.util.List;

public class TopicDetailsImgAdapter extends RecyclerView.Adapter<TopicDetailsImgAdapter.NoteImgViewHolder> {

    private List<TopicDetailsBean.NotesBean.ImageListBean> images;
    private Activity activity;

    public TopicDetailsImgAdapter(Activity activity, List<TopicDetailsBean.NotesBean.ImageListBean> images) {
        this.activity = activity;
        this.images = images;
    }

    @NonNull
    @Override
    public NoteImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so no layout params from the parent are applied
        // to the cell's root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_img_item, null, false);
        NoteImgViewHolder holder = new NoteImgViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NoteImgViewHolder holder, int position) {
        TopicDetailsBean.NotesBean.ImageListBean imgListBean = images.get(position);
        Glide.with(activity).load(imgListBean.getImageUrl()).into(holder.imageView);

    }

    @Override
    public int getItemCount() {

        if (images == null)
            return 0;
        // Example: 2 images gives 2 cells, and 7 images gives 3.
        if (images.size() < 3) {
            return images.size();
        }
        return 3;
    }

    public static class NoteImgViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public NoteImgViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_note);
        }

    }
}
