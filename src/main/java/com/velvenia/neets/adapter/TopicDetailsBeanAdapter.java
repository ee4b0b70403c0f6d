/*
 * Lists a topic's notes as cards and handles liking from each card. A note with exactly one image
 * gets a single-image card. Any other note gets a card that shows a horizontal image strip when it
 * has two or more images, or brief text when it has none. addData keeps the caller's list by
 * reference, so merges made by the caller appear here on the next refresh. A tap on a like control
 * checks the stored login: with no user or a logged-out user it opens the login screen; otherwise
 * it calls like or cancelLike, which change the note at once and send the request, undoing the
 * change through revertLike if it fails. Another area of each card opens the note's detail screen.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.community.NoteActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.communitybean.TopicDetailsBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.SPUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailsBeanAdapter extends VirtualLayoutAdapter {

    public boolean isbottom = false;
    /**
     * The list as handed to addData, not a copy. Positions index into it, and like and cancelLike
     * change its elements in place.
     */
    private List<TopicDetailsBean.NotesBean> notes;
    private Activity activity ;
    /**
     * Log tag for the request callbacks below.
     */
    private String logTag = "ht----";

    public TopicDetailsBeanAdapter(@NonNull VirtualLayoutManager layoutManager, Activity activity ) {
        super(layoutManager);
        this.activity = activity;
    }
    /**
     * Replaces the reference and refreshes every row. A null list makes getItemCount return 0.
     */
    public void addData(List<TopicDetailsBean.NotesBean> notes) {
        this.notes = notes;
        notifyDataSetChanged();
    }

    public void isbottom(boolean isbottom) {
        this.isbottom = isbottom;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 0 is the image-list card and type 1 is the single-image card, matching
        // getItemViewType. Type 3 inflates a no-image layout but also binds through
        // SingleImageHolder.
        switch (type) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item_home, null, false);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new NoteAdapter.ImageListHolder(view);

                break;
            case 1:

                View view_img = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item_two_home, null, false);
                view_img.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new NoteAdapter.SingleImageHolder(view_img);
                break;
            case 3:
                View no_img_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item_not_home, null, false);
                no_img_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new NoteAdapter.SingleImageHolder(no_img_view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int postion) {

        // This branch ends with return, so the image-list branch below runs only for the other
        // holder type.
        if (holder instanceof NoteAdapter.SingleImageHolder) {

            final TopicDetailsBean.NotesBean notesBean = notes.get(postion);
            if (notesBean != null) {
                // getItemViewType gives this holder only to notes with exactly one image, which is
                // why the first image is read below without a size check.
                final List<TopicDetailsBean.NotesBean.ImageListBean> imageList = notesBean.getImageList();


                // A title that is null, empty or the literal text "null" hides the title view, so
                // placeholder values are never shown.
                if (notesBean.getTitle() == null || notesBean.getTitle().equals("") || notesBean.getTitle().equals("null")) {
                    ((NoteAdapter.SingleImageHolder) holder).title.setVisibility(View.GONE);
                } else {
                    ((NoteAdapter.SingleImageHolder) holder).title.setVisibility(View.VISIBLE);
                    ((NoteAdapter.SingleImageHolder) holder).title.setText(notesBean.getTitle() + "");
                }


                //显示第一张图片
                GlideCacheUtil.getInstance().loadImgview(activity,imageList.get(0).getImageUrl(), ((NoteAdapter.SingleImageHolder) holder).image);

                // Both branches set the same texts and differ only in the content view's
                // visibility. This way a recycled holder never keeps another note's counts.
                if(notes.get(postion).getContent().equals("")){
                    ((NoteAdapter.SingleImageHolder) holder).content.setVisibility(View.GONE);
                    ((NoteAdapter.SingleImageHolder) holder).content.setText(notesBean.getContent());
                    ((NoteAdapter.SingleImageHolder) holder).replyCount.setText(notesBean.getCommentCount() + "");
                    ((NoteAdapter.SingleImageHolder) holder).abstractText.setText("#" + notesBean.getTopicName());
                    ((NoteAdapter.SingleImageHolder) holder).likeCount.setText(notesBean.getLikeCount() + "");
                }else {
                    ((NoteAdapter.SingleImageHolder) holder).content.setVisibility(View.VISIBLE);
                    ((NoteAdapter.SingleImageHolder) holder).content.setText(notesBean.getContent());
                    ((NoteAdapter.SingleImageHolder) holder).replyCount.setText(notesBean.getCommentCount() + "");
                    ((NoteAdapter.SingleImageHolder) holder).abstractText.setText("#" + notesBean.getTopicName());
                    ((NoteAdapter.SingleImageHolder) holder).likeCount.setText(notesBean.getLikeCount() + "");
                }
            }


            // The id and liked flag are captured when the row is bound. The click handlers choose
            // like or cancel from this snapshot. After like or cancelLike calls notifyItemChanged,
            // the rebind captures the new flag.
            final int noteId = notesBean.getId();
            final int liked = notesBean.getLiked();
            ((NoteAdapter.SingleImageHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is read from stored preferences under "user" at click time, not at
                    // bind time. A missing user and a logged-out user both start LoginActivity for
                    // a result with request code 1001.
                    User user = SPUtils.getObject(activity,"user",User.class);
                    if(user != null){
                        if(user.isLogin()){
                            ((NoteAdapter.SingleImageHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                            // A liked value of 0 means not yet liked, so the tap likes. Any other
                            // value cancels the like.
                            if (liked == 0) {
                                like(noteId + "", notesBean, postion);
                            } else {
                                cancelLike(noteId + "", notesBean, postion);
                            }
                            ((NoteAdapter.SingleImageHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                            ((NoteAdapter.SingleImageHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
                        }else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivityForResult(intent, 1001);
                        }
                    }else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivityForResult(intent, 1001);
                    }



                }
            });

            ((NoteAdapter.SingleImageHolder) holder).likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = SPUtils.getObject(activity,"user",User.class);
                    if(user != null){
                        if(user.isLogin()){
                            ((NoteAdapter.SingleImageHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                            if (liked == 0) {
                                like(noteId + "", notesBean, postion);
                            } else {
                                cancelLike(noteId + "", notesBean, postion);
                            }
                            ((NoteAdapter.SingleImageHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                            ((NoteAdapter.SingleImageHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
                        }else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivityForResult(intent, 1001);
                        }
                    }else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivityForResult(intent, 1001);
                    }

                }
            });

            // The icon shows the flag captured at bind. like and cancelLike call
            // notifyItemChanged, so this runs again with the updated flag.
            if (liked == 0) {
                ((NoteAdapter.SingleImageHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
            } else {
                ((NoteAdapter.SingleImageHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
            }

            ((NoteAdapter.SingleImageHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The note is read by the bound position when the tap happens. It is passed as
                    // a Serializable extra together with that position to NoteActivity.
                    TopicDetailsBean.NotesBean noteBean = notes.get(postion);
                    Intent noteinfointent = new Intent(activity, NoteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("notesBeaninfo", noteBean);
                    bundle.putInt("position", postion);
                    noteinfointent.putExtras(bundle);
                    activity.startActivity(noteinfointent);
                }
            });


            return;
        }
        if (holder instanceof NoteAdapter.ImageListHolder) {
            // A final copy of the position that the anonymous listeners below capture.
            final int position = postion;
            final TopicDetailsBean.NotesBean notesBean = notes.get(position);
            // Visibility is set here from the full content. When the note has no images, the
            // branch below sets it again from the brief content.
            if(notesBean.getContent().equals("")){
                ((NoteAdapter.ImageListHolder) holder).content.setVisibility(View.GONE);
            }else {
                ((NoteAdapter.ImageListHolder) holder).content.setVisibility(View.VISIBLE);
            }
            // TextUtils.isEmpty covers null and the empty string. The literal text "null" is
            // hidden as well.
            if (TextUtils.isEmpty(notesBean.getTitle()) || notesBean.getTitle().equals("null")) {
                ((NoteAdapter.ImageListHolder) holder).title.setVisibility(View.GONE);
            } else {
                ((NoteAdapter.ImageListHolder) holder).title.setVisibility(View.VISIBLE);
            }
            List<TopicDetailsBean.NotesBean.ImageListBean> imageList = notesBean.getImageList();
            // Two or more images get a horizontal strip. With exactly one image getItemViewType
            // chooses the other holder, so in practice this holder only sees counts of zero or two
            // and up.
            if (imageList.size() >= 2) {
                ((NoteAdapter.ImageListHolder) holder).recyclerView.setVisibility(View.VISIBLE);
                //图片布局显示
                ((NoteAdapter.ImageListHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                NoteImgAdapter imgAdapter = new NoteImgAdapter(activity,imageList,true);
                // A tap on any image in the strip opens the note's detail screen, the same as a
                // tap on the card.
                imgAdapter.setAdapterClickListener(new AdapterClickListener() {
                    @Override
                    public void ClickItem(View v, Object object) {
                        TopicDetailsBean.NotesBean noteBean = notes.get(position);
                        Intent noteinfointent = new Intent(activity, NoteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("notesBeaninfo", noteBean);
                        bundle.putInt("position", position);
                        noteinfointent.putExtras(bundle);
                        activity.startActivity(noteinfointent);
                    }
                });
                ((NoteAdapter.ImageListHolder) holder).recyclerView.setAdapter(imgAdapter);
                ((NoteAdapter.ImageListHolder) holder).title.setText(notesBean.getTitle() + "");
                ((NoteAdapter.ImageListHolder) holder).content.setText(notesBean.getContent());
                ((NoteAdapter.ImageListHolder) holder).replyCount.setText(notesBean.getCommentCount() + "");
                ((NoteAdapter.ImageListHolder) holder).abstractText.setText("#" + notesBean.getTopicName());
                ((NoteAdapter.ImageListHolder) holder).likeCount.setText(notesBean.getLikeCount() + "");

            } else if (imageList.size() == 0) {
                ((NoteAdapter.ImageListHolder) holder).recyclerView.setVisibility(View.GONE);
                // With no images the strip is hidden, and the brief title and brief content are
                // shown instead of the full ones.
                if(notesBean.getBriefContent().equals("")){
                    ((NoteAdapter.ImageListHolder) holder).content.setVisibility(View.GONE);
                }else {
                    ((NoteAdapter.ImageListHolder) holder).content.setVisibility(View.VISIBLE);
                    ((NoteAdapter.ImageListHolder) holder).content.setText(notesBean.getBriefContent());
                }


                ((NoteAdapter.ImageListHolder) holder).title.setText(notesBean.getBriefTitle() + "");

                ((NoteAdapter.ImageListHolder) holder).replyCount.setText(notesBean.getCommentCount() + "");
                ((NoteAdapter.ImageListHolder) holder).abstractText.setText("#" + notesBean.getTopicName());
                ((NoteAdapter.ImageListHolder) holder).likeCount.setText(notesBean.getLikeCount() + "");

            }

            final int noteId = notesBean.getId();
            final int liked = notesBean.getLiked();
            ((NoteAdapter.ImageListHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = SPUtils.getObject(activity, "user", User.class);
                    if (user != null) {
                        if (user.isLogin()) {
                            // After either call the icon is set to the liked image straight away.
                            // The rebind requested by notifyItemChanged redraws it from the
                            // updated flag.
                            if (liked == 0) {
                                like(noteId + "", notesBean, position);
                            } else {
                                cancelLike(noteId + "", notesBean, position);
                            }
                            ((NoteAdapter.ImageListHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                            ((NoteAdapter.ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivityForResult(intent, 1001);
                        }
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivityForResult(intent, 1001);
                    }
                }
            });
            ((NoteAdapter.ImageListHolder) holder).likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = SPUtils.getObject(activity, "user", User.class);
                    if (user != null) {
                        if (user.isLogin()) {
                            if (liked == 0) {
                                like(noteId + "", notesBean, position);
                            } else {
                                cancelLike(noteId + "", notesBean, position);
                            }
                            ((NoteAdapter.ImageListHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                            ((NoteAdapter.ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivityForResult(intent, 1001);
                        }
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivityForResult(intent, 1001);
                    }

                }
            });

            // The same flag-to-icon mapping as the single-image card: 0 shows the unliked icon and
            // anything else shows the liked one.
            if (liked == 0) {
                ((NoteAdapter.ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
            } else {
                ((NoteAdapter.ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
            }


            ((NoteAdapter.ImageListHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On this card the other area opens the note detail screen, passing the note
                    // and its position as the single-image card does.
                    TopicDetailsBean.NotesBean noteBean = notes.get(position);
                    Intent noteinfointent = new Intent(activity, NoteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("notesBeaninfo", noteBean);
                    bundle.putInt("position", position);
                    noteinfointent.putExtras(bundle);
                    activity.startActivity(noteinfointent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One row per note.
        return notes == null ? 0 : notes.size();
    }

    @Override
    public int getItemViewType(int position) {


        // A note with exactly one image is type 1. Any other count, including zero, is type 0; for
        // example, 3 images gives 0. With no list set, the base type is returned.
        if (notes != null) {
            List<TopicDetailsBean.NotesBean.ImageListBean> imageList = notes.get(position).getImageList();
            if (notes.get(position) != null) {

                return imageList.size() == 1 ? 1 : 0;

            }
        }
        return super.getItemViewType(position);
    }




    /**
     * Undoes an optimistic change on the UI thread: countDelta is added to the count, the flag is
     * set, and the row is redrawn. like passes (-1, 0) and cancelLike passes (1, 1), each
     * reversing its own change.
     */
    private void revertLike(final TopicDetailsBean.NotesBean notesBean, final int pos, final int countDelta, final int liked) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notesBean.setLikeCount(notesBean.getLikeCount() + countDelta);
                notesBean.setLiked(liked);
                notifyItemChanged(pos);
            }
        });
    }

    /**
     * The count and flag are updated and redrawn before the request, e.g. 5 likes shows 6 at once.
     * A failed or rejected request reverts the local change.
     */
    public void like(String id, final TopicDetailsBean.NotesBean notesBean, final int pos) {

        // pos is the adapter position captured at bind, so this redraw and any later revert target
        // that row.
        notesBean.setLikeCount(notesBean.getLikeCount() + 1);
        notesBean.setLiked(1);
        notifyItemChanged(pos);

        String url = "https://app.community.example/api/community/note/like/" + id;

        // The POST carries no form body. revertLike posts to the UI thread itself, so it is safe
        // to call directly from onFailure.
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.POST, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                Log.i(logTag, "onFailure: ===" + code);
                revertLike(notesBean, pos, -1, 0);
            }

            @Override
            public void onResponse(final String response) {
                Log.i(logTag, "onResponse: ===" + response);
                // The response is parsed on the UI thread. Malformed JSON is caught and printed,
                // and the already-updated row is reverted.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success is decided only by the message field matching a fixed
                            // string. optString returns an empty string when the field is missing,
                            // which counts as failure and reverts the change.
                            if (!"操作成功".equals(jsonObject.optString("message"))) {
                                revertLike(notesBean, pos, -1, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            revertLike(notesBean, pos, -1, 0);
                        }
                    }
                });


            }
        });

    }

    public void cancelLike(String id, final TopicDetailsBean.NotesBean notesBean, final int pos) {

        // Mirrors like in reverse. For example, 6 likes shows 5 with flag 0 at once, and a failure
        // puts back 6 and flag 1.
        notesBean.setLikeCount(notesBean.getLikeCount() - 1);
        notesBean.setLiked(0);
        notifyItemChanged(pos);

        String url = "https://app.community.example/api/community/note/like/" + id;
        Log.i(logTag, "like: ---" + url);
        // Same path as like(), sent with DELETE. Failures are logged and the local change reverted.
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.DELETE, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                Log.i(logTag, "onFailure: ===" + code);
                // Reverting with (1, 1) restores the count and the liked flag that were changed
                // above.
                revertLike(notesBean, pos, 1, 1);
            }

            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The same success rule as in like: any other message, or JSON that
                            // fails to parse, restores the previous state.
                            if (!"操作成功".equals(jsonObject.optString("message"))) {
                                revertLike(notesBean, pos, 1, 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            revertLike(notesBean, pos, 1, 1);
                        }
                    }

                });
                // This log line runs right after the parse is posted, so it may print before the
                // parse has run.
                Log.i(logTag, "onResponse: ===" + response);
            }
        });

    }


}
