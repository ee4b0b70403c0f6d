/*
 * Shows a horizontal strip of series covers for one drama, with an extra trailing "more" cell when
 * the drama holds more than five entries. getItemCount adds that cell, and onBindViewHolder takes
 * any position past the series list as the "more" cell. Taps are reported through a static
 * listener shared by every instance. An item tap passes the bean with the strip's listIndex and
 * the position, and the "more" tap passes dramaId.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.model.DiscoveryDramaBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryDramaItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DiscoveryDramaBean.ListBean.SeriesVosBean> seriesList = new ArrayList<>();
    private Context context;
    private String dramaId;
    /**
     * The drama's full entry count, which can exceed seriesList.size(). Above 5 it adds the "more"
     * cell and is printed in it.
     */
    private int totalCount;
    private int listIndex;

    public DiscoveryDramaItemAdapter(List<DiscoveryDramaBean.ListBean.SeriesVosBean> seriesList, Context context, String dramaId, int totalCount, int listIndex) {
        this.seriesList = seriesList;
        this.context = context;
        this.dramaId = dramaId;
        this.totalCount = totalCount;
        this.listIndex = listIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_drama_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (position < seriesList.size()) {
            final DiscoveryDramaBean.ListBean.SeriesVosBean bean = seriesList.get(position);
            if (StringUtil.isNotEmpty(bean.getImageUrl())) {
                ((ItemViewHolder) holder).cover.setBackgroundResource(R.mipmap.bg_default);
                GlideCacheUtil.getInstance().loadimage(context, bean.getImageUrl(), ((ItemViewHolder) holder).cover);
            } else {
                ((ItemViewHolder) holder).cover.setBackgroundResource(R.mipmap.bg_default);
            }
            ((ItemViewHolder) holder).title.setText(bean.getVideoName());
            ((ItemViewHolder) holder).describe.setText("");
            ((ItemViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.VideoItemClick(bean, listIndex, position);
                }
            });

        } else {
            // getItemCount only adds a cell past the list when totalCount > 5, so this branch is
            // only reached then. For example, 3 series with totalCount 12 gives 4 cells, and
            // position 3 shows "12条内容".
            if (totalCount > 5) {
                // A recycled holder may still have a cover loading or showing, so the load is
                // cancelled and the drawable cleared before the "more" icon goes on as the
                // background.
                Glide.with(context).clear(((ItemViewHolder) holder).cover);
                ((ItemViewHolder) holder).cover.setImageDrawable(null);
                ((ItemViewHolder) holder).cover.setBackgroundResource(R.mipmap.icon_drama_item_more);
                ((ItemViewHolder) holder).title.setText("");
                ((ItemViewHolder) holder).describe.setText(totalCount + "条内容");
                ((ItemViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null)
                            clickListener.videoMore(dramaId);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return totalCount > 5 ? seriesList.size() + 1 : seriesList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView cover;
        TextView title;
        TextView describe;
        View root;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cover = (RoundedImageView) itemView.findViewById(R.id.videoImageView);
            title = (TextView) itemView.findViewById(R.id.drama_title);
            describe = (TextView) itemView.findViewById(R.id.tv_discribe);
            root = itemView;
        }
    }

    /**
     * Static, so one listener serves every instance and each call to the setter replaces it for
     * all of them. When it is null, taps are ignored.
     */
    private static setVideoItemClick clickListener;

    public static void setVideoItemClickListener(setVideoItemClick listener) {
        clickListener = listener;
    }

    public interface setVideoItemClick {
        void VideoItemClick(DiscoveryDramaBean.ListBean.SeriesVosBean mbean, int listIndex, int videoIndex);

        void videoMore(String dramaId);
    }
}
