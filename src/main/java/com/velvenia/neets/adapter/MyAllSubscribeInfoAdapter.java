/*
 * Shows a drama sheet's series as covers with titles, with an optional last "view all" row.
 * addVideoList appends a sentinel bean titled "MyAllSub" when the sheet holds more than ten items.
 * getItemViewType maps that bean to type 1 and every other bean to type 0, and both holder classes
 * come from SubscribeAdapter. Clicking a series opens VideoDetailActivity, and clicking the
 * sentinel row opens DramaSheetActivity for the stored sheet id.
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
import com.velvenia.neets.model.MySriesResult;

import java.util.List;

public class MyAllSubscribeInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<MySriesResult.ListBean.SeriesVosBean> beans;
    /**
     * The sheet's total item count as given to addVideoList. It is shown on the sentinel row and
     * need not equal the list size.
     */
    private int itemCount;
    private String dramaSheetId;

    public MyAllSubscribeInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_item_activty, null, false);
                holder = new SubscribeAdapter.VideoViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_item2_activty, null, false);
                holder = new SubscribeAdapter.MoreViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SubscribeAdapter.VideoViewHolder) {
            final MySriesResult.ListBean.SeriesVosBean bean = beans.get(position);

            if (!bean.getTitle().equals("MyAllSub")) {
                String cover = bean.getImageUrl();
                Glide.with(activity).load(cover).into(((SubscribeAdapter.VideoViewHolder) holder).cover);
                String name = bean.getTitle();
                ((SubscribeAdapter.VideoViewHolder) holder).nameView.setText(name);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, so a row that has moved opens the
                        // bean now in that slot.
                        int layoutPosition = holder.getLayoutPosition();
                        MySriesResult.ListBean.SeriesVosBean bean = beans.get(layoutPosition);
                        Intent intent = new Intent(activity, VideoDetailActivity.class);
                        intent.putExtra("VideoId", bean.getId());
                        intent.putExtra("VideoName", bean.getTitle());
                        activity.startActivity(intent);
                    }
                });
            }
        } else if (holder instanceof SubscribeAdapter.MoreViewHolder) {
            ((SubscribeAdapter.MoreViewHolder) holder).cover.setImageResource(R.mipmap.chakanall);
            ((SubscribeAdapter.MoreViewHolder) holder).moreText.setText("");
            ((SubscribeAdapter.MoreViewHolder) holder).countText.setText(this.itemCount + "条内容");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the whole sheet by the id stored in addVideoList, with FLG set to "1".
                    Intent intent = new Intent();
                    intent.putExtra("ID", dramaSheetId);
                    intent.putExtra("FLG", "1");
                    intent.setClass(activity, DramaSheetActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero until addVideoList has run, so no row is bound before beans is set.
        return beans == null ? 0 : beans.size();
    }

    /**
     * The sentinel is appended to the caller's list itself before that list is kept. For example,
     * itemCount 15 with ten beans gives eleven rows, the last showing "15条内容"; itemCount 10 or
     * less adds nothing.
     */
    public void addVideoList(List<MySriesResult.ListBean.SeriesVosBean> beans, int itemCount, String dramaSheetId) {
        this.itemCount = itemCount;
        this.dramaSheetId = dramaSheetId;
        if (itemCount > 10) {
            MySriesResult.ListBean.SeriesVosBean bean = new MySriesResult.ListBean.SeriesVosBean();
            bean.setTitle("MyAllSub");
            beans.add(bean);
        }
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A bean with the sentinel title becomes the "view all" row whatever its position.
        MySriesResult.ListBean.SeriesVosBean bean = beans.get(position);
        if (bean.getTitle().equals("MyAllSub")) {
            return 1;
        } else {
            return 0;
        }
    }
}
