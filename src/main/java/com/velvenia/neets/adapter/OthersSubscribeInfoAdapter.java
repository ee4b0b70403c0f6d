/*
 * Fills the horizontal video strip inside one collection row. Entries come from addVideoList,
 * which may append a marker entry whose title equals ITAG. getItemViewType turns that entry into a
 * view-all tile and every other entry into a video tile with cover and title. Video tiles open
 * VideoDetailActivity, and the view-all tile opens DramaSheetActivity for the parent collection.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.model.OthersSriesRessult;

import java.util.List;

public class OthersSubscribeInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private int seriesCount;
    private List<OthersSriesRessult.ListBean.SeriesVosBean> seriesVos;
    private String parentId;

    public OthersSubscribeInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        // Type 0 builds a video holder and type 1 the view-all holder; getItemViewType returns
        // only these two values.
        switch (i) {
            case 0:
                View itemView = inflater.inflate(R.layout.subscribe_item_activty, null, false);
                viewHolder = new SubscribeAdapter.VideoViewHolder(itemView);
                break;
            case 1:
                View itemView2 = inflater.inflate(R.layout.subscribe_item2_activty, null, false);
                viewHolder = new SubscribeAdapter.MoreViewHolder(itemView2);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof SubscribeAdapter.VideoViewHolder) {
            final OthersSriesRessult.ListBean.SeriesVosBean bean = seriesVos.get(i);
            String imageUrl = bean.getImageUrl();
            Glide.with(activity).load(imageUrl).into(((SubscribeAdapter.VideoViewHolder) holder).cover);
            String name = bean.getTitle();
            ((SubscribeAdapter.VideoViewHolder) holder).nameView.setText(name);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bind-time index, and looks
                    // the video up again from the current list.
                    int p = holder.getLayoutPosition();
                    OthersSriesRessult.ListBean.SeriesVosBean bean1 = seriesVos.get(p);
                    Intent intent = new Intent(activity, VideoDetailActivity.class);
                    intent.putExtra("VideoId", bean1.getId());
                    intent.putExtra("VideoName", bean1.getTitle());
                    activity.startActivity(intent);
                }
            });
        } else if (holder instanceof SubscribeAdapter.MoreViewHolder) {
            ((SubscribeAdapter.MoreViewHolder) holder).cover.setImageResource(R.mipmap.chakanall);
            ((SubscribeAdapter.MoreViewHolder) holder).moreText.setText("");
            ((SubscribeAdapter.MoreViewHolder) holder).countText.setText(seriesCount + "条内容");
            // The view-all tile's text shows the collection's total count, not the number of
            // tiles: seriesCount 25 gives "25条内容". Tapping it opens DramaSheetActivity with the
            // parentId from the latest addVideoList call.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("ID", parentId);
                    intent.putExtra("FLG", "1");
                    intent.setClass(activity, DramaSheetActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return seriesVos == null ? 0 : seriesVos.size();
    }

    /**
     * Example: count 15 with ten videos appends the marker, giving eleven tiles. Binding the same
     * list again finds the marker last and adds nothing, and a count of 10 or less never adds it.
     * The marker is added to the caller's list in place, so that list grows by one.
     */
    public void addVideoList(List<OthersSriesRessult.ListBean.SeriesVosBean> data, int count, String parentId) {
        this.parentId = parentId;
        // append the "view all" entry only once, even when the same list is bound again
        if (count > 10 && (data.isEmpty() || !ITAG.equals(data.get(data.size() - 1).getTitle()))) {
            OthersSriesRessult.ListBean.SeriesVosBean bean = new OthersSriesRessult.ListBean.SeriesVosBean();
            bean.setTitle(ITAG);
            data.add(bean);
        }
        this.seriesVos = data;
        this.seriesCount = count;
        notifyDataSetChanged();
    }

    /**
     * Marker title that identifies the view-all entry; any entry carrying this exact title is
     * drawn as the view-all tile.
     */
    final String ITAG = "OthersSubscribeInfoAdapter";

    @Override
    public int getItemViewType(int position) {
        // Every entry needs a non-null title, since equals is called on it.
        String ts = seriesVos.get(position).getTitle();
        if (ts.equals(ITAG)) {
            return 1;
        } else {
            return 0;
        }
    }
}
