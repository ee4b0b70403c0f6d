/*
 * Lists a series' episodes, one text row each, labelled "第N集" followed by two spaces and the
 * auxiliary info. Every row uses the same layout and has no click handling. The list is taken from
 * the constructor and is only read from then on.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.WebSeriesBean;

import java.util.ArrayList;

public class NewWebSourceChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<WebSeriesBean.SeriesBean> seriesList = new ArrayList<>();
    private Context context;
    public NewWebSourceChildAdapter(Context context, ArrayList<WebSeriesBean.SeriesBean> list){
            this.context = context;
            // Replaces the initial empty list with the caller's list object, so the row count
            // follows that list.
            this.seriesList = list;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WebSourceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_series_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        WebSeriesBean.SeriesBean bean = seriesList.get(position);
            ((WebSourceViewHolder) holder).watchText.setVisibility(View.GONE);
            ((WebSourceViewHolder) holder).watchIcon.setVisibility(View.GONE);
        ((WebSourceViewHolder) holder).seriesNameView.setText("第" + bean.getSeriesNum() + "集" + "  " + bean.getAuxiliaryInfo());
    }


    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    /**
     * Looks up the name text and the two watch-marker views from video_series_list_item.
     */
    public static class WebSourceViewHolder extends RecyclerView.ViewHolder {
        TextView seriesNameView;
        ImageView watchIcon;
        TextView watchText;


        public WebSourceViewHolder(View itemView) {
            super(itemView);
            seriesNameView = itemView.findViewById(R.id.tv_video_series_name);
            watchIcon = itemView.findViewById(R.id.image_is_watch);
            watchText = itemView.findViewById(R.id.tv_is_watch);
        }
    }
}
