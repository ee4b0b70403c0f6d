/*
 * Feeds an episode list view from a list of SeriesListBean. Each row is labelled "第N集" (episode N)
 * from the bean's number, and its watched icon and text are hidden.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.SeriesListBean;

import java.util.ArrayList;

/**
 * Item ids are simply positions, so they are not stable when the list behind it changes.
 */
public class AllSeriesChildListAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private SeriesItemViewHolder holder;
    private ArrayList<SeriesListBean> series;

    /**
     * context must be an Activity, because the inflater is taken from it through a cast.
     */
    public AllSeriesChildListAdapter(Context context, ArrayList<SeriesListBean> series) {

        this.inflater = ((Activity) context).getLayoutInflater();
        this.series = series;
    }
    @Override
    public int getCount() {
        return series.size();
    }

    @Override
    public Object getItem(int position) {
        return series.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is built on every call but is replaced by the tagged one when convertView
        // is reused. The holder field therefore points only to the row bound most recently.
        holder = new SeriesItemViewHolder();
        if (convertView == null){
            convertView = inflater.inflate(R.layout.video_series_list_item,null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_video_series_name);
            holder.watchIcon = (ImageView)convertView.findViewById(R.id.image_is_watch);
            holder.watchText = (TextView) convertView.findViewById(R.id.tv_is_watch);

            convertView.setTag(holder);

        } else {
            holder = (SeriesItemViewHolder) convertView.getTag();
        }

        SeriesListBean serie = series.get(position);
        String ep = "第"+serie.getNum()+"集";
        // Both watch indicators are hidden on every bind, so rows reused from elsewhere do not
        // show them.
        holder.watchText.setVisibility(View.GONE);
        holder.watchIcon.setVisibility(View.GONE);

        holder.nameText.setText(ep);

        return convertView;
    }

    class SeriesItemViewHolder{
        TextView nameText;
        ImageView watchIcon;
        TextView watchText;
    }


}
