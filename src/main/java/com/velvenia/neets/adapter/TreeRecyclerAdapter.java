/*
 * setDatas flattens the given tree with ItemHelperFactory.getChildItemsWithType, using the type
 * held at that moment. setType must therefore come before setDatas, and a later setType changes
 * nothing until setDatas runs again. The view type is inflated directly as a layout, and binding
 * is handed to the row's own TreeItem.
 */
package com.velvenia.neets.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velvenia.neets.views.recyclerview.ItemHelperFactory;
import com.velvenia.neets.views.recyclerview.TreeItem;
import com.velvenia.neets.views.recyclerview.TreeRecyclerType;
import com.velvenia.neets.views.recyclerview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree of TreeItems as flat rows, flattened by the type set before setDatas. Each row
 * type is its layout id; in a grid each row takes its item's span (0 = the whole row).
 */
public class TreeRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Used when setType is never called.
     */
    private TreeRecyclerType type = TreeRecyclerType.SHOW_DEFAULT;

    /**
     * Empty until setDatas, so the adapter shows no rows before then.
     */
    private List<TreeItem> rows = new ArrayList<>();

    public void setType(TreeRecyclerType type) {
        this.type = type;
    }

    public void setDatas(List<TreeItem> items) {
        rows = ItemHelperFactory.getChildItemsWithType(items, type);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the row's layout resource id from getItemViewType, so it is inflated as-is.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        rows.get(position).bindViewHolder(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getLayoutId();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // is attached. Set the manager first.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int span = rows.get(position).getSpanSize();
                    // Example with spanCount 3: a span of 0 returns 3 and fills the row, while a
                    // span of 1 takes one column.
                    return span == 0 ? manager.getSpanCount() : span;
                }
            });
        }
    }
}
