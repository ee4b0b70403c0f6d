/*
 * Feeds a RecyclerView with recommendation cards built from either notes or topics, in one of two
 * layouts: a five-slot grid (view type 0) or a single card (type 1). The constructor fixes the
 * list and topicMode, and the size flag then decides both the count and the layout. With topicMode
 * and size both set, the whole topic list becomes one grid row; otherwise each item is its own
 * card. onBindViewHolder fills the holder that onCreateViewHolder built for that type. Tapped
 * images that have a handler pass the item and a 1-based slot number to the AdapterCllick
 * listener, which is read only at tap time.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.CommunityHomeBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the tapped item as an Object together with its 1-based slot. While it is null,
     * every tap handler does nothing.
     */
    private AdapterCllick itemClickListener;



    /**
     * Used to load images and to fetch the bundled drawable for the fifth grid slot.
     */
    private Activity activity;

    /**
     * false reads notes and true reads topics. Only the topic constructor can set it.
     */
    private boolean topicMode = false;
    private String  title     = "";

    /**
     * Together with topicMode it switches to the grid, a single row showing the first five topics.
     * In note mode it changes neither the count nor the layout.
     */
    private boolean size = false;

    public boolean isSize() {
        return size;
    }

    public void setSize(boolean size) {
        this.size = size;
    }

    /**
     * Only the list that matches the constructor is assigned, and the other stays null. Both are
     * kept by reference, not copied, so in-place changes show at the next count or bind.
     */
    private List<CommunityHomeBean.NoteModulesBean.NotesBean>   notes;
    private List<CommunityHomeBean.TopicModulesBean.TopicsBean> topics;

    /**
     * Note mode: topicMode keeps its default false, and topics stays null.
     */
    public RecommendAdapter(Activity activity, List<CommunityHomeBean.NoteModulesBean.NotesBean> notes) {
        this.activity = activity;
        this.notes = notes;
    }

    /**
     * Passing topicMode false here leaves notes null, so getItemCount returns 0 and no row is
     * bound.
     */
    public RecommendAdapter(Activity activity, boolean topicMode, List<CommunityHomeBean.TopicModulesBean.TopicsBean> topics) {
        this.activity = activity;
        this.topicMode = topicMode;
        this.topics = topics;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Type 0 inflates the grid layout and type 1 the single card. Both are measured against parent
     * without being attached, because RecyclerView adds the view itself. getItemViewType only
     * returns 0 or 1, so holder is always set.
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
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_item, parent, false);
                holder = new RecommendItemHolder(view);
            }
            break;
        }
        return holder;
    }

    /**
     * The holder's class picks the branch. A grid reads indices 0 to 4 directly and ignores
     * position, while a single card reads the item at position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendLayoutViheHolder) {
            if (!topicMode) {
                String          moduleImage  = notes.get(0).getModuleImage();
                RoundedImageView recommend   = ((RecommendLayoutViheHolder) holder).roundedImageView;
                recommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.ItemClick(notes.get(0), 1);
                        }
                    }
                });
                TextView         textView    = ((RecommendLayoutViheHolder) holder).tv_elated;
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, moduleImage, recommend, 2);
                textView.setText("#" + notes.get(0).getTopicName());


                String          moduleImagetwo  = notes.get(1).getModuleImage();
                RoundedImageView roundedImageViewtwo    = ((RecommendLayoutViheHolder) holder).roundedImageViewtwo;
                roundedImageViewtwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.ItemClick(notes.get(1), 2);
                        }
                    }
                });
                TextView         textViewtwo    = ((RecommendLayoutViheHolder) holder).tv_elated_two;
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, moduleImagetwo, roundedImageViewtwo, 2);
                textViewtwo.setText("#" + notes.get(1).getTopicName());

                String          moduleImagethree  = notes.get(2).getModuleImage();
                RoundedImageView roundedImageViewthree    = ((RecommendLayoutViheHolder) holder).roundedImageViewthree;
                roundedImageViewthree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.ItemClick(notes.get(2), 3);
                        }
                    }
                });
                TextView         textViewthree    = ((RecommendLayoutViheHolder) holder).tv_elated_three;
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, moduleImagethree, roundedImageViewthree, 2);
                textViewthree.setText("#" + notes.get(2).getTopicName());

                String          moduleImagefour  = notes.get(3).getModuleImage();
                RoundedImageView roundedImageViewfour    = ((RecommendLayoutViheHolder) holder).roundedImageViewtfour;
                roundedImageViewfour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.ItemClick(notes.get(3), 4);
                        }
                    }
                });
                TextView         textViewfour    = ((RecommendLayoutViheHolder) holder).tv_elated_four;
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, moduleImagefour, roundedImageViewfour, 2);
                textViewfour.setText("#" + notes.get(3).getTopicName());

                RoundedImageView roundedImageViewfive    = ((RecommendLayoutViheHolder) holder).roundedImageViewfive;
                roundedImageViewfive.setImageDrawable(activity.getResources().getDrawable(R.mipmap.a));
                roundedImageViewfive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                        }
                    }
                });
            } else {
                // Reached when topicMode and size are both true. The count is then 1 only when the
                // list holds at least five topics, which this one row reads, 0 to 4.
                String moduleImage = topics.get(0).getModuleImage();
                RoundedImageView recommend  = ((RecommendLayoutViheHolder) holder).roundedImageView;
                recommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // Grid slots report 1 to 5 to the listener, the same 1-based numbering
                            // that single cards get from position + 1.
                            itemClickListener.ItemClick(topics.get(0), 1);
                        }
                    }
                });
                TextView textView  = ((RecommendLayoutViheHolder) holder).tv_elated;
                // Each of the first four slots loads its topic's image blurred through the shared
                // GlideCacheUtil instance, and the fifth slot uses a bundled drawable instead.
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, moduleImage, recommend, 2);
                textView.setText("#" + topics.get(0).getTopicName());


                String moduleImagetwo = topics.get(1).getModuleImage();
                RoundedImageView roundedImageViewtwo   = ((RecommendLayoutViheHolder) holder).roundedImageViewtwo;
                roundedImageViewtwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.ItemClick(topics.get(1), 2);
                        }
                    }
                });
                TextView         textViewtwo    = ((RecommendLayoutViheHolder) holder).tv_elated_two;
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, moduleImagetwo, roundedImageViewtwo, 2);
                textViewtwo.setText("#" + topics.get(1).getTopicName());

                String          moduleImagethree  = topics.get(2).getModuleImage();
                RoundedImageView roundedImageViewthree    = ((RecommendLayoutViheHolder) holder).roundedImageViewthree;
                roundedImageViewthree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.ItemClick(topics.get(2), 3);
                        }
                    }
                });
                TextView         textViewthree    = ((RecommendLayoutViheHolder) holder).tv_elated_three;
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, moduleImagethree, roundedImageViewthree, 2);
                textViewthree.setText("#" + topics.get(2).getTopicName());

                String          moduleImagefour  = topics.get(3).getModuleImage();
                RoundedImageView roundedImageViewfour    = ((RecommendLayoutViheHolder) holder).roundedImageViewtfour;
                TextView         textViewfour    = ((RecommendLayoutViheHolder) holder).tv_elated_four;
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, moduleImagefour, roundedImageViewfour, 2);
                textViewfour.setText("#" + topics.get(3).getTopicName());
                roundedImageViewfour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.ItemClick(topics.get(3), 4);
                        }
                    }
                });

                RoundedImageView roundedImageViewfive    = ((RecommendLayoutViheHolder) holder).roundedImageViewfive;
                // The fifth slot always shows the bundled drawable rather than topic 4's module
                // image, while its text and its tap still refer to topic 4.
                roundedImageViewfive.setImageDrawable(activity.getResources().getDrawable(R.mipmap.a));
                roundedImageViewfive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.ItemClick(topics.get(4), 5);
                        }
                    }
                });
                ((RecommendLayoutViheHolder) holder).tv_elated_five.setText("#" + topics.get(4).getTopicName());
            }
        } else if (holder instanceof RecommendItemHolder) {
            // Single card: used whenever the grid is not, so position indexes the whole list in
            // either mode.
            RoundedImageView imageView = ((RecommendItemHolder) holder).imageView;
            TextView         textView  = ((RecommendItemHolder) holder).textView;
            if (!topicMode) {
                final CommunityHomeBean.NoteModulesBean.NotesBean bean        = notes.get(position);
                String                                            moduleImage = notes.get(position).getModuleImage();
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, moduleImage, imageView, 2);
                // Note cards show the note's title, while topic cards show '#' plus the topic
                // name.
                textView.setText(notes.get(position).getTitle());

                //todo 添加点击事件
            } else {
                // Held in a final local, so the tap handler reports the topic bound here and does
                // not look the list up again at tap time.
                final CommunityHomeBean.TopicModulesBean.TopicsBean topic       = topics.get(position);
                String                                              moduleImage = topics.get(position).getModuleImage();
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, moduleImage, imageView,2);
                textView.setText("#" + topics.get(position).getTopicName());
                // Each bind replaces the handler, so a recycled view reports the topic it was last
                // bound to.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // The slot number is 1-based; for example, the card at position 2
                            // reports 3.
                            itemClickListener.ItemClick(topic, position + 1);
                        }
                    }
                });
            }

        }
    }

    /**
     * A null list counts as 0. With size set in topic mode, the list counts as one row only when it
     * holds the five topics that the grid binds, and as none otherwise.
     */
    @Override
    public int getItemCount() {
        // Worked counts: seven topics give 7 with size false and 1 with size true. Four topics
        // give 4 with size false but 0 with size true, so a short list shows nothing rather than a
        // partial grid. Notes always count their own length.
        if (size == false) {
            if (this.topicMode) {
                return this.topics == null ? 0 : this.topics.size();
            } else {
                return this.notes == null ? 0 : this.notes.size();
            }
        } else {
            if (this.topicMode) {
                return this.topics == null || this.topics.size() < 5 ? 0 : 1;
            } else {
                return this.notes == null ? 0 : this.notes.size();
            }
        }


    }

    /**
     * The grid is used only when topicMode and size are both set. The count is then at most 1, so
     * position 0 is the only row and always gets the grid.
     */
    @Override
    public int getItemViewType(int position) {
        if (topicMode && size) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns a plain View, so the grid holder casts each result to its widget type. A cast fails
     * when the holder is created if the layout declares a different view type under that id.
     */
    public static View bindView(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Grid holder: five image and text pairs, numbered by suffix from the unsuffixed first slot
     * through five. All of them are looked up once when the holder is created.
     */
    public static class RecommendLayoutViheHolder extends RecyclerView.ViewHolder {
        public TextView          tv_groom;
        public RoundedImageView  roundedImageView;
        public TextView          tv_elated;
        public RoundedImageView  roundedImageViewtwo;
        public TextView          tv_elated_two;
        public RoundedImageView  roundedImageViewthree;
        public TextView          tv_elated_three;
        public RoundedImageView  roundedImageViewtfour;
        public TextView          tv_elated_four;
        public RoundedImageView  roundedImageViewfive;
        public TextView          tv_elated_five;
        public LinearLayout      linearLayout;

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

            this.linearLayout = (LinearLayout) bindView(itemView, R.id.linear_layout);
        }
    }

    /**
     * Single-card holder. Its ids match the grid's first slot but are looked up in the card
     * layout.
     */
    static class RecommendItemHolder extends RecyclerView.ViewHolder {
        public RoundedImageView imageView;
        public TextView         textView;

        public RecommendItemHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.my_elated);
            this.textView = itemView.findViewById(R.id.tv_elated);

        }
    }

    /**
     * Replaces any earlier listener. The handlers read the field only when tapped, so this works
     * before or after binding.
     */
    public void setAdapterCllick(AdapterCllick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 自定义点击item的接口
     */
    public interface AdapterCllick {
        /**
         * object is a NotesBean or a TopicsBean depending on the adapter's mode, so implementers
         * check its type. positon is the 1-based slot, from 1 to 5 in the grid.
         */
        void ItemClick(Object object, int positon);
    }
}
