/*
 * Declares an adapter and holder for personal_item rows but shows none: the item count is fixed at
 * 0, and onBindViewHolder and addData have empty bodies.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvenia.neets.R;

/**
 * 个人中心我的页面
 */
public class PersonalAdapter extends RecyclerView.Adapter<PersonalAdapter.PersonalViewHolder> {
    private Activity activity;

    public PersonalAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public PersonalViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.personal_item, viewGroup, false);
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalViewHolder holder, int i) {

    }

    /**
     * With a count of 0, RecyclerView never calls onCreateViewHolder or onBindViewHolder for this
     * adapter.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Adds no fields; it only wraps the item view.
     */
    static class PersonalViewHolder extends RecyclerView.ViewHolder {
        public PersonalViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void addData() {

    }
}
