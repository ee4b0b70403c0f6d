/*
 * Tree row for one visited link in the footprint tree: it shows the link's title and subtitle, and
 * a tap starts VideoPlayActivity with that link's URL and title and a Type of 1.
 */
package com.velvenia.neets.activity.my;

import android.content.Intent;
import android.view.View;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.VideoPlayActivity;
import com.velvenia.neets.model.FootPrintBean;
import com.velvenia.neets.views.recyclerview.TreeItem;
import com.velvenia.neets.views.recyclerview.ViewHolder;

/**
 * Leaf of the footprint tree: one visited link (title and subtitle). Tapping it opens the link
 * again in the player as a footprint page.
 */
public class ItemOneParent extends TreeItem<FootPrintBean.DataBean.ListBeanX.ListBean.ItemsBean> {

    @Override
    protected int initLayoutId() {
        return R.layout.item_one_parent;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        holder.setText(R.id.tv_item_title, data.getTitle());
        holder.setText(R.id.tv_item_subtitle, data.getSubTitle());
        // The listener is set again on every bind, so a recycled row opens the link of the item
        // now bound to it, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read from data at tap time, so they match the item the row shows
                // at that moment.
                Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                intent.putExtra("URL", data.getUrl());
                intent.putExtra("Title", data.getTitle());
                intent.putExtra("Type", 1);
                getContext().startActivity(intent);
            }
        });
    }
}
