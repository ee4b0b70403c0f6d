/*
 * Lists the items of a drama sheet: cover, title, movie or episode label, finished or ongoing
 * state and an expandable recommendation text. The mode given to the constructor can hide the
 * subscribe (more) button on every row. Taps on that button go to a static listener with the item
 * id, its opState and its position. Shrinking the recommendation text rebinds the row through
 * notifyItemChanged.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.DramaSheetItemBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.ExpandableTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/***
 * 剧单详情
 */
public class DramaSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DramaSheetItemBean> items = new ArrayList<>();
    private Context context;
    private String mode;//1隐藏订阅按钮

    public DramaSheetAdapter(Context context, ArrayList<DramaSheetItemBean> items, String mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DramaSheetViewHolder dramaSheetViewHolder = new DramaSheetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drama_sheet_detail_item, parent, false));
        return dramaSheetViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DramaSheetItemBean bean = items.get(position);
        if (StringUtil.isNotEmpty(bean.getImageUrl())) {
            GlideCacheUtil.getInstance().loadimage(context, bean.getImageUrl(), ((DramaSheetViewHolder) holder).cover);
        }

        // Values other than movie and tv, null included, clear the label.
        if ("movie".equals(bean.getSubtype())) {
            ((DramaSheetViewHolder) holder).seriesText.setText("电影");
        } else if ("tv".equals(bean.getSubtype())) {
            ((DramaSheetViewHolder) holder).seriesText.setText("共" + bean.getCurrentSeries() + "集");
        } else {
            ((DramaSheetViewHolder) holder).seriesText.setText("");
        }

        // "1" shows finished; every other value, null included, shows ongoing.
        if ("1".equals(bean.getState())) {//是  1
            ((DramaSheetViewHolder) holder).state.setText("完结");
        }else{
            ((DramaSheetViewHolder) holder).state.setText("连载中");
        }

        ((DramaSheetViewHolder) holder).title.setText(bean.getTitle());

        // mode is fixed per adapter, so every row gets the same visibility. A null mode throws
        // NullPointerException here.
        if (mode.equals("1")) {//隐藏订阅按钮
            ((DramaSheetViewHolder) holder).moreLayout.setVisibility(View.GONE);
        }

        if (StringUtil.isNotEmpty(bean.getRecommendReason())) {
            // Runs of two or more whitespace characters become two spaces, then the text is
            // trimmed and any single newline left becomes two spaces. For example, "a\n\n  b\nc"
            // becomes "a  b\nc" and then "a  b  c".
            String content = bean.getRecommendReason().replaceAll("\\s{2,}", "  ").trim();
            content = content.replace("\n", "  ");
            ((DramaSheetViewHolder) holder).recommendReason.setVisibility(View.VISIBLE);
            ((DramaSheetViewHolder) holder).recommendReason.setText(content);
        } else {
            ((DramaSheetViewHolder) holder).recommendReason.setVisibility(View.GONE);
        }
        ((DramaSheetViewHolder) holder).recommendReason.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {

            }

            @Override
            public void onShrink(ExpandableTextView view) {
                // Rebinding the row after a shrink lets RecyclerView lay it out again at the
                // collapsed height.
                notifyItemChanged(position);
            }
        });


        ((DramaSheetViewHolder) holder).moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mclickListener != null) {
                    // Passes the current opState so the listener can tell whether this tap should
                    // subscribe or unsubscribe.
                    mclickListener.ClickListener(bean.getId(), bean.getOpState(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    static class DramaSheetViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView cover;
        TextView title;
        TextView seriesText;
        LinearLayout moreLayout;
        TextView state;
        ExpandableTextView recommendReason;

        public DramaSheetViewHolder(View itemView) {
            super(itemView);
            cover = (RoundedImageView) itemView.findViewById(R.id.drama_sheet_detail_image);
            title = (TextView) itemView.findViewById(R.id.drama_sheet_detail_title);
            state = (TextView) itemView.findViewById(R.id.drama_sheet_detail_state);
            seriesText = (TextView) itemView.findViewById(R.id.drama_sheet_detail_series);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.drama_sheet_detail_more);
            recommendReason = (ExpandableTextView) itemView.findViewById(R.id.expandTextview);
        }
    }

    /**
     * Public and static, so it is shared by every instance and can be replaced from anywhere. When
     * it is null, taps on the button are ignored.
     */
    public static ImageMoreClickListener mclickListener;

    public static void setImageMoreClickListener(ImageMoreClickListener listener) {
        mclickListener = listener;
    }

    public interface ImageMoreClickListener {
        void ClickListener(String sheetId, String opState, int position);
    }
}
