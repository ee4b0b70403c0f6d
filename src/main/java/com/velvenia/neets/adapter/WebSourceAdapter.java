/*
 * RecyclerView adapter over a list of NewWebSeachBean.ListBean items; its item count is the size
 * of the list given to the constructor.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.model.NewWebSeachBean;

import java.util.ArrayList;
import java.util.List;

public class WebSourceAdapter extends RecyclerView.Adapter<WebSourceAdapter.ViewHolder> {

    /**
     * The empty initial list is replaced by the constructor argument, so passing null makes
     * getItemCount throw.
     */
    private List<NewWebSeachBean.ListBean> items = new ArrayList<>();
    private Context context;

    public WebSourceAdapter(Context context, List<NewWebSeachBean.ListBean> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only hands the row view to the RecyclerView.ViewHolder base and keeps no view references of
     * its own.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
