/*
 * Lists web-source episodes using the video series row layout but shows only a text label for each
 * episode. getView reuses a recycled row when one is passed, taking its ChildItemViewHolder from
 * the view tag. Otherwise it inflates the layout and stores a new holder as the tag. The watched
 * icon and text are hidden on every bind, so only the name line is visible.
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
import com.velvenia.neets.model.WebSeriesBean;

import java.util.ArrayList;

public class WebSourceChildAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<WebSeriesBean.SeriesBean> seriesList = new ArrayList<WebSeriesBean.SeriesBean>();
    private ChildItemViewHolder holder;

    public WebSourceChildAdapter(Context context, ArrayList<WebSeriesBean.SeriesBean> seriesList){
        // The context must be an Activity, because it is cast to obtain the inflater.
        this.inflater = ((Activity)context).getLayoutInflater();
        this.seriesList = seriesList;
    }

    @Override
    public int getCount() {
        return this.seriesList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return this.seriesList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        // When a recycled view is passed, this new holder is dropped, because the else branch
        // replaces it with the one stored in the tag.
        holder = new ChildItemViewHolder();
        View currerntView= null;
        if(view==null){
            currerntView=inflater.inflate(R.layout.video_series_list_item, null);
            holder.nameView = (TextView) currerntView.findViewById(R.id.tv_video_series_name);
            holder.watchIcon = (ImageView) currerntView.findViewById(R.id.image_is_watch);
            holder.watchText = (TextView) currerntView.findViewById(R.id.tv_is_watch);
            currerntView.setTag(holder);
        }else{
            currerntView=view;
            holder = (ChildItemViewHolder) currerntView.getTag();
        }

        final WebSeriesBean.SeriesBean bean = this.seriesList.get(position);

        // These are hidden on every bind, including recycled rows, because the shared layout also
        // contains the watched controls.
        holder.watchText.setVisibility(View.GONE);
        holder.watchIcon.setVisibility(View.GONE);
        // The label joins 第, the episode number, 集 and two spaces before the auxiliary text. For
        // example, episode 3 with info "HD" gives "第3集  HD".
        holder.nameView.setText("第" + bean.getSeriesNum() + "集  "+bean.getAuxiliaryInfo());
        return currerntView;
    }


    class ChildItemViewHolder {
        TextView nameView;//视频作品系列名称
        ImageView watchIcon;//是否看过的图标对象
        TextView watchText; //是否看过的文字提示

    }


}
