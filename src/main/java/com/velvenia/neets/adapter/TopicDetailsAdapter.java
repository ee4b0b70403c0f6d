/*
 * Shows a topic's detail page as two rows in a virtual-layout list. The first row is a header with
 * the topic image, title, participant count and remark. The second row holds a nested vertical
 * list of the topic's notes. addData stores the bean and refreshes. Binding the notes row merges
 * the bean's notes into a list this adapter keeps across binds and hands that list to one reused
 * TopicDetailsBeanAdapter, whose rows and like actions read it. setClear decides whether a new
 * bean's notes replace or extend what is already held.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.model.communitybean.TopicDetailsBean;
import com.velvenia.neets.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailsAdapter extends VirtualLayoutAdapter {

    /**
     * The bean last passed to addData. Both rows read from it, and getItemCount decides from its
     * nullness whether any rows exist.
     */
    private TopicDetailsBean topicDetails;
    private Activity activity;
    /**
     * Created on the first bind of the notes row and reused after that, so the nested list keeps
     * one adapter across rebinds.
     */
    private TopicDetailsBeanAdapter noteAdapter;
    /**
     * The merged notes. The same list object is passed to noteAdapter, so a merge here is what the
     * nested list shows after its refresh.
     */
    private List<TopicDetailsBean.NotesBean> notes;
    /**
     * The bean whose notes were last merged. It is compared by reference, so a rebind of the same
     * bean skips adding its notes again.
     */
    private TopicDetailsBean notesSource;
    private boolean clear;


    /**
     * Decides whether the next bind of the notes row for a new bean drops the collected notes before
     * appending.
     * The flag is never reset here, so it applies to every later bind until it is set again.
     */
    public void setClear(boolean clear) {
        this.clear = clear;
    }

    /**
     * The activity is used for Glide loading, the nested layout manager, the divider decoration
     * and the nested adapter.
     */
    public TopicDetailsAdapter(@NonNull VirtualLayoutManager layoutManager, Activity activity) {
        super(layoutManager);
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Types 0 and 3 are the values getItemViewType returns: 0 is the full-size header and 3 is
        // the row holding the nested notes list.
        RecyclerView.ViewHolder viewHolder = null;
        switch (type) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_details_item, null, false);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder = new TopicDetailsAdapter.TopicDetailsViewHolder(view);

                break;
            case 1:
                View view_image = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item, null, false);
                view_image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new NoteAdapter.ImageListHolder(view_image);
                break;
            case 2:

                View view_img = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item_two, null, false);
                view_img.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new NoteAdapter.SingleImageHolder(view_img);
                break;
            case 3:
                View viewnote = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_recyview_item, null, false);
                viewnote.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new TopicViewHolder(viewnote);
                ((TopicViewHolder) viewHolder).recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int dataPosition) {

        if (holder instanceof TopicDetailsViewHolder) {
            // Header binding reads topicDetails without a null check. getItemCount reports rows
            // only once a bean is set.
            String url = topicDetails.getImageUrl();
            String subject = topicDetails.getTopicName();
            int total = topicDetails.getParticTotal();

            Glide.with(activity).load(url).into(((TopicDetailsViewHolder) holder).imageView);
            ((TopicDetailsViewHolder) holder).titleView.setText("#" + subject);
            ((TopicDetailsViewHolder) holder).partakeView.setText(total + "人参与讨论");
            ((TopicDetailsViewHolder) holder).contentView.setText(topicDetails.getRemark());

        } else if (holder instanceof NoteAdapter.ImageListHolder) {


        } else if (holder instanceof NoteAdapter.SingleImageHolder) {

        } else if (holder instanceof TopicViewHolder) {
            // If the bean has no notes, the row keeps whatever layout manager and adapter it
            // already had.
            if (topicDetails.getNotes() != null) {
                ((TopicViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                // The first bind copies the bean's list. Later binds for a new bean append
                // its notes, and clear empties the list first so that a refresh
                // replaces rather than accumulates.
                if (notes == null) {
                    notes = new ArrayList<>(topicDetails.getNotes());
                } else if (topicDetails != notesSource) {
                    // Example: notes holds 10 from the first bean. A second bean with 5 notes
                    // leaves 15, or 5 if clear is true.
                    if (clear) {
                        notes.clear();
                    }
                    notes.addAll(topicDetails.getNotes());
                }
                // Recording the source after the merge means a rebind of the same bean, such as
                // when the row scrolls back into view, leaves the list unchanged.
                notesSource = topicDetails;
                if (noteAdapter == null) {
                    noteAdapter = new TopicDetailsBeanAdapter(new VirtualLayoutManager(activity), activity);
                }
                noteAdapter.addData(notes);
                ((TopicViewHolder) holder).recyclerView.setAdapter(noteAdapter);
            }
        }

    }

    @Override

    public int getItemViewType(int position) {
        // Position 0 is the header. Position 1 is the only other row, and it holds the notes list.
        return position == 0 ? 0 : 3;
    }


    @Override
    public int getItemCount() {
        // Zero rows before addData, so no bind runs against a null bean. Two rows after it.
        return topicDetails == null ? 0 : 2;
    }

    public void addData(TopicDetailsBean detailsBean) {
        this.topicDetails = null;
        this.topicDetails = detailsBean;
        // A full refresh rebinds both rows. The notes row then merges according to setClear and
        // notesSource.
        notifyDataSetChanged();
    }


    /**
     * Holds the row whose nested RecyclerView lists the notes. The view is looked up once, at
     * creation.
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.mRecyclerView);
        }
    }

    /**
     * Holds the header's views, each looked up once at creation.
     */
    public static class TopicDetailsViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        TextView titleView;
        TextView partakeView;
        TextView contentView;
        TextView nameView;
        TextView timeView;

        public TopicDetailsViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgView);
            titleView = itemView.findViewById(R.id.tv_title);
            partakeView = itemView.findViewById(R.id.tv_partake);
            contentView = itemView.findViewById(R.id.tv_content);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);

        }
    }

}
