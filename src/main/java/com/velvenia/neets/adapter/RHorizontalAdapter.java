/*
 * Feeds a RecyclerView with community cards drawn from either a list of notes or a list of topics,
 * and the constructor used fixes which list and mode apply. getItemCount and getItemViewType
 * together choose between a five-slot grid (type 0) and a single card (type 1). onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder reads the same list and mode to fill it. The
 * size flag changes only the topic-mode count, so a change to it shows once the RecyclerView asks
 * for the count again. Taps on a single card's image go to the listener set with
 * setAdapterClickListener.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.CommunityHomeBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context passed to Glide and to the blur helper for every image load, kept for the adapter's
     * whole life.
     */
    private Activity activity;

    /**
     * Decides which list every method reads: false means notes, true means topics. Only the second
     * constructor can set it, so a notes adapter always stays in note mode.
     */
    private boolean topicMode = false;
    /**
     * In topic mode a true value collapses any non-empty topic list to a single row in
     * getItemCount. In note mode it has no effect on the count.
     */
    private boolean size         = false;

    public boolean isSize() {
        return size;
    }

    public void setSize(boolean size) {
        this.size = size;
    }

    /**
     * Only the list that matches the constructor is assigned, and the other stays null. Each list
     * is kept by reference, so later in-place changes are seen by the next count or bind.
     */
    private List<CommunityHomeBean.NoteModulesBean.NotesBean>   notes;
    private List<CommunityHomeBean.TopicModulesBean.TopicsBean> topics;

    /**
     * Note mode: topicMode keeps its default false and topics stays null, so only notes is ever
     * read.
     */
    public RHorizontalAdapter(Activity activity, List<CommunityHomeBean.NoteModulesBean.NotesBean> notes) {
        this.activity = activity;
        this.notes = notes;
    }

    /**
     * Topic mode when topicMode is true. Passing false leaves notes null, so getItemCount returns
     * 0 and no row is ever bound.
     */
    public RHorizontalAdapter(Activity activity, boolean topicMode, List<CommunityHomeBean.TopicModulesBean.TopicsBean> topics) {
        this.activity = activity;
        this.topicMode = topicMode;
        this.topics = topics;
    }

    /**
     * Builds the grid holder for type 0 and the single-card holder for type 1. getItemViewType
     * returns only these two values, so holder is always set before it is returned.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View                   view;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecommend_layout_item, parent, false);
                holder = new RecommendLayoutViheHolder(view);
            }
            break;
            case 1: {
                // Unlike case 0, no parent is given as the root, so the inflater does not build
                // layout params from the item's root XML attributes, and RecyclerView supplies
                // defaults when it adds the view.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_hecommend_item, null, false);
                holder = new RHorizontalItemHolder(view);
            }
            break;
        }
        return holder;
    }

    /**
     * Read only when a tap happens, not at bind time, so a listener set after the cards are shown
     * still receives taps. While it is null, taps do nothing.
     */
    private AdapterClickListener clickListener;

    /**
     * The holder's class, not the position, picks the branch. A grid holder fills its five slots
     * from indices 0 to 4 whatever the position, while a single card reads the item at position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendLayoutViheHolder) {
            if (!topicMode) {
                String          moduleImage  = notes.get(0).getModuleImage();
                RoundedImageView myElated    = ((RecommendLayoutViheHolder) holder).roundedImageView;
                TextView         textView    = ((RecommendLayoutViheHolder) holder).tv_elated;
                Glide.with(activity).load(moduleImage).into(myElated);
                textView.setText(notes.get(0).getTopicName());


                String moduleImagetwo  = notes.get(1).getModuleImage();
                RoundedImageView myElatedtwo    = ((RecommendLayoutViheHolder) holder).roundedImageViewtwo;
                TextView         textViewtwo    = ((RecommendLayoutViheHolder) holder).tv_elated_two;
                Glide.with(activity).load(moduleImagetwo).into(myElatedtwo);
                textViewtwo.setText(notes.get(1).getTopicName());

                String moduleImagethree  = notes.get(2).getModuleImage();
                RoundedImageView myElatedthree    = ((RecommendLayoutViheHolder) holder).roundedImageViewthree;
                TextView         textViewthree    = ((RecommendLayoutViheHolder) holder).tv_elated_three;
                Glide.with(activity).load(moduleImagethree).into(myElatedthree);
                textViewthree.setText(notes.get(2).getTopicName());

                String moduleImagefour  = notes.get(3).getModuleImage();
                RoundedImageView myElatedfour    = ((RecommendLayoutViheHolder) holder).roundedImageViewtfour;
                TextView         textViewfour    = ((RecommendLayoutViheHolder) holder).tv_elated_four;
                Glide.with(activity).load(moduleImagefour).into(myElatedfour);
                textViewfour.setText(notes.get(3).getTopicName());

                String moduleImagefive  = notes.get(4).getModuleImage();
                RoundedImageView myElatedfive    = ((RecommendLayoutViheHolder) holder).roundedImageViewfive;
                TextView         textViewfive    = ((RecommendLayoutViheHolder) holder).tv_elated_five;
                Glide.with(activity).load(moduleImagefive).into(myElatedfive);
                textViewfive.setText(notes.get(4).getTopicName());
            } else {
                // The fixed indices 0 to 4 are in range because the grid type is only chosen when
                // the count is exactly five. With size false that count is the topic list's own
                // length.
                String moduleImage  = topics.get(0).getModuleImage();
                RoundedImageView myElated    = ((RecommendLayoutViheHolder) holder).roundedImageView;
                TextView         textView    = ((RecommendLayoutViheHolder) holder).tv_elated;
                Glide.with(activity).load(moduleImage).into(myElated);
                textView.setText(topics.get(0).getTopicName());


                String moduleImagetwo  = topics.get(1).getModuleImage();
                RoundedImageView myElatedtwo    = ((RecommendLayoutViheHolder) holder).roundedImageViewtwo;
                TextView         textViewtwo    = ((RecommendLayoutViheHolder) holder).tv_elated_two;
                Glide.with(activity).load(moduleImagetwo).into(myElatedtwo);
                textViewtwo.setText(topics.get(1).getTopicName());

                String moduleImagethree  = topics.get(2).getModuleImage();
                RoundedImageView myElatedthree    = ((RecommendLayoutViheHolder) holder).roundedImageViewthree;
                TextView         textViewthree    = ((RecommendLayoutViheHolder) holder).tv_elated_three;
                Glide.with(activity).load(moduleImagethree).into(myElatedthree);
                textViewthree.setText(topics.get(2).getTopicName());

                String moduleImagefour  = topics.get(3).getModuleImage();
                RoundedImageView myElatedfour    = ((RecommendLayoutViheHolder) holder).roundedImageViewtfour;
                TextView         textViewfour    = ((RecommendLayoutViheHolder) holder).tv_elated_four;
                Glide.with(activity).load(moduleImagefour).into(myElatedfour);
                textViewfour.setText(topics.get(3).getTopicName());

                String moduleImagefive  = topics.get(4).getModuleImage();
                RoundedImageView myElatedfive    = ((RecommendLayoutViheHolder) holder).roundedImageViewfive;
                TextView         textViewfive    = ((RecommendLayoutViheHolder) holder).tv_elated_five;
                Glide.with(activity).load(moduleImagefive).into(myElatedfive);
                textViewfive.setText(topics.get(4).getTopicName());
            }
        } else if (holder instanceof RHorizontalItemHolder) {
            // Single card: the image gets a blurred load through the shared GlideCacheUtil
            // instance, and the text comes from the item at this position.
            RoundedImageView imageView = ((RHorizontalItemHolder) holder).imageView;
            TextView         textView  = ((RHorizontalItemHolder) holder).textView;
            if (!topicMode) {
                // Note cards show the note's title, while topic cards below show the topic name
                // instead.
                String moduleImage = notes.get(position).getModuleImage();
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, moduleImage, imageView, 2);
                textView.setText(notes.get(position).getTitle());
                ((RHorizontalItemHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // The note is fetched from the list again at tap time, using the
                            // position captured at bind time.
                            clickListener.ClickItem(v, notes.get(position));
                        }
                    }
                });
            } else {
                String moduleImage = topics.get(position).getModuleImage();
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, moduleImage, imageView, 2);
                // The '#' prefix marks topics; for example, a topic named Travel is shown as
                // #Travel.
                textView.setText("#" + topics.get(position).getTopicName());
                ((RHorizontalItemHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            if (clickListener != null) {
                                if (clickListener != null) {
                                    clickListener.ClickItem(v, topics.get(position));
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * May be called before or after binding, since the tap handlers read the field only when
     * tapped. Passing null turns taps off.
     */
    public void setAdapterClickListener(AdapterClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * A null list counts as 0 instead of throwing. With size set in topic mode, a list with at least
     * one topic counts as one row, and an empty one as none.
     */
    @Override
    public int getItemCount() {


        // Worked counts: seven topics give 7 with size false and 1 with size true. An empty topic
        // list gives 0 either way, and seven notes give 7 either way.
        if (size == false) {
            if (this.topicMode) {
                return this.topics == null ? 0 : this.topics.size();
            } else {
                return this.notes == null ? 0 : this.notes.size();
            }
        } else {
            if (this.topicMode) {
                return this.topics == null || this.topics.isEmpty() ? 0 : 1;
            } else {
                return this.notes == null ? 0 : this.notes.size();
            }
        }
    }

    /**
     * Type 0 only in topic mode with exactly five rows, e.g. five topics and size false. With size
     * true the count is at most 1, so that single row is bound as a plain card. Note mode always
     * gets type 1.
     */
    @Override
    public int getItemViewType(int position) {
        // Calls getItemCount, so the size flag and the list length also decide the layout here,
        // not only the mode.
        if (topicMode) {
            if (getItemCount() == 5) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Shared lookup used by the grid holder. It returns a plain View, so each caller casts the
     * result to the widget type declared in the layout.
     */
    public static View bindView(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Grid holder: five image and text pairs looked up once at creation, so binding does no view
     * lookups. Slots run from the unsuffixed first pair through the suffixes two to five.
     */
    public static class RecommendLayoutViheHolder extends RecyclerView.ViewHolder {
        public TextView tv_groom;
        public RoundedImageView roundedImageView;
        public TextView tv_elated;
        public RoundedImageView roundedImageViewtwo;
        public TextView tv_elated_two;
        public RoundedImageView roundedImageViewthree;
        public TextView tv_elated_three;
        public RoundedImageView roundedImageViewtfour;

        public TextView tv_elated_four;
        public RoundedImageView roundedImageViewfive;
        public TextView tv_elated_five;

        public RecommendLayoutViheHolder(View itemView) {
            super(itemView);
            this.tv_groom = (TextView) bindView(itemView, R.id.tv_groom);
            this.roundedImageView = (RoundedImageView) bindView(itemView, R.id.my_elated);
            this.tv_elated = (TextView) bindView(itemView, R.id.tv_elated);

            this.roundedImageViewtwo = (RoundedImageView) bindView(itemView, R.id.my_elated_two);
            this.tv_elated_two = (TextView) bindView(itemView, R.id.tv_elated_two);

            this.roundedImageViewthree = (RoundedImageView) bindView(itemView, R.id.my_elated_three);
            this.tv_elated_three = (TextView) bindView(itemView, R.id.tv_elated_three);

            this.roundedImageViewtfour = (RoundedImageView) bindView(itemView, R.id.my_elated_four);
            this.tv_elated_four = (TextView) bindView(itemView, R.id.tv_elated_four);

            this.roundedImageViewfive = (RoundedImageView) bindView(itemView, R.id.my_elated_five);
            this.tv_elated_five = (TextView) bindView(itemView, R.id.tv_elated_five);
        }
    }

    /**
     * 横向滑动列表的条目
     */
    static class RHorizontalItemHolder extends RecyclerView.ViewHolder {
        public RoundedImageView imageView;
        public TextView         textView;

        /**
         * Uses the same ids as the grid's first slot, but looks them up in the single-card layout.
         */
        public RHorizontalItemHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.my_elated);
            this.textView = itemView.findViewById(R.id.tv_elated);
        }
    }
}
