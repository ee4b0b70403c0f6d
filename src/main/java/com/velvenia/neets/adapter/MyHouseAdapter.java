/*
 * Shows a vertical list of series entries, each in a MySubscribeAdapter.MySubscribeViewHolder that
 * holds its own horizontal inner RecyclerView. Data arrives through addVideoList, which swaps the
 * list reference and redraws every row. For each entry, onBindViewHolder fills the title and a
 * remark line and passes the entry's series, count and id to a fresh MyAllSubscribeInfoAdapter. It
 * also sets the title, the remark and the whole row to open DramaSheetActivity for that entry.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.inventory.DramaSheetActivity;
import com.velvenia.neets.model.MySriesResult;

import java.util.List;

public class MyHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the context for the inner layout manager and adapter, and as the launcher for
     * DramaSheetActivity.
     */
    private Activity activity;

    /**
     * Held by reference from addVideoList; it stays null until the first call, and getItemCount
     * treats null as zero rows.
     */
    private List<MySriesResult.ListBean> beans;

    public MyHouseAdapter(Activity activity) {
        this.activity = activity;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the root's XML layout params are dropped; the
        // params are set by hand below as full width and wrap height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_subscribe_item_activty, null, false);
        MySubscribeAdapter.MySubscribeViewHolder viewHolder = new MySubscribeAdapter.MySubscribeViewHolder(view);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MySriesResult.ListBean listBean = beans.get(position);

        String title = listBean.getTitle();
        String remark = listBean.getRemark();

        // onCreateViewHolder always creates this holder type, so this branch runs for every row.
        if (holder instanceof MySubscribeAdapter.MySubscribeViewHolder) {
            ((MySubscribeAdapter.MySubscribeViewHolder) holder).moreButton.setVisibility(View.GONE);

            // A new horizontal layout manager is set on every bind, replacing the one a recycled
            // holder carried.
            LinearLayoutManager managers = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            ((MySubscribeAdapter.MySubscribeViewHolder) holder).recyclerView.setLayoutManager(managers);

            // The remark falls back to a count when it is null, empty or the literal text "null";
            // for example, seriesCount 12 gives "12条内容".
            if (remark == null || TextUtils.isEmpty(remark) || remark.equals("null")) {

                int seriesCount = listBean.getSeriesCount();

                ((MySubscribeAdapter.MySubscribeViewHolder) holder).remarkText.setText(seriesCount + "条内容");
                ((MySubscribeAdapter.MySubscribeViewHolder) holder).titleText.setText(title);
            } else {

                ((MySubscribeAdapter.MySubscribeViewHolder) holder).remarkText.setText(remark);
                ((MySubscribeAdapter.MySubscribeViewHolder) holder).titleText.setText(title);
            }

            // A new inner adapter is built on every bind, so the inner list never keeps items from
            // the row the holder last showed.
            MyAllSubscribeInfoAdapter adapter = new MyAllSubscribeInfoAdapter(activity);
            ((MySubscribeAdapter.MySubscribeViewHolder) holder).recyclerView.setAdapter(adapter);

            adapter.addVideoList(listBean.getSeriesVos(), listBean.getSeriesCount(), listBean.getId());

            ((MySubscribeAdapter.MySubscribeViewHolder) holder).remarkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read at click time, using the position captured at bind, and is
                    // sent as "ID" along with "FLG" set to "1".
                    String itemId = beans.get(position).getId();
                    Intent intent = new Intent();
                    intent.putExtra("ID", itemId);
                    intent.putExtra("FLG", "1");
                    intent.setClass(activity, DramaSheetActivity.class);
                    activity.startActivity(intent);
                }
            });

            ((MySubscribeAdapter.MySubscribeViewHolder) holder).titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String itemId = beans.get(position).getId();
                    Intent intent = new Intent();
                    intent.putExtra("ID", itemId);
                    intent.putExtra("FLG", "1");
                    intent.setClass(activity, DramaSheetActivity.class);
                    activity.startActivity(intent);
                }
            });

            // Taps on the whole row open the same screen, with the same extras, as taps on the
            // title and the remark.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String itemId = beans.get(position).getId();
                    Intent intent = new Intent();
                    intent.putExtra("ID", itemId);
                    intent.putExtra("FLG", "1");
                    intent.setClass(activity, DramaSheetActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    /**
     * The old list is emptied in place, and the new one is stored by reference, not copied; a null
     * argument leaves the adapter with zero rows.
     */
    public void addVideoList(List<MySriesResult.ListBean> beans) {
        if (this.beans != null) {
            this.beans.clear();
        }

        this.beans = beans;
        notifyDataSetChanged();
    }
}
