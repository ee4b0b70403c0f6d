/*
 * Renders a topic list as one block of image tiles, each with a '#'-prefixed topic name, in either
 * a two-tile or a four-tile layout. getItemCount, getItemViewType and onBindViewHolder all read
 * topics.size() directly, so the list must be non-null. Any change to its size needs a notify
 * before the row and its layout are rebuilt. Tile images go through GlideCacheUtil's blur loader.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.CommunityHomeBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * One row holding a topic block. Exactly two topics use the two-tile layout, four or more the
 * four-tile layout; 0, 1 or 3 topics give no row.
 */
public class RecommendNewHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<CommunityHomeBean.TopicModulesBean.TopicsBean> topics;

    private RecommendAdapter.AdapterCllick adapterClick;

    public RecommendNewHomeAdapter(Activity activity, List<CommunityHomeBean.TopicModulesBean.TopicsBean> topics) {
        this.activity = activity;
        this.topics = topics;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecommend_layout_item__two_home, parent, false);
                holder = new TwoTopicViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecommend_layout_item__four_home, parent, false);
                holder = new FourTopicViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TwoTopicViewHolder) {
            // Only bound when topics holds exactly two entries, so indices 0 and 1 are always
            // present.
            final CommunityHomeBean.TopicModulesBean.TopicsBean topicsBean1 = topics.get(0);
            final CommunityHomeBean.TopicModulesBean.TopicsBean topicsBean2 = topics.get(1);
            GlideCacheUtil.getInstance().loadBlurTransformation(activity, topicsBean1.getModuleImage(), ((TwoTopicViewHolder) holder).image1, 2);
            GlideCacheUtil.getInstance().loadBlurTransformation(activity, topicsBean2.getModuleImage(), ((TwoTopicViewHolder) holder).image2, 2);
            String title1 = topicsBean1.getTopicName();
            String title2 = topicsBean2.getTopicName();
            ((TwoTopicViewHolder) holder).title1.setText("#" + title1);
            ((TwoTopicViewHolder) holder).title2.setText("#" + title2);
        } else if (holder instanceof FourTopicViewHolder) {
            // The four-tile layout reads indices 0 to 3, so topics needs at least four entries;
            // getItemCount gives no row for fewer.
            final CommunityHomeBean.TopicModulesBean.TopicsBean topicsBean1 = topics.get(0);
            final CommunityHomeBean.TopicModulesBean.TopicsBean topicsBean2 = topics.get(1);
            final CommunityHomeBean.TopicModulesBean.TopicsBean topicsBean3 = topics.get(2);
            final CommunityHomeBean.TopicModulesBean.TopicsBean topicsBean4 = topics.get(3);
            // Each tile gets the image of the topic at the same index, so tile n shows
            // topics.get(n - 1).
            GlideCacheUtil.getInstance().loadBlurTransformation(activity, topicsBean1.getModuleImage(), ((FourTopicViewHolder) holder).image1, 2);
            GlideCacheUtil.getInstance().loadBlurTransformation(activity, topicsBean2.getModuleImage(), ((FourTopicViewHolder) holder).image2, 2);
            GlideCacheUtil.getInstance().loadBlurTransformation(activity, topicsBean3.getModuleImage(), ((FourTopicViewHolder) holder).image3, 2);
            GlideCacheUtil.getInstance().loadBlurTransformation(activity, topicsBean4.getModuleImage(), ((FourTopicViewHolder) holder).image4, 2);
            String title1 = topicsBean1.getTopicName();
            String title2 = topicsBean2.getTopicName();
            String title3 = topicsBean3.getTopicName();
            String title4 = topicsBean4.getTopicName();
            ((FourTopicViewHolder) holder).title1.setText("#" + title1);
            ((FourTopicViewHolder) holder).title2.setText("#" + title2);
            ((FourTopicViewHolder) holder).title3.setText("#" + title3);
            ((FourTopicViewHolder) holder).title4.setText("#" + title4);
        }
    }

    @Override
    public int getItemCount() {
        // Single row when the topics fill a layout; the whole topic block lives in this one cell.
        return (topics.size() == 2 || topics.size() >= 4) ? 1 : 0;
    }

    public void setAdapterCllick(RecommendAdapter.AdapterCllick adapterClick) {
        this.adapterClick = adapterClick;
    }

    public interface AdapterCllick {
        void ItemClick(Object communityBean);
    }

    @Override
    public int getItemViewType(int position) {
        // Worked cases: size 2 gives 1. Size 5 gives 2, and with one row, only the first four
        // topics are shown. Size 3 also gives 2, but getItemCount is 0, so no row is ever bound.
        if (topics.size() == 2) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * The first two tiles use the same view ids as the first two tiles of the four-tile layout.
     */
    static class TwoTopicViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView image1, image2;
        private TextView title1, title2;

        public TwoTopicViewHolder(View view) {
            super(view);
            image1 = (RoundedImageView) view.findViewById(R.id.my_elated);
            image2 = (RoundedImageView) view.findViewById(R.id.my_elated_two);
            title1 = (TextView) view.findViewById(R.id.tv_elated);
            title2 = (TextView) view.findViewById(R.id.tv_elated_two);
        }
    }

    /**
     * Tiles 3 and 4 use their own ids, so the four-tile layout must define roundeingview3/4 and
     * tv_text_3/4, or those fields stay null and binding them fails.
     */
    static class FourTopicViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image1, image2, image3, image4;
        public TextView title1, title2, title3, title4;

        public FourTopicViewHolder(View view) {
            super(view);
            image1 = (RoundedImageView) view.findViewById(R.id.my_elated);
            image2 = (RoundedImageView) view.findViewById(R.id.my_elated_two);
            image3 = (RoundedImageView) view.findViewById(R.id.roundeingview3);
            image4 = (RoundedImageView) view.findViewById(R.id.roundeingview4);
            title1 = (TextView) view.findViewById(R.id.tv_elated);
            title2 = (TextView) view.findViewById(R.id.tv_elated_two);
            title3 = (TextView) view.findViewById(R.id.tv_text_3);
            title4 = (TextView) view.findViewById(R.id.tv_text_4);
        }
    }
}
