package com.velvenia.neets.views.recyclerview;

import android.content.Context;

/**
 * One row of a tree list. Subclasses give the row layout and bind the row; data is the bean the
 * row shows, set by ItemHelperFactory.
 */
public abstract class TreeItem<D> {

    protected D data;
    private TreeItemGroup parentItem;
    private Context context;

    protected abstract int initLayoutId();

    public abstract void onBindViewHolder(ViewHolder holder);

    /**
     * The columns this row takes in a grid. 0 means the whole row.
     */
    public int getSpanSize() {
        return 0;
    }

    public int getLayoutId() {
        return initLayoutId();
    }

    /**
     * The adapter binds a row through this, so getContext() works inside onBindViewHolder.
     */
    public void bindViewHolder(ViewHolder holder) {
        context = holder.itemView.getContext();
        onBindViewHolder(holder);
    }

    public Context getContext() {
        return context;
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }
}
