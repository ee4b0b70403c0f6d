/*
 * Binds community-home notes or topics into a RecyclerView, either as one row per entry or, for
 * topics, as one fixed block of five tiles. The constructor used fixes the mode: the notes
 * constructor leaves topicMode false, and the topics constructor sets it from its flag.
 * getItemCount and getItemViewType read topicMode and sizeMode together, so setSize and setTitle
 * have to be called before the list is laid out, or be followed by a notify, for the rows and
 * header to match. Taps go to the RecommendAdapter.AdapterCllick given to setAdapterCllick, along
 * with the bean and a 1-based slot or row number.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.CommunityHomeBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RecommendHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //是否为话题
    private boolean topicMode = false;
    //列表项标题
    private String title = "";
    //列表是否为1个数据状态
    private boolean sizeMode = false;
    private Activity activity;
    /**
     * Only one of notes and topics is assigned, depending on the constructor used; the other stays
     * null, and getItemCount checks for that before reading a size.
     */
    private List<CommunityHomeBean.NoteModulesBean.NotesBean> notes;
    private List<CommunityHomeBean.TopicModulesBean.TopicsBean> topics;
    /**
     * May stay null; every click handler checks it first, so taps before setAdapterCllick do
     * nothing.
     */
    private RecommendAdapter.AdapterCllick adapterClick;
    public RecommendHomeAdapter(Activity activity, List<CommunityHomeBean.NoteModulesBean.NotesBean> notes){
        this.activity = activity;
        this.notes = notes;
    }

    /**
     * The flag becomes topicMode, so passing false here leaves the adapter reading the null notes
     * list, and getItemCount then gives 0.
     */
    public RecommendHomeAdapter(Activity activity,boolean bannerTopic, List<CommunityHomeBean.TopicModulesBean.TopicsBean> topics){
        this.activity = activity;
        this.topicMode = bannerTopic;
        this.topics = topics;
        notifyDataSetChanged();
    }
    /**
     * Read only by the block layout's tv_groom header; TextUtils.isEmpty treats both null and ""
     * as empty, and an empty title hides the header with GONE.
     */
    public void setTitle(String title){
        this.title = title;
    }

    public boolean isSize() {
        return sizeMode;
    }

    /**
     * In topic mode, true collapses the list into a single block row. In notes mode the count
     * stays notes.size(), and every row keeps view type 1.
     */
    public void setSize(boolean sizeMode) {
        this.sizeMode = sizeMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view ;
        switch (viewType){
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecommend_layout_item_home, parent, false);
                holder = new RecommendAdapter.RecommendLayoutViheHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_item_home, parent, false);
                // Replaces whatever layout params the inflated root declared, so each row fills
                // the RecyclerView's width and wraps its content in height.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new RecommendAdapter.RecommendItemHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A block holder is only created when both topicMode and sizeMode are true, and
        // getItemCount then gives exactly one row.
        if (holder instanceof RecommendAdapter.RecommendLayoutViheHolder) {
           if(!topicMode){
               if (TextUtils.isEmpty(title)) {
                   ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_groom.setVisibility(View.GONE);
               } else {
                   ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_groom.setVisibility(View.VISIBLE);
                   ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_groom.setText(title);
               }
               String path1 = notes.get(0).getModuleImage();

               RoundedImageView roundedImageView = ((RecommendAdapter.RecommendLayoutViheHolder) holder).roundedImageView;
               roundedImageView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (adapterClick != null) {
                           adapterClick.ItemClick(notes.get(0), 1);
                       }
                   }
               });
               TextView tv_elated = ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_elated;
               GlideCacheUtil.getInstance().loadBlurTransformation(activity, path1,roundedImageView, 2);
               tv_elated.setText("#" + notes.get(0).getTopicName());
               String path2 = notes.get(1).getModuleImage();
               RoundedImageView roundedImageViewtwo = ((RecommendAdapter.RecommendLayoutViheHolder) holder).roundedImageViewtwo;
               roundedImageViewtwo.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (adapterClick != null) {
                           adapterClick.ItemClick(notes.get(1), 2);
                       }
                   }
               });
               TextView tv_elated_two = ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_elated_two;
               GlideCacheUtil.getInstance().loadBlurTransformation(activity, path2,roundedImageViewtwo, 2);
               tv_elated_two.setText("#" + notes.get(1).getTopicName());
               String path3 = notes.get(2).getModuleImage();
               RoundedImageView roundedImageViewthree = ((RecommendAdapter.RecommendLayoutViheHolder) holder).roundedImageViewthree;
               roundedImageViewthree.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (adapterClick != null) {
                           adapterClick.ItemClick(notes.get(2), 3);
                       }
                   }
               });
               TextView tv_elated_three = ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_elated_three;
               GlideCacheUtil.getInstance().loadBlurTransformation(activity, path3,roundedImageViewthree, 2);
               tv_elated_three.setText("#" + notes.get(2).getTopicName());
               String path4 = notes.get(3).getModuleImage();
               RoundedImageView roundedImageViewtfour = ((RecommendAdapter.RecommendLayoutViheHolder) holder).roundedImageViewtfour;
               roundedImageViewtfour.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (adapterClick != null) {
                           adapterClick.ItemClick(notes.get(3), 4);
                       }
                   }
               });
               TextView tv_elated_four = ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_elated_four;
               GlideCacheUtil.getInstance().loadBlurTransformation(activity, path4,roundedImageViewtfour, 2);
               tv_elated_four.setText("#" + notes.get(3).getTopicName());
               RoundedImageView roundedImageViewfive = ((RecommendAdapter.RecommendLayoutViheHolder) holder).roundedImageViewfive;
               roundedImageViewfive.setImageDrawable(activity.getResources().getDrawable(R.mipmap.a));
               roundedImageViewfive.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (adapterClick != null) {
                       }
                   }
               });
           }else{
               // Topic block: reads topics indices 0 to 4, so the list must hold at least five
               // entries, or get() throws on bind.
               if (TextUtils.isEmpty(title)) {
                   Log.i("TAG", "onBindViewHolder: title----"+title);
                   ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_groom.setVisibility(View.GONE);
               } else {
                   Log.i("TAG", "onBindViewHolder: title"+title);
                   ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_groom.setVisibility(View.VISIBLE);
                   ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_groom.setText(title);
               }
               String path1 = topics.get(0).getModuleImage();

               RoundedImageView roundedImageView = ((RecommendAdapter.RecommendLayoutViheHolder) holder).roundedImageView;
               // Each tile reports its topic and its 1-based slot, so tile index 0 reports 1 and
               // the later tiles report 2 to 5.
               roundedImageView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (adapterClick != null) {
                           adapterClick.ItemClick(topics.get(0), 1);
                       }
                   }
               });
               TextView tv_elated = ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_elated;
               GlideCacheUtil.getInstance().loadBlurTransformation(activity, path1,roundedImageView, 2);
               tv_elated.setText("#" + topics.get(0).getTopicName());
               String path2 = topics.get(1).getModuleImage();
               RoundedImageView roundedImageViewtwo = ((RecommendAdapter.RecommendLayoutViheHolder) holder).roundedImageViewtwo;
               roundedImageViewtwo.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (adapterClick != null) {
                           adapterClick.ItemClick(topics.get(1), 2);
                       }
                   }
               });
               TextView tv_elated_two = ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_elated_two;
               GlideCacheUtil.getInstance().loadBlurTransformation(activity, path2,roundedImageViewtwo, 2);
               tv_elated_two.setText("#" + topics.get(1).getTopicName());
               String path3 = topics.get(2).getModuleImage();
               RoundedImageView roundimageview3 = ((RecommendAdapter.RecommendLayoutViheHolder) holder).roundedImageViewthree;
               roundimageview3.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (adapterClick != null) {
                           adapterClick.ItemClick(topics.get(2), 3);
                       }
                   }
               });
               TextView tv_textview3 = ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_elated_three;
               GlideCacheUtil.getInstance().loadBlurTransformation(activity, path3,roundimageview3, 2);
               tv_textview3.setText("#" + topics.get(2).getTopicName());
               String path4 = topics.get(3).getModuleImage();
               RoundedImageView roundedImageview4 = ((RecommendAdapter.RecommendLayoutViheHolder) holder).roundedImageViewtfour;
               TextView tv_textview4 = ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_elated_four;
               GlideCacheUtil.getInstance().loadBlurTransformation(activity, path4,roundedImageview4, 2);
               tv_textview4.setText("#" + topics.get(3).getTopicName());
               // The fourth tile wires its listener after loading, unlike the first three, but it
               // reports topics.get(3) with slot 4 the same way.
               roundedImageview4.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (adapterClick != null) {
                           adapterClick.ItemClick(topics.get(3), 4);
                       }
                   }
               });
               RoundedImageView roundedImageview5 = ((RecommendAdapter.RecommendLayoutViheHolder) holder).roundedImageViewfive;
               // The fifth tile shows a bundled drawable instead of loading topics.get(4)'s module
               // image, while its caption and click still use topics.get(4).
               roundedImageview5.setImageDrawable(activity.getResources().getDrawable(R.mipmap.a));
               roundedImageview5.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (adapterClick != null) {
                           adapterClick.ItemClick(topics.get(4), 5);
                       }
                   }
               });
               TextView tv_textview5 = ((RecommendAdapter.RecommendLayoutViheHolder) holder).tv_elated_five;
               tv_textview5.setText("#" + topics.get(4).getTopicName());
           }
        } else if (holder instanceof RecommendAdapter.RecommendItemHolder) {
            // Plain row: one image plus caption per entry, indexed directly by the adapter
            // position.
            RoundedImageView imageView = ((RecommendAdapter.RecommendItemHolder) holder).imageView;
            TextView textView = ((RecommendAdapter.RecommendItemHolder) holder).textView;
            if(!topicMode) {
                String path = notes.get(position).getModuleImage();
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, path, imageView, 2);
                // Notes rows are captioned with the note's title; topic rows below use "#" plus
                // the topic name.
                textView.setText(notes.get(position).getTitle());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterClick != null) {
                            // notes.get(position) is read when the tap happens, so it reports
                            // whatever sits at that index then. position + 1 makes the first row
                            // report 1.
                            adapterClick.ItemClick(notes.get(position), position + 1);
                        }
                    }
                });
            }else{
                // The topic bean is captured at bind time, so a later tap reports the bean that
                // was bound, even if the list has changed since.
                final CommunityHomeBean.TopicModulesBean.TopicsBean bean = topics.get(position);
                String path = topics.get(position).getModuleImage();
                GlideCacheUtil.getInstance().loadBlurTransformation(activity, path, imageView, 2);
                textView.setText("#"+ topics.get(position).getTopicName());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterClick != null) {
                            adapterClick.ItemClick(bean, position + 1);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Worked cases: topic mode with sizeMode and a non-null topics list gives 1 whatever the
        // list's size, even 0. Topic mode without sizeMode and 6 topics gives 6. Either list being
        // null gives 0.
        int len = 0;
        if (sizeMode) {
            if (topicMode) {
                if(topics!=null){
                    len = 1;
                }
            } else {
                if(notes!=null){
                    len = notes.size();
                }
            }
        } else {
            if(topicMode){
                if(topics!=null) {
                    len = topics.size();
                }
            }else{
                if(notes!=null) {
                    len = notes.size();
                }
            }
        }
        return len;
    }

    @Override
    public int getItemViewType(int position) {
        // Matches getItemCount: the only case that collapses to one row is also the only one that
        // uses the block layout.
        if(topicMode&&sizeMode){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * Static shortcut for view.findViewById; it returns null when the id is not in that view's
     * hierarchy.
     */
    public static View bindView(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Takes RecommendAdapter's listener type, whose ItemClick receives the bean and the slot or
     * row number.
     */
    public void setAdapterCllick(RecommendAdapter.AdapterCllick adapterClick) {
        this.adapterClick = adapterClick;
    }

    public interface AdapterCllick {
        void ItemClick(Object communityBean);
    }
}
