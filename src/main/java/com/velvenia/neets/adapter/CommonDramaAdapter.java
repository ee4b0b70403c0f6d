/*
 * Binds each HotListBean at its position: the title goes to the name text and the cover is loaded
 * through GlideCacheUtil.loadImage. A tap starts DramaSheetActivity with the bean's id as "ID" and
 * the string "1" as "FLG", the same extras MySubscribeAdapter sends. The list is the caller's own
 * object, so rows change only after the caller edits it and notifies the adapter.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * Grid cells of lists (cover and title); a tap opens the list's page. Reads the caller's list
 * live.
 */
public class CommonDramaAdapter extends RecyclerView.Adapter<CommonDramaAdapter.DramaViewHolder> {

    private Context context;
    /**
     * Must be non-null, because getItemCount calls size() with no null check.
     */
    private ArrayList<HotListBean> dramas;

    public CommonDramaAdapter(Context context, ArrayList<HotListBean> dramas) {
        this.context = context;
        this.dramas = dramas;
    }

    @NonNull
    @Override
    public DramaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DramaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DramaViewHolder holder, int position) {
        // The bean is captured when the row is bound. Rebinding a recycled holder replaces the
        // click listener, so a tap opens the row's current item.
        final HotListBean bean = dramas.get(position);
        holder.nameText.setText(bean.getTitle());
        GlideCacheUtil.getInstance().loadImage(context, bean.getImageUrl(), holder.coverImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity for
                // startActivity to work.
                Intent intent = new Intent(context, DramaSheetActivity.class);
                intent.putExtra("ID", bean.getId());
                intent.putExtra("FLG", "1");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dramas.size();
    }

    static class DramaViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView coverImage;
        TextView nameText;

        public DramaViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.video_list_roundedimageview);
            nameText = itemView.findViewById(R.id.tv_item_name);
        }
    }
}
