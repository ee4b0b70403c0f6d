/*
 * Shows a user's own notes, held in one MyNoteBean, in a RecyclerView with two row layouts: one
 * for notes with exactly one image, and one for notes with several images or none. getItemViewType
 * picks the layout, onCreateViewHolder inflates it into holder classes taken from NoteAdapter, and
 * onBindViewHolder fills in text and images and attaches click handlers. A like tap first checks
 * the stored user, then likeNote or unlikeNote sends a POST or DELETE; on success it changes the
 * shared note object in place and rebinds that row. A row tap notifies the optional listener,
 * opens NoteActivity for a result and may report an analytics event. addNote reads noteBean
 * directly, so addData has to run first.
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
import android.widget.Toast;

import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.community.NoteActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.MyNoteBean;
import com.velvenia.neets.model.User;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.SPUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for image loading, resources, starting activities and posting work back to the UI
     * thread.
     */
    private Activity activity;
    /**
     * The whole data set. Its notes list is the adapter's backing list, so addNote and the like
     * callbacks change it in place.
     */
    private MyNoteBean noteBean;
    /**
     * Request code of every note opened from this list, so the host activity gets 102 back.
     */
    private int requestCode=102;
    /**
     * Optional. When set, it is told the row position before a note is opened.
     */
    private AdapterClickListener clickListener;

    public MyNoteAdapter(Activity activity) {
        this.activity = activity;
    }
    /**
     * Replaces the data set with the given bean and redraws every row. That bean then becomes the
     * backing store for later addNote calls and like updates.
     */
    public void addData(MyNoteBean noteBean){
        this.noteBean=null;
        this.noteBean=noteBean;
        notifyDataSetChanged();

    }
    /**
     * Returns the live bean, including notes appended by addNote and like counts changed after
     * server replies.
     */
    public MyNoteBean getMyNoteBean(){
        return noteBean;
    }


    public void setAdapterClickListener(AdapterClickListener mClickListener) {
        this.clickListener = mClickListener;
    }
    /**
     * View type 0 inflates note_item_home into NoteAdapter.ImageListHolder, and type 1 inflates
     * note_item_two_home into NoteAdapter.SingleImageHolder; any other type leaves holder null.
     * Inflating with a null parent ignores the layout's root params, so full-width, wrap-content
     * params are set by hand.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View view = null;
        switch (viewType){
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item_home, null, false);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                 holder = new NoteAdapter.ImageListHolder(view);
                 break;
            case 1:
                 view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item_two_home, null, false);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new NoteAdapter.SingleImageHolder(view);
                break;
        }
        return holder;
    }

    /**
     * The branch is chosen by holder class, which follows getItemViewType. Exactly one image leads
     * to the single-image branch, and anything else leads to the list branch. Click handlers are
     * attached again on every bind and capture the note, its id, its liked flag and the position
     * as they are at that bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int Pposition) {
        final List<MyNoteBean.NotesBean> notes = noteBean.getNotes();
        if(holder instanceof NoteAdapter.SingleImageHolder){
            final MyNoteBean.NotesBean note = notes.get(Pposition);
            if(note!=null) {
                List<MyNoteBean.NotesBean.ImageListBean> imageList = note.getImageList();
                // The title is hidden when it is null, empty or the literal text "null".
                if (note.getTitle()==null||note.getTitle().equals("")||note.getTitle().equals("null")){
                    ((NoteAdapter.SingleImageHolder) holder).title.setVisibility(View.GONE);

                }else {
                    ((NoteAdapter.SingleImageHolder) holder).title.setVisibility(View.VISIBLE);
                    ((NoteAdapter.SingleImageHolder) holder).title.setText(""+note.getTitle());
                }
                // Only the first image is loaded. getItemViewType routes only notes with exactly
                // one image to this holder.
                GlideCacheUtil.getInstance().loadImgview(activity, imageList.get(0).getImageUrl(), ((NoteAdapter.SingleImageHolder) holder).image);

                // Both branches set the same counters and topic text; the only difference is
                // whether the content view is shown.
                if ( notes.get(Pposition).getContent().equals("")) {
                    // 描述为空时 ,把内容去掉
                    ((NoteAdapter.SingleImageHolder) holder).content.setVisibility(View.GONE);
                    ((NoteAdapter.SingleImageHolder) holder).content.setText(note.getContent());
                    ((NoteAdapter.SingleImageHolder) holder).replyCount.setText(""+note.getCommentCount());
                    ((NoteAdapter.SingleImageHolder) holder).abstractText.setText("#" + note.getTopicName());
                    ((NoteAdapter.SingleImageHolder) holder).likeCount.setText("" + note.getLikeCount());

                } else {
                    ((NoteAdapter.SingleImageHolder) holder).content.setVisibility(View.VISIBLE);
                    ((NoteAdapter.SingleImageHolder) holder).content.setText(note.getContent());
                    ((NoteAdapter.SingleImageHolder) holder).replyCount.setText(""+note.getCommentCount());
                    ((NoteAdapter.SingleImageHolder) holder).abstractText.setText("#" + note.getTopicName());
                    ((NoteAdapter.SingleImageHolder) holder).likeCount.setText("" + note.getLikeCount());
                }
            }

            // liked is captured once per bind. After a successful request, notifyItemChanged
            // rebinds the row with the new flag, so the next tap goes the other way.
            final int noteId = note.getId();
            final int liked = note.getLiked();
            ((NoteAdapter.SingleImageHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user is read from SPUtils under the key "user". If it is missing or
                    // isLogin is false, LoginActivity opens with request code 1001 instead.
                    User user = SPUtils.getObject(activity, "user", User.class);
                    //判断用户是否登录
                    if (user != null) {
                        // The icon changes before the server replies: if liked was 0 it shows the
                        // liked drawable, otherwise the plain one. If the request fails,
                        // onLikeFailed rebinds the row, and the icon returns to match the
                        // unchanged flag.
                        if (user.isLogin()){
                            ((NoteAdapter.SingleImageHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                            // A liked value of 0 sends a POST through likeNote; any other value
                            // sends a DELETE through unlikeNote.
                            if (liked == 0) {
                                likeNote(noteId + "", note, Pposition);
                            } else {
                                unlikeNote(noteId + "", note, Pposition);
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
            ((NoteAdapter.SingleImageHolder) holder).likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the like-layout handler, attached to the icon itself so a tap
                    // on either starts the toggle.
                    User user = SPUtils.getObject(activity, "user", User.class);
                    //判断用户是否登录
                    if (user != null) {
                        if (user.isLogin()){
                            ((NoteAdapter.SingleImageHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                            if (liked == 0) {
                                likeNote(noteId + "", note, Pposition);
                            } else {
                                unlikeNote(noteId + "", note, Pposition);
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
            // Sets the starting icon from the stored flag: 0 shows the plain drawable, any other
            // value the liked one.
            if (liked == 0) {
                ((NoteAdapter.SingleImageHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
            } else {
                ((NoteAdapter.SingleImageHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
            }

            ((NoteAdapter.SingleImageHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called first, then the note is opened.
                    if (clickListener != null) {
                        clickListener.ClickItem(v, Pposition);
                    }
                    MyNoteBean.NotesBean notesBean = notes.get(Pposition);
                    Intent intent = new Intent(activity, NoteActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole NotesBean travels as a Parcelable under "MynotesBean". The host
                    // activity gets the result under requestCode.
                    bundle.putParcelable("MynotesBean", notesBean);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, requestCode);
                    // Each row tap in this branch sends one analytics event.
                    dramaEvent();
                }
            });


        }else if(holder instanceof NoteAdapter.ImageListHolder ){
            // Handles notes with a null image list, no images, or two or more images; single-image
            // notes never reach this branch.
            final MyNoteBean.NotesBean note = notes.get(Pposition);
            // Sets the first visibility from the content. In the no-image case, the brief content
            // below overrides it.
            if ( note.getContent().equals("")) {
                // 描述为空时 ,把内容去掉
                ((NoteAdapter.ImageListHolder) holder).content.setVisibility(View.GONE);
            } else {
                ((NoteAdapter.ImageListHolder) holder).content.setVisibility(View.VISIBLE);
            }
            // TextUtils.isEmpty covers both null and "", and the literal text "null" is treated
            // the same way.
            if(TextUtils.isEmpty(note.getTitle())||note.getTitle().equals("null")){
                ((NoteAdapter.ImageListHolder) holder).title.setVisibility(View.GONE);
            }else {
                ((NoteAdapter.ImageListHolder) holder).title.setVisibility(View.VISIBLE);
            }
            List<MyNoteBean.NotesBean.ImageListBean> imageList = note.getImageList();
            // With two or more images, a horizontal strip is backed by MyNoteImgAdapter in note
            // mode (true flag). That adapter shows at most three thumbnails in one item.
            if (imageList!=null && imageList.size() >= 2) {
                ((NoteAdapter.ImageListHolder) holder).recyclerView.setVisibility(View.VISIBLE);
                ((NoteAdapter.ImageListHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                MyNoteImgAdapter imgAdapter = new MyNoteImgAdapter(activity, imageList,true);
                // A tap on the strip opens the note just like a row tap, but without the analytics
                // event.
                imgAdapter.setAdapterClickListener(new AdapterClickListener() {
                    @Override
                    public void ClickItem(View v, Object o) {
                        if (clickListener != null) {
                            clickListener.ClickItem(v, Pposition);
                        }
                        MyNoteBean.NotesBean notesBean = notes.get(Pposition);
                        Intent intent = new Intent(activity, NoteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("MynotesBean", notesBean);
                        intent.putExtras(bundle);
                        activity.startActivityForResult(intent, requestCode);
                    }
                });
                ((NoteAdapter.ImageListHolder) holder).recyclerView.setAdapter(imgAdapter);
                ((NoteAdapter.ImageListHolder) holder).title.setText("" + note.getTitle());
                ((NoteAdapter.ImageListHolder) holder).content.setText(note.getContent());
                ((NoteAdapter.ImageListHolder) holder).replyCount.setText(""+note.getCommentCount());
                ((NoteAdapter.ImageListHolder) holder).abstractText.setText("#" + note.getTopicName());
                ((NoteAdapter.ImageListHolder) holder).likeCount.setText("" + note.getLikeCount());
            } else if(imageList==null||imageList.size()==0){
                // 显示简要信息。
                ((NoteAdapter.ImageListHolder) holder).recyclerView.setVisibility(View.GONE);
                // With no images, the brief title and brief content are shown instead of the full
                // title and content.
                if ( note.getBriefContent().equals("")) {
                    // 描述为空时 ,把内容去掉
                    ((NoteAdapter.ImageListHolder) holder).content.setVisibility(View.GONE);

                } else {
                    ((NoteAdapter.ImageListHolder) holder).content.setVisibility(View.VISIBLE);
                    ((NoteAdapter.ImageListHolder) holder).content.setText(note.getBriefContent());

                }
                ((NoteAdapter.ImageListHolder) holder).title.setText("" + note.getBriefTitle());
                ((NoteAdapter.ImageListHolder) holder).replyCount.setText(""+note.getCommentCount());
                ((NoteAdapter.ImageListHolder) holder).abstractText.setText("#" + note.getTopicName());
                ((NoteAdapter.ImageListHolder) holder).likeCount.setText("" + note.getLikeCount());
            }

            // Captured per bind, as in the single-image branch, and refreshed when a successful
            // request rebinds the row.
            final int noteId = note.getId();
            final int liked = note.getLiked();
            ((NoteAdapter.ImageListHolder) holder).likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = SPUtils.getObject(activity, "user", User.class);
                    //判断用户是否登录
                    if (user != null) {
                        if (user.isLogin()){
                            // Here only the icon takes taps, and the animation starts after the
                            // request is sent rather than before.
                            if (liked == 0) {
                                likeNote(noteId + "", note, Pposition);
                            } else {
                                unlikeNote(noteId + "", note, Pposition);
                            }
                            ((NoteAdapter.ImageListHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                            ((NoteAdapter.ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(liked == 0 ? R.mipmap.icon_liked_new : R.mipmap.icon_like_new));
                        } else {
                            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
                        }
                    } else {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
                    }
                }
            });
            // Sets the starting icon from the stored flag, the same way as the single-image
            // branch.
            if (liked == 0) {
                ((NoteAdapter.ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
            } else {
                ((NoteAdapter.ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
            }
            ((NoteAdapter.ImageListHolder) holder).relaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row tap notifies the listener, opens the note and sends the analytics
                    // event, in that order.
                    if (clickListener != null) {
                        clickListener.ClickItem(v, Pposition);
                    }
                    MyNoteBean.NotesBean notesBean = notes.get(Pposition);
                    Intent intent = new Intent(activity, NoteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("MynotesBean", notesBean);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, requestCode);
                    dramaEvent();
                }
            });


        }

    }
    /**
     * Sends a DELETE to the note's like endpoint with no form body. A reply counts as success only
     * when its message field equals the expected success text; any other message leaves the note
     * unchanged, and unparseable JSON is only logged.
     */
    private void unlikeNote(String noteId, final MyNoteBean.NotesBean note, final int pos) {
        String url = "https://app.example/api/community/note/like/"+noteId;
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.DELETE, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int errorCode) { onLikeFailed(pos); }
            @Override
            public void onResponse(final String response) {
                // The reply is handled on the UI thread, because the note update and
                // notifyItemChanged affect views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            if (message.equals("操作成功")) {
                                // note is the same object stored in the list, so the change
                                // survives the rebind. For example, a count of 5 becomes 4 and
                                // liked becomes 0, so the icon turns plain and the next tap sends
                                // a POST.
                                int likeCount = note.getLikeCount();
                                likeCount -= 1;
                                note.setLikeCount(likeCount);
                                note.setLiked(0);
                                notifyItemChanged(pos);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });

    }

    /**
     * Mirrors unlikeNote with a POST. On the success message, a count of 5 becomes 6 and liked
     * becomes 1, so the next tap sends a DELETE.
     */
    private void likeNote(String noteId, final MyNoteBean.NotesBean note, final int pos) {
        String url = "https://app.example/api/community/note/like/" + noteId;
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.POST, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int errorCode) { onLikeFailed(pos); }

            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            if (message.equals("操作成功")) {
                                int likeCount = note.getLikeCount();
                                likeCount += 1;
                                note.setLikeCount(likeCount);
                                note.setLiked(1);
                                notifyItemChanged(pos);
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

        // Returns 0 when no bean has been set or its notes list is null, so no binding happens
        // before addData.
        return  noteBean!=null&&noteBean.getNotes()!=null? noteBean.getNotes().size():0;
    }
    /**
     * Appends to the existing notes list in place and redraws all rows. A null argument, or a bean
     * whose notes list is null, adds nothing.
     */
    public void addNote(List<MyNoteBean.NotesBean> list){
        if(list!=null){
            List<MyNoteBean.NotesBean> notes = noteBean.getNotes();
            if(notes!=null) {
                notes.addAll(list);
                notifyDataSetChanged();
            }
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for a note with exactly one image. A null image list, or 0, 2, 3 or more
        // images, gives 0; for example, 3 images give 0. With a null notes list it falls back to
        // the default type, 0.
        List<MyNoteBean.NotesBean> notes = noteBean.getNotes();
        if(notes!=null){
            List<MyNoteBean.NotesBean.ImageListBean> imageList = notes.get(position).getImageList();
            if(imageList==null) return 0;
            if(notes.get(position)!=null) {
                return imageList.size() == 1 ? 1 : 0;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Runs on the UI thread. It shows the network error toast and rebinds the row so the icon
     * again matches the stored liked flag.
     */
    private void onLikeFailed(final int pos) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                notifyItemChanged(pos);
            }
        });
    }

    //上报事件
    public void dramaEvent() {
        // Builds a properties object with a tab field and sends one event through
        // SendMessageService. If building the object throws, the trace is logged and the event is
        // still sent with whatever properties holds.
        JSONObject properties = null;
        try {
            properties = new JSONObject();
            properties.put("tab", "我的贴子");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageService.sendEvent("个人中心", "PersonalActivity", "My", "count", "我的", properties);
    }

}
