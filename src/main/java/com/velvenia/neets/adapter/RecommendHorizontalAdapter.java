/*
 * Shows a horizontal strip of note or topic cards, each an image with a caption, taken from
 * whichever of its two lists is non-null. getItemCount only counts when exactly one list is given,
 * and onBindViewHolder picks notes whenever they are non-null, so the count and the bound data
 * come from the same list. Tapping a card's image passes the view and its bean to the
 * AdapterClickListener, if one is set.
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
import com.bumptech.glide.request.RequestOptions;
import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.CommunityHomeBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RecommendHorizontalAdapter extends RecyclerView.Adapter<RecommendHorizontalAdapter.ImageTextViewHolder> {
    public  List<CommunityHomeBean.NoteModulesBean.NotesBean> notes;
    List<CommunityHomeBean.TopicModulesBean.TopicsBean> topics;
    public Activity activity;
    public  AdapterClickListener adapterClickListener;

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Pass null for the list that is not shown. If both are null or both are non-null, the strip
     * is empty.
     */
    public RecommendHorizontalAdapter(Activity activity, List<CommunityHomeBean.NoteModulesBean.NotesBean> notes, List<CommunityHomeBean.TopicModulesBean.TopicsBean> topics){
        this.activity = activity;
        this.notes = notes;
        this.topics = topics;
    }


    @NonNull
    @Override
    public ImageTextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the item root's own layout_* attributes are not applied, and the
        // RecyclerView's layout manager supplies the default params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_horizontal_item, null,false);
        ImageTextViewHolder holder = new ImageTextViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageTextViewHolder holder, int position) {
        if (notes!=null) {
           final CommunityHomeBean.NoteModulesBean.NotesBean note = notes.get(position);
            String path =note.getModuleImage();
            // 创建请求选项，可以设置错误占位图
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.picture_holding_page)
                    .placeholder(R.mipmap.picture_holding_page);
           // Glide keeps one request per target view, so the second load below into the same view
           // replaces this one; the placeholder and error image from options are what apply.
           Glide.with(activity).load(path).into(holder.image);
            // 也可以加载默认图
            Glide.with(activity).load(path).apply(options).into(holder.image);
            // Notes are captioned with their module remark; topics below get "#" plus the topic
            // name.
            holder.title.setText(note.getModuleRemark());
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(adapterClickListener!=null){
                        adapterClickListener.ClickItem(v, note);
                    }
                }
            });
        }else{
           // Reached only when notes is null, so topics must be non-null here; getItemCount gives
           // 0 rows otherwise, and this line is then never run.
           final CommunityHomeBean.TopicModulesBean.TopicsBean topic = topics.get(position);
            String path =topic.getModuleImage();
            // 创建请求选项，可以设置错误占位图
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.picture_holding_page)
                    .placeholder(R.mipmap.picture_holding_page);
            Glide.with(activity).load(path).into(holder.image);
            // 也可以加载默认图
            Glide.with(activity).load(path).apply(options).into(holder.image);
            holder.title.setText("#"+topic.getTopicName());
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(adapterClickListener!=null){
                        adapterClickListener.ClickItem(v, topic);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Worked cases: notes null and 7 topics gives 7; 3 notes and topics null gives 3; both
        // lists set, or both null, gives 0.
        if(notes==null&&(topics!=null)){
            return topics.size();
        }else if(notes!=null&&(topics==null)){
            return notes.size();
        }else{
            return 0;
        }
    }
    /**
     * Looks up the image and caption once per holder, so each bind only sets their contents.
     */
    static class ImageTextViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;
        public TextView title;
        public ImageTextViewHolder(View view){
            super(view);
            image = (RoundedImageView) view.findViewById(R.id.my_elated);
            title = (TextView) view.findViewById(R.id.tv_elated);
        }
    }

}
