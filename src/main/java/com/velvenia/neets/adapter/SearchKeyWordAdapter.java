/*
 * Lists search keywords and reports a tap on any row, with its keyword, to one static listener.
 * setList copies the given keywords into the adapter's own list and records listType. When
 * listType is "1", rows show a rank badge numbered from 1, with their own backgrounds for the top
 * three. Because the listener is static, setItemOnClickListener applies to every instance, and the
 * last one set wins.
 */
package com.velvenia.neets.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.neets.R;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by all instances; while it is null, taps do nothing.
     */
    private static ItemOnClickListener clickListener;
    private ArrayList<String> keywords = new ArrayList<>();
    private String listType;

    public void setList(List<String> keywords, String listType) {
        // An empty list is ignored entirely: the old keywords and listType stay. Before the first
        // non-empty call listType is null, but the list is then empty, so no row is bound.
        if (keywords.size() > 0) {
            this.listType = listType;
            this.keywords.clear();
            this.keywords.addAll(keywords);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        KeyWordViewHolder viewHolder = new KeyWordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.key_word_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Final so the click listener keeps this row's keyword even after the holder is recycled.
        final String keyword = keywords.get(i);
        // With type "1", index 0 gets the first background and text "1", and index 5 gets the
        // shared other background and text "6"; any other type hides the badge with GONE so it
        // takes no space.
        if (listType.equals("1")) {
            ((KeyWordViewHolder) holder).numberText.setVisibility(View.VISIBLE);
            if (i == 0) {
                ((KeyWordViewHolder) holder).numberText.setBackgroundResource(R.mipmap.search_hot_first);
            } else if (i == 1) {
                ((KeyWordViewHolder) holder).numberText.setBackgroundResource(R.mipmap.search_hot_second);
            } else if (i == 2) {
                ((KeyWordViewHolder) holder).numberText.setBackgroundResource(R.mipmap.search_hot_third);
            } else {
                ((KeyWordViewHolder) holder).numberText.setBackgroundResource(R.mipmap.search_hot_other);
            }
            ((KeyWordViewHolder) holder).numberText.setText(String.valueOf(i + 1));
        } else {
            ((KeyWordViewHolder) holder).numberText.setVisibility(View.GONE);
        }
        ((KeyWordViewHolder) holder).titleText.setText(keyword);
        ((KeyWordViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so one set after the rows were bound
                // still gets the tap.
                if (clickListener != null) {
                    clickListener.ItemOnClickListener(keyword);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    static class KeyWordViewHolder extends RecyclerView.ViewHolder {
        TextView numberText, titleText;
        View rootView;

        public KeyWordViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.numberLogoTextView);
            titleText = itemView.findViewById(R.id.titleTextView);
            rootView = itemView;
        }
    }

    public static void setItemOnClickListener(ItemOnClickListener listener) {
        SearchKeyWordAdapter.clickListener = listener;
    }

    public interface ItemOnClickListener {
        void ItemOnClickListener(String keyword);
    }
}
