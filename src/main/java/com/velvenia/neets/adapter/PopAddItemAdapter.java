/*
 * Shows HotListBean entries as rows with a cover image, title and content count, and reports taps
 * and long presses to an optional listener. The listener is checked during binding, so rows bound
 * before setOnItemClickListener get no handlers until they are bound again. Covers are loaded with
 * Glide without memory or disk caching, so each bind fetches the image again.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.velvenia.neets.R;
import com.velvenia.neets.model.result.HotListBean;
import com.velvenia.neets.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PopAddItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HotListBean> items = new ArrayList<>();
    private Context context;
    /**
     * Per instance, so setting it on one adapter does not affect any other adapter.
     */
    private PopAddItemAdapter.OnItemClickListener itemClickListener;

    /**
     * Keeps the given list itself. It must not be null, because getItemCount calls size on it.
     */
    public PopAddItemAdapter(Context context, ArrayList<HotListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new NewViewHolder(inflater.inflate(R.layout.popwin_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HotListBean bean = items.get(position);
        ((NewViewHolder) holder).titleText.setText(bean.getTitle());
        ((NewViewHolder) holder).totalText.setText(bean.getSeriesCount() + "条内容");
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bind-time position together with the entry's id.
                    itemClickListener.onClick(position, bean.getId());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemClickListener.onLongClick(position);
                    // Returning false leaves the long press unhandled, so the click handler can
                    // still run when the finger is lifted.
                    return false;
                }
            });
        }

        if (holder != null || !StringUtil.isEmpty(bean.getImageUrl())) {
            // icon_video_default is shown while loading, when loading fails and when the URL is
            // null.
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_video_default)
                    .error(R.mipmap.icon_video_default)
                    .fallback(R.mipmap.icon_video_default)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            // Because both caches are skipped, a rebound row downloads its cover again instead of
            // reusing an earlier copy.
            Glide.with(this.context)
                    .load(bean.getImageUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(options)
                    .into(((NewViewHolder) holder).image);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(PopAddItemAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Caches the three child views so binding does not search the layout again.
     */
    public static class NewViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView totalText, titleText;

        public NewViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.popwin_item_image);
            totalText = (TextView) itemView.findViewById(R.id.popwin_item_tv_total);
            titleText = (TextView) itemView.findViewById(R.id.popwin_item_tv_title);
        }
    }


    /**
     * Implemented by the caller; onClick receives the row position and the entry id, while
     * onLongClick receives only the position.
     */
    public interface OnItemClickListener {
        void onClick(int position, String videoId);

        void onLongClick(int position);
    }
}
