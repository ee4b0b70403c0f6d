/*
 * Lists another user's community notes in two layouts, chosen per row by getItemViewType from the
 * note's image count: a single-image layout for exactly one image, and a list layout otherwise.
 * addData supplies the data and addNote appends later pages to it. onBindViewHolder fills each row
 * and wires taps that open the note, open its topic, or toggle its like. likeNote and unlikeNote
 * send the like change over NetClient, and pendingLikes blocks a second request for the same note
 * while one is in flight. On success they update the bean's like count and flag and rebind the
 * row. On network failure they rebind the row with its bean unchanged, which resets the like icon.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.community.NoteActivity;
import com.velvenia.neets.activity.community.TopicDetailsActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.communitybean.OthersNoteBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.SPUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class OthersNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;


    public OthersNoteAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The whole data set. Row count, view types and binding all read noteBean.getNotes(), so
     * nothing binds before addData.
     */
    private OthersNoteBean noteBean;

    /**
     * Ids of notes with a like or unlike request in flight. Adds happen in the click path and
     * removals inside runOnUiThread, so the set is only touched on the UI thread.
     */
    private final Set<String> pendingLikes = new HashSet<>();


    public void addData(OthersNoteBean noteBean) {
        this.noteBean = noteBean;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the existing notes list in place. It does nothing if addData has not run
     * yet or the current list is null, so the first page must come through addData.
     */
    public void addNote(List<OthersNoteBean.NotesBean> notes) {
        if (noteBean != null) {
            List<OthersNoteBean.NotesBean> notesBeans = noteBean.getNotes();
            if (notesBeans != null) {
                notesBeans.addAll(notes);
                notifyDataSetChanged();
            }
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = null;
        RecyclerView.ViewHolder holder = null;
        // View type 0 uses the image-list layout and type 1 the single-image layout, matching the
        // values getItemViewType returns.
        switch (viewType) {
            case 0:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item_home, null, false);
                inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new NoteAdapter.ImageListHolder(inflate);
                break;
            case 1:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item_two_home, null, false);
                inflate.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new NoteAdapter.SingleImageHolder(inflate);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The list is captured here and read again by the click handlers, so a tap reads whatever
        // sits at this position in the same list object when it fires.
        final List<OthersNoteBean.NotesBean> notes = noteBean.getNotes();
        if (holder instanceof NoteAdapter.SingleImageHolder) {
            final OthersNoteBean.NotesBean note = notes.get(position);
            if (note != null) {
                List<OthersNoteBean.NotesBean.ImageListBean> imageList = note.getImageList();

                // The title is hidden when it is null, empty or the literal text "null".
                if (note.getTitle() != null && !note.getTitle().equals("") && !note.getTitle().equals("null")) {
                    ((NoteAdapter.SingleImageHolder) holder).title.setVisibility(View.VISIBLE);
                    ((NoteAdapter.SingleImageHolder) holder).title.setText("" + note.getTitle());
                } else {
                    ((NoteAdapter.SingleImageHolder) holder).title.setVisibility(View.GONE);
                }
                // Only type-1 rows reach this branch, and getItemViewType gives type 1 only to
                // notes with exactly one image, so index 0 exists.
                GlideCacheUtil.getInstance().loadImgview(activity, imageList.get(0).getImageUrl(), ((NoteAdapter.SingleImageHolder) holder).image);

                // An empty content string hides the content view. Reply count, topic tag and like
                // count are filled the same way in both branches.
                if (notes.get(position).getContent().equals("")) {
                    ((NoteAdapter.SingleImageHolder) holder).content.setVisibility(View.GONE);
                    ((NoteAdapter.SingleImageHolder) holder).content.setText(note.getContent());
                    ((NoteAdapter.SingleImageHolder) holder).replyCount.setText(note.getCommentCount() + "");
                    ((NoteAdapter.SingleImageHolder) holder).abstractText.setText("#" + note.getTopicName());
                    ((NoteAdapter.SingleImageHolder) holder).likeCount.setText(note.getLikeCount() + "");
                } else {
                    ((NoteAdapter.SingleImageHolder) holder).content.setVisibility(View.VISIBLE);
                    ((NoteAdapter.SingleImageHolder) holder).content.setText(note.getContent());
                    ((NoteAdapter.SingleImageHolder) holder).replyCount.setText(note.getCommentCount() + "");
                    ((NoteAdapter.SingleImageHolder) holder).abstractText.setText("#" + note.getTopicName());
                    ((NoteAdapter.SingleImageHolder) holder).likeCount.setText(note.getLikeCount() + "");
                }
                ((NoteAdapter.SingleImageHolder) holder).abstractText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A topic tap sends the whole note as a Parcelable under "OthersNote" to
                        // the topic page.
                        Intent intent = new Intent(activity, TopicDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("OthersNote", note);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            }


            // The id and like flag are captured at bind time. A successful request rebinds the row
            // through notifyItemChanged, which captures fresh values for the next tap.
            final int id = note.getId();
            final int liked = note.getLiked();
            ((NoteAdapter.SingleImageHolder) holder).likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User object = SPUtils.getObject(activity, "user", User.class);
                    // With no stored user, or a stored user who is not logged in, the tap opens
                    // LoginActivity with request code 1001 and sends nothing.
                    if (object != null) {
                        if (object.isLogin()) {
                            ((NoteAdapter.SingleImageHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                            // Liked 0 sends a like and liked 1 sends an unlike. The icon is
                            // swapped right away, before the server answers, and is corrected on
                            // the next rebind.
                            if (liked == 0) {
                                likeNote(id + "", note, position);
                            } else {
                                unlikeNote(id + "", note, position);
                            }
                            ((NoteAdapter.SingleImageHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                            ((NoteAdapter.SingleImageHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(liked == 0 ? R.mipmap.icon_liked_new : R.mipmap.icon_like_new));

                        } else {
                            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
                        }
                    } else {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);

                    }

                }
            });

            // The icon shown at bind reflects the note's like flag, so a rebind after a callback
            // shows the server-confirmed state.
            if (liked == 0) {
                ((NoteAdapter.SingleImageHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
            } else {
                ((NoteAdapter.SingleImageHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
            }
            ((NoteAdapter.SingleImageHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OthersNoteBean.NotesBean notesBean = notes.get(position);

                    // A row tap opens the note page with the note under "othersnotesBean".
                    Intent intent = new Intent(activity, NoteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("othersnotesBean", notesBean);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });

        } else if (holder instanceof NoteAdapter.ImageListHolder) {
            final OthersNoteBean.NotesBean note = notes.get(position);
            // Content visibility is set before the image check. The no-image branch below sets it
            // again from the brief content.
            if (note.getContent().equals("")) {
                ((NoteAdapter.ImageListHolder) holder).content.setVisibility(View.GONE);
            } else {
                ((NoteAdapter.ImageListHolder) holder).content.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(note.getTitle()) || note.getTitle().equals("null")) {
                ((NoteAdapter.ImageListHolder) holder).title.setVisibility(View.GONE);
            } else {
                ((NoteAdapter.ImageListHolder) holder).title.setVisibility(View.VISIBLE);

            }


            List<OthersNoteBean.NotesBean.ImageListBean> imageList = note.getImageList();

            // Two or more images show a horizontal strip. A one-image note never lands in this
            // holder, because getItemViewType sends it to the single-image layout.
            if (imageList != null && imageList.size() >= 2) {


                ((NoteAdapter.ImageListHolder) holder).recyclerView.setVisibility(View.VISIBLE);
                ((NoteAdapter.ImageListHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                OthersNoteImgAdapter adapter = new OthersNoteImgAdapter(activity, imageList, true);
                // A tap on any image in the strip opens the note page, just like a tap on the row.
                adapter.setAdapterClickListener(new AdapterClickListener() {
                    @Override
                    public void ClickItem(View view, Object item) {
                        OthersNoteBean.NotesBean notesBean = notes.get(position);
                        Intent intent = new Intent(activity, NoteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("othersnotesBean", notesBean);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
                ((NoteAdapter.ImageListHolder) holder).recyclerView.setAdapter(adapter);

                ((NoteAdapter.ImageListHolder) holder).title.setText("" + note.getTitle());
                ((NoteAdapter.ImageListHolder) holder).content.setText(note.getContent());
                ((NoteAdapter.ImageListHolder) holder).replyCount.setText(note.getCommentCount() + "");
                ((NoteAdapter.ImageListHolder) holder).abstractText.setText("#" + note.getTopicName());
                ((NoteAdapter.ImageListHolder) holder).likeCount.setText(note.getLikeCount() + "");
            } else if (imageList == null || imageList.size() == 0) {

                ((NoteAdapter.ImageListHolder) holder).recyclerView.setVisibility(View.GONE);
                // Notes without images show the brief content and brief title instead of the full
                // fields; empty brief content hides the content view.
                if (note.getBriefContent().equals("")) {
                    ((NoteAdapter.ImageListHolder) holder).content.setVisibility(View.GONE);
                } else {
                    ((NoteAdapter.ImageListHolder) holder).content.setVisibility(View.VISIBLE);
                    ((NoteAdapter.ImageListHolder) holder).content.setText(note.getBriefContent());
                }
                ((NoteAdapter.ImageListHolder) holder).title.setText("" + note.getBriefTitle());
                ((NoteAdapter.ImageListHolder) holder).replyCount.setText(note.getCommentCount() + "");
                ((NoteAdapter.ImageListHolder) holder).abstractText.setText("#" + note.getTopicName());
                ((NoteAdapter.ImageListHolder) holder).likeCount.setText(note.getLikeCount() + "");


            }

            ((NoteAdapter.ImageListHolder) holder).abstractText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, TopicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("OthersNote", note);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });

            // Same bind-time capture as in the single-image branch. Both the icon and the
            // surrounding like layout below use these values.
            final int id = note.getId();
            final int liked = note.getLiked();
            ((NoteAdapter.ImageListHolder) holder).likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User object = SPUtils.getObject(activity, "user", User.class);
                    if (object != null) {
                        if (object.isLogin()) {

                            if (liked == 0) {
                                likeNote(id + "", note, position);

                            } else {
                                unlikeNote(id + "", note, position);
                            }

                            ((NoteAdapter.ImageListHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));

                            ((NoteAdapter.ImageListHolder) holder).likeIcon.setImageDrawable(activity.getDrawable(liked == 0 ? R.mipmap.icon_liked_new : R.mipmap.icon_like_new));
                        } else {
                            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
                        }
                    } else {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);

                    }

                }
            });
            ((NoteAdapter.ImageListHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like layout runs the same login check and toggle as the icon, so a tap
                    // anywhere in the like area behaves the same way.
                    User object = SPUtils.getObject(activity, "user", User.class);
                    if (object != null) {
                        if (object.isLogin()) {
                            if (liked == 0) {
                                likeNote(id + "", note, position);

                            } else {
                                unlikeNote(id + "", note, position);

                            }
                            ((NoteAdapter.ImageListHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));

                            ((NoteAdapter.ImageListHolder) holder).likeIcon.setImageDrawable(activity.getDrawable(liked == 0 ? R.mipmap.icon_liked_new : R.mipmap.icon_like_new));

                        } else {
                            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
                        }
                    } else {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);

                    }

                }
            });


            // The icon is set from the like flag captured at bind.
            if (liked == 0) {
                ((NoteAdapter.ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
            } else {
                ((NoteAdapter.ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
            }

            ((NoteAdapter.ImageListHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OthersNoteBean.NotesBean notesBean = notes.get(position);
                    Intent intent = new Intent(activity, NoteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("othersnotesBean", notesBean);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });


        }

    }

    /**
     * Sends a POST to like the note. Success is recognised only when the response message equals
     * "操作成功". The failure callback rebinds the row, so it shows its old state again.
     */
    private void likeNote(String id, final OthersNoteBean.NotesBean bean, final int p) {
        // Set.add returns false when the id is already pending, so repeated taps during one
        // request are ignored.
        if (!pendingLikes.add(id)) {
            return;
        }
        // Like and unlike share this URL. The HTTP method chooses the action: POST here, DELETE in
        // unlikeNote.
        String url = "https://app.service.example/api/community/note/like/" + id;
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.POST, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int i) {
                // The callback moves its work to the UI thread before touching pendingLikes or the
                // adapter.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The key is rebuilt from the bean id in the same way the caller built id,
                        // so it matches the entry added above.
                        pendingLikes.remove(bean.getId() + "");
                        // On failure the bean is left unchanged. Rebinding row p replaces the
                        // optimistic icon with the bean's stored state.
                        notifyItemChanged(p);
                    }
                });
            }

            @Override
            public void onResponse(final String response) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The pending entry is removed before parsing, so a body that cannot be
                        // parsed still frees the note for another tap.
                        pendingLikes.remove(bean.getId() + "");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            // Only the message text "操作成功" counts as success. Any other message,
                            // or a body without a message, changes nothing.
                            if (message.equals("操作成功")) {
                                int likeCount = bean.getLikeCount();
                                // For example, a like count of 7 becomes 8 and the flag becomes 1.
                                // The rebind then shows 8 and the liked icon, and the next tap
                                // unlikes.
                                bean.setLikeCount(likeCount + 1);
                                bean.setLiked(1);
                                notifyItemChanged(p);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero when no data has been set or the notes list is null.
        return (noteBean == null || noteBean.getNotes() == null ? 0 : noteBean.getNotes().size());
    }


    private void unlikeNote(String id, final OthersNoteBean.NotesBean bean, final int p) {
        // This shares pendingLikes with likeNote, so one note cannot have a like and an unlike in
        // flight together.
        if (!pendingLikes.add(id)) {
            return;
        }
        String url = "https://app.service.example/api/community/note/like/" + id;
        // A DELETE to the same path removes the like.
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.DELETE, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int i) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pendingLikes.remove(bean.getId() + "");
                        notifyItemChanged(p);
                    }
                });
            }

            @Override
            public void onResponse(final String response) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pendingLikes.remove(bean.getId() + "");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            if (message.equals("操作成功")) {
                                int likeCount = bean.getLikeCount();
                                // For example, a count of 8 becomes 7 and the flag goes back to 0,
                                // so the next tap sends a like.
                                bean.setLikeCount(likeCount - 1);
                                bean.setLiked(0);
                                notifyItemChanged(p);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        int view = 0;

        // With no data the base adapter's type is used, which is 0 for RecyclerView.Adapter.
        if (noteBean == null || noteBean == null) {
            view = super.getItemViewType(position);
        } else {

            // notes with exactly one image use the single-image layout (type 1)
            List<OthersNoteBean.NotesBean.ImageListBean> imageList = noteBean.getNotes().get(position).getImageList();
            // A null image list keeps type 0. So do empty lists and lists of two or more images,
            // which the image-list layout handles by hiding or showing its strip.
            if (imageList != null) {
                if (imageList.size() == 1) {
                    view = 1;
                } else {
                    view = 0;
                }
            }

        }

        return view;


    }
}
