// Stand-in for LRecyclerView (com.github.jdsjlzx): the adapter wrapper.
package com.github.jdsjlzx.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the caller's adapter. Rows: 0 is the pull-to-refresh header of the LRecyclerView, then
 * the added header views, then the wrapped adapter's items, then, while load-more is on, its
 * footer. Changes the wrapped adapter reports are passed on at the shifted positions.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER = 10002;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    View refreshHeader;
    View footerView;
    boolean loadMoreEnabled = true;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Headers can only be added here, never removed, and footers cannot be added at all; the real
     * LRecyclerViewAdapter also has removeHeaderView and addFooterView, which this stub lacks.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** True for the rows of the wrapped adapter. */
    public boolean isContent(int position) {
        return position >= offset() && position < offset() + innerAdapter.getItemCount();
    }

    private int offset() {
        return 1 + headerViews.size();
    }

    @Override
    public int getItemCount() {
        return offset() + innerAdapter.getItemCount() + (loadMoreEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_REFRESH_HEADER;
        } else if (position < offset()) {
            return TYPE_HEADER + position - 1;
        } else if (isContent(position)) {
            return innerAdapter.getItemViewType(position - offset());
        }
        return TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER) {
            // Outside an LRecyclerView the two rows stay empty.
            View view = viewType == TYPE_FOOTER ? footerView : refreshHeader;
            return holder(view != null ? view : new View(parent.getContext()));
        } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            return holder(headerViews.get(viewType - TYPE_HEADER));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    /** A row holding one of the fixed views; the view moves into the new row if it had one. */
    private static RecyclerView.ViewHolder holder(View view) {
        FrameLayout row = new FrameLayout(view.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        row.addView(view);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        if (!isContent(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - offset(), payloads);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition() - offset());
                }
            });
        }
    }
}
