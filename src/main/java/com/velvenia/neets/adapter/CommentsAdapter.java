/*
 * Feeds a RecyclerView of note comments: a single placeholder row when the list is empty, and
 * otherwise one row per comment with avatar, name, time, like count, text, an image list and a
 * nested sub-comment list. Binding wires each row's taps to profile screens, a comment detail
 * screen, like and unlike requests, and a delete or report sheet; the last two send users with no
 * stored login to the login screen. NetClient callbacks return to the activity's UI thread, change
 * the bound comment object in place, then refresh one row or the whole list. The host passes
 * comments in through addData and listens through showEditText and HideListener. Several fields
 * keep the helper or adapter built by the most recent bind.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.community.CommentAllActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.activity.personal.OthersInfoAcitviy;
import com.velvenia.neets.activity.personal.PersonalActivity;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.communitybean.NoteDetailsBean;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.ActionSheetDialog;
import com.velvenia.neets.views.BottonChoicePopwindw;
import com.velvenia.neets.views.CopyText.SelectableTextHelper;
import com.velvenia.neets.views.CustomView.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host activity, used for Glide, resources, intents, toasts, runOnUiThread and as the anchor
     * source for the report popup.
     */
    private Activity activity;
    //评论列表

    private List<NoteDetailsBean.CommentsBean> comments = new ArrayList<>();
    /**
     * Image adapter created by the latest bind whose comment has a non-null image list; each such
     * bind replaces it.
     */
    private CommentsImgAdapter imgAdapter;
    private HideListener hideListener;
    /**
     * Stored login object read from SPUtils under the key "user"; null means nothing is stored.
     * The share and like taps reload it before checking login, so a login made after construction
     * is seen there.
     */
    private User user;
    /**
     * Selection helper built by Copy on the latest bind; the content-text tap destroys whichever
     * helper is held here.
     */
    private SelectableTextHelper textHelper;
    /**
     * Sub-comment adapter from the most recent bind of a comment that has sub comments, so
     * referdata and getSubComments act on that row only.
     */
    private SubCommentsAdapter subCommentsAdapter;
    /**
     * Host callback for reply, show-all and text taps; every call site checks it for null, so
     * leaving it unset just drops those events.
     */
    private showEditText editTextListener;
    /**
     * Report popup from the latest showBottonChoicePopwindw call, dismissed only after a
     * successful report.
     */
    private BottonChoicePopwindw choicePopup;
    /**
     * Report reasons and their bit flags are built from each checkbox pick. They return to "" and 0
     * at the start of each pick and after reportComment gets a response.
     */
    private String reasonText = "";
    private int reasonFlag = 0;
    private FragmentManager fragmentManager;


    /**
     * Reads the stored user once here; a null result makes the avatar and name taps open the
     * other-user profile screen.
     */
    public CommentsAdapter(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        user = SPUtils.getObject(activity, "user", User.class);
    }

    //添加评论
    public void addData(List<NoteDetailsBean.CommentsBean> comments) {
        // Keeps the caller's list by reference and redraws everything, so later changes the caller
        // makes to that list show up on the next bind. Passing null would break getItemCount,
        // which calls size() with no null check.
        this.comments = comments;
        notifyDataSetChanged();
    }

    //刷新子评论条目
    public void referdata(int position) {
        // Refreshes one row inside the sub-comment list of the most recently bound row with sub
        // comments; it throws if no such bind has happened yet.
        subCommentsAdapter.notifyItemChanged(position);
    }

    /**
     * 执行定义的两种列表样式
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 from getItemViewType inflates a comment row and type 1 inflates the empty
        // placeholder; any other type would return null.
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_item, parent, false);
                viewHolder = new CommentViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_item_nodata, parent, false);
                viewHolder = new EmptyViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * 设置隐藏接口回调
     */
    public void setHideListener(HideListener hideListener) {
        this.hideListener = hideListener;
    }

    /**
     * 设置回复评论的接口回调
     */
    public void setShowEditText(showEditText editText) {
        this.editTextListener = editText;
    }


    /**
     * 为列表提供Item
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Comment rows are bound only while the list has entries; when it is empty, the else-if
        // below fills the one placeholder row that getItemCount reports.
        if (comments != null && comments.size() > 0) {
            if (holder instanceof CommentViewHolder) {
                // The "all comments" header text is shown above the first row only, and hidden on
                // all others so recycled views don't carry it.
                if (position == 0) {
                    ((CommentViewHolder) holder).allText.setVisibility(View.VISIBLE);
                } else {
                    ((CommentViewHolder) holder).allText.setVisibility(View.GONE);
                }

                //复制文本
                Copy(((CommentViewHolder) holder).contentText, position);

                // The comment and the author fields are captured as finals because the click
                // listeners below read them after this bind returns.
                final NoteDetailsBean.CommentsBean comment = comments.get(position);
                final String replyId = comment.getReplyId();
                final String avatar = comment.getAvter();
                final String replyName = comment.getReplyName();
                //评论详情页面
                ((CommentViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the comment detail screen. The ids are passed as strings, built by
                        // concatenating with "" (for example 42 becomes "42").
                        Intent intent = new Intent(activity, CommentAllActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("commentId", comment.getId() + "");
                        bundle.putString("noteId", comment.getNoteId() + "");
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });

                //点击跳转评论人信息
                ((CommentViewHolder) holder).avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no stored user, every author tap goes to the other-user profile;
                        // with one, the author id is compared to the user's id to choose between
                        // the user's own page and the other-user page.
                        if (comment != null) {
                            if (user == null) {
                                Intent intent = new Intent(activity, OthersInfoAcitviy.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("updateUserId", replyId);
                                bundle.putString("avter", avatar);
                                bundle.putString("updateUserName", replyName);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            } else {
                                // Matching ids mean the viewer wrote this comment, so the user's
                                // own personal page opens with no extras.
                                if (replyId.equals(user.getId())) {
                                    Intent intent = new Intent(activity, PersonalActivity.class);
                                    activity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, OthersInfoAcitviy.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("updateUserId", replyId);
                                    bundle.putString("avter", avatar);
                                    bundle.putString("updateUserName", replyName);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                }
                            }
                        }
                    }
                });

                //点击跳转评论人信息
                ((CommentViewHolder) holder).nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same routing as the avatar tap, so tapping the name and tapping the
                        // picture lead to the same screen.
                        if (comment != null) {
                            if (user == null) {
                                Intent intent = new Intent(activity, OthersInfoAcitviy.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("updateUserId", replyId);
                                bundle.putString("avter", avatar);
                                bundle.putString("updateUserName", replyName);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            } else {
                                if (replyId.equals(user.getId())) {
                                    Intent intent = new Intent(activity, PersonalActivity.class);
                                    activity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, OthersInfoAcitviy.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("updateUserId", replyId);
                                    bundle.putString("avter", avatar);
                                    bundle.putString("updateUserName", replyName);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                }
                            }
                        }
                    }
                });


                // These values are read again for display; userName is final because the
                // sub-comment setup and the content-text tap use it.
                String avatarUrl = comment.getAvter();
                final String userName = comment.getReplyName();
                String commentTime = comment.getCommentTime();
                final int likeCount = comment.getLikeCount();
                Log.i("MyTAG", "onBindViewHolder: " + likeCount + "=====" + position);

                //评论人头像
                if (!TextUtils.isEmpty(avatarUrl)) {
                    // A non-empty avatar URL is loaded by Glide; an empty or null one falls back
                    // to the bundled default logo.
                    Glide.with(activity)
                            .load(avatarUrl)
                            .into(((CommentViewHolder) holder).avatarImage);
                } else {
                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.mipmap.mine_info_defaultlogo))
                            .into(((CommentViewHolder) holder).avatarImage);
                }

                //评论人名称
                ((CommentViewHolder) holder).nameText.setText(userName);
                //评论时间
                ((CommentViewHolder) holder).timeText.setText(commentTime);
                //评论点赞数
                ((CommentViewHolder) holder).likeCountText.setText(likeCount + "");

                //评论文本
                //判断评论是否被删除
                if (comment.getDataValid().equals("0")) {
                    ((CommentViewHolder) holder).contentText.setVisibility(View.VISIBLE);
                    ((CommentViewHolder) holder).contentText.setText("该条评论已经删除");
                    ((CommentViewHolder) holder).contentText.setTextColor(Color.parseColor("#999999"));
                    ((CommentViewHolder) holder).contentText.setTextSize(16);
                } else {
                    // For a comment not marked deleted, empty content hides the text view.
                    // Otherwise color and size are set each time because the deleted branch above
                    // switches a recycled view to grey, size 16 text.
                    if (TextUtils.isEmpty(comment.getContent())) {
                        ((CommentViewHolder) holder).contentText.setVisibility(View.GONE);
                    } else {
                        ((CommentViewHolder) holder).contentText.setVisibility(View.VISIBLE);
                        ((CommentViewHolder) holder).contentText.setText(comment.getContent());
                        ((CommentViewHolder) holder).contentText.setTextColor(Color.parseColor("#111111"));
                        ((CommentViewHolder) holder).contentText.setTextSize(14);
                    }
                }


                // Image and sub-comment lists may be null; each use below checks for that before
                // reading them.
                final List<NoteDetailsBean.CommentsBean.ImageListBeanX> imageList = comment.getImageList();
                // Elements added to this list below stay in whatever list the getter returns,
                // which matters for the duplicate check on the show-all entry.
                final List<NoteDetailsBean.CommentsBean.SubCommentsInfo> subComments = comment.getSubComments();
                // Server total of sub comments, which can be larger than the number of entries
                // actually sent in subComments.
                int subComentTotal = comment.getSubComentTotal();
                //当子评论大于0的时候显示子评论
                if (subComments != null && subComments.size() > 0) {//有子评论

                    ((CommentViewHolder) holder).subCommentsView.setVisibility(View.VISIBLE);
                    // Vertical, non-reversed layout for the nested sub-comment list.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                            RecyclerView.VERTICAL, false);
                    ((CommentViewHolder) holder).subCommentsView.setLayoutManager(layoutManager);

                    // A fresh sub-comment adapter is made per bind and also stored in the field,
                    // replacing the one from any earlier row.
                    subCommentsAdapter = new SubCommentsAdapter(activity);
                    ((CommentViewHolder) holder).subCommentsView.setAdapter(subCommentsAdapter);

                    //文本下面的图片列表

                    if (imageList == null || imageList.size() == 0) {
                        ((CommentViewHolder) holder).imageListView.setVisibility(View.GONE);
                    } else {
                        ((CommentViewHolder) holder).imageListView.setVisibility(View.VISIBLE);
                    }

                    //当子评论大于2的时候就显示查看所有的子评论的条目
                    if (subComentTotal > 2) {
                        // When the total exceeds 2, an extra entry is appended whose reply name is
                        // the show-all label; a total of 5 gives "查看全部5条评论".
                        String allCommentsText = "查看全部" + subComentTotal + "条评论";
                        // The label is added only if the last entry doesn't already carry it, so
                        // binding the same list again does not append a second show-all row.
                        if (!subComments.get(subComments.size() - 1).getReplyName().equals(allCommentsText)) {
                            NoteDetailsBean.CommentsBean.SubCommentsInfo info = new NoteDetailsBean.CommentsBean.SubCommentsInfo();
                            info.setReplyName(allCommentsText);
                            subComments.add(info);
                        }
                        //初始化评论
                        subCommentsAdapter.addData(subComments, userName, subComentTotal, allCommentsText);
                    } else {
                        // At most 2 sub comments in total means no show-all label, so an empty
                        // label is passed.
                        subCommentsAdapter.addData(subComments, userName, subComentTotal, "");
                    }

                    //子评论接口回调处理
                    subCommentsAdapter.setShowEditText(new SubCommentsAdapter.showEditText() {
                        @Override
                        public void showEditTextView(String userName, String replyName, int subPosition, NoteDetailsBean.CommentsBean.SubCommentsInfo info) {
                            // The sub row's own position is replaced by this comment's position
                            // before it reaches the host, so the host learns which top-level
                            // comment was replied to.
                            if (editTextListener != null) {
                                editTextListener.showEditTextView(userName, replyName, position, info);
                            }

                        }

                        @Override
                        public void showAllComment(String userName, String commentId) {
                            // The commentId from the sub adapter is ignored; the parent comment's
                            // id is sent, with userName in the first argument.
                            if (editTextListener != null) {
                                editTextListener.showAllComment(userName, comment.getId() + "");
                            }
                        }

                    });
                } else {
                    //没有子评论
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                            RecyclerView.VERTICAL, false);
                    // A row with no sub comments gets an empty adapter so a recycled view stops
                    // showing the previous comment's sub comments.
                    SubCommentsAdapter noSubCommentsAdapter = new SubCommentsAdapter(activity);
                    ((CommentViewHolder) holder).subCommentsView.setAdapter(noSubCommentsAdapter);
                }

                //评论文本点击事件
                ((CommentViewHolder) holder).contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the text ends any open selection from the last built helper and
                        // turns off selection before the host handles the tap.
                        if (textHelper != null) {
                            textHelper.destroy();
                        }
                        ((CommentViewHolder) holder).contentText.setTextIsSelectable(false);
                        // The host receives the author name, note id and comment id as strings.
                        if (editTextListener != null) {
                            editTextListener.showTextContet(userName, comment.getNoteId() + "", comment.getId() + "");
                        }
                    }
                });

                //图片列表显示隐藏
                if (imageList == null || imageList.size() == 0) {
                    ((CommentViewHolder) holder).imageListView.setVisibility(View.GONE);
                } else {
                    ((CommentViewHolder) holder).imageListView.setVisibility(View.VISIBLE);
                }

                //评论图片详情
                if (imageList != null) {
                    // A new adapter is set even for an empty list, so a recycled view drops the
                    // previous row's images; a null list leaves the old adapter in place but the
                    // view is hidden above.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                            RecyclerView.VERTICAL, false);
                    ((CommentViewHolder) holder).imageListView.setLayoutManager(layoutManager);

                    // The adapter gets the comment's own image list; the reference is kept in the
                    // imgAdapter field.
                    imgAdapter = new CommentsImgAdapter(activity, imageList);
                    ((CommentViewHolder) holder).imageListView.setAdapter(imgAdapter);

                    // The image adapter's hide event is passed on to the host's HideListener when
                    // one is set.
                    imgAdapter.setHideListener(new CommentsImgAdapter.HideListener() {
                        @Override
                        public void isHide() {
                            if (hideListener != null) {
                                hideListener.isHide();
                            }
                        }
                    });
                }

                //删除或举报评论
                ((CommentViewHolder) holder).shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored user is reloaded on each tap so a login made since
                        // construction is used.
                        user = SPUtils.getObject(activity, "user", User.class);
                        final String replyId = comment.getReplyId();//评论人的ID
                        if (user != null) {
                            if (user.isLogin()) {
                                // Author id equal to the logged-in id offers a red delete item;
                                // any other comment gets a report item instead.
                                if (replyId.equals(user.getId())) {
                                    new ActionSheetDialog(activity).builder()
                                            .setTitle(null)
                                            .setCancelable(true)
                                            .setCanceledOnTouchOutside(true)
                                            .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            // The delete item sends the note id and the comment
                                                            // to deleteComment, which decides between marking
                                                            // and removing on success.
                                                            final NoteDetailsBean.CommentsBean comment1
                                                                    = comment;
                                                            int noteId = comment.getNoteId();
                                                            deleteComment(noteId, comment1);
                                                        }
                                                    }).show();
                                } else {
                                    new ActionSheetDialog(activity).builder()
                                            .setTitle(null)
                                            .setCancelable(true)
                                            .setCanceledOnTouchOutside(true)
                                            .addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red,
                                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            final NoteDetailsBean.CommentsBean comment1
                                                                    = comment;
                                                            // The comment id is the resource passed to the
                                                            // report popup.
                                                            int i = comment1.getId();
                                                            showBottonChoicePopwindw(i);
                                                        }
                                                    }).show();
                                }
                            } else {
                                // A stored user who is not logged in is sent to the login screen
                                // with request code 1001; a missing user gets the same below.
                                activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
                            }
                        } else {
                            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
                        }
                    }
                });

                //点赞
                final int liked = comment.getLiked();
                // Icon follows the server flag: 0 shows the not-liked icon, any other value shows
                // the liked icon.
                if (liked == 0) {
                    ((CommentViewHolder) holder).likeIcon
                            .setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
                } else {
                    ((CommentViewHolder) holder).likeIcon
                            .setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
                }

                //点赞
                ((CommentViewHolder) holder).likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Like taps need a stored user that is logged in and has an id; any
                        // failing check opens the login screen with request code 1001.
                        user = SPUtils.getObject(activity, "user", User.class);
                        if (user != null) {
                            if (user.isLogin()) {
                                if (user.getId() != null) {
                                    // liked is the value at bind time. The icon flips and animates
                                    // right away, and the request result then rebinds the row from
                                    // the model.
                                    if (liked == 0) {
                                        ((CommentViewHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                                        ((CommentViewHolder) holder).likeIcon
                                                .setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
                                        // Adds a like; on success the count goes up by one and
                                        // liked becomes 1 before the row is redrawn.
                                        likeComment(comment, position);
                                    } else {
                                        ((CommentViewHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                                        ((CommentViewHolder) holder).likeIcon
                                                .setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
                                        // Removes the like; on success the count goes down by one
                                        // and liked becomes 0.
                                        cancelLike(comment, position);
                                    }
                                } else {
                                    activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
                                }
                            } else {
                                activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
                            }
                        } else {
                            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
                        }
                    }
                });
                ((CommentViewHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same checks as likeButton, except a logged-in user with a null id gets
                        // no action here rather than the login screen.
                        user = SPUtils.getObject(activity, "user", User.class);
                        if (user != null) {
                            if (user.isLogin()) {
                                if (user.getId() != null) {
                                    if (liked == 0) {
                                        // The request is sent before the icon changes; the
                                        // callback comes back on the UI thread later, so the order
                                        // has no visible effect.
                                        likeComment(comment, position);
                                        ((CommentViewHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                                        ((CommentViewHolder) holder).likeIcon
                                                .setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
                                    } else {
                                        cancelLike(comment, position);
                                        ((CommentViewHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                                        ((CommentViewHolder) holder).likeIcon
                                                .setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
                                    }

                                }
                            } else {
                                activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
                            }
                        } else {
                            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
                        }
                    }
                });
            }


        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).allText.setVisibility(View.VISIBLE);
            ((EmptyViewHolder) holder).noDataText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 删除评论
     */
    private void deleteComment(int noteId, final NoteDetailsBean.CommentsBean comment) {
        // The delete path is built from the note id then the comment id, for example note 7,
        // comment 42 ends in "/7/42".
        String urlPath = "http://api.example/api/community/comment/" + noteId + "/" + comment.getId();

        // Sends an HTTP DELETE with no form body; the list changes only after the server answers.
        NetClient.getNetClient().CallFormBody(urlPath, null, NetClient.Mode.DELETE, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                // A failed delete changes nothing, so the row stays as it was.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "run: 删除==" + response);
                        try {
                            String message = JSON.parseObject(response)
                                    .getString("message");
                            // Success is detected only by the message text "操作成功"; any other
                            // message, or a parse error caught below, leaves the list as it is.
                            if (StringUtil.isNotEmpty(message)) {
                                if (message.equals("操作成功")) {
                                    List<NoteDetailsBean.CommentsBean.SubCommentsInfo> subCommentsList = comment.getSubComments();
                                    // A comment that still has sub comments is kept and marked
                                    // invalid, so it shows the deleted notice above its replies; a
                                    // comment without them is removed.
                                    if (subCommentsList != null && subCommentsList.size() > 0) {
                                        comment.setDataValid("0");
                                    } else {
                                        comments.remove(comment);
                                    }
                                    // A full refresh is used because a removal shifts the
                                    // positions of every row after it.
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    //点赞评论
    private void likeComment(final NoteDetailsBean.CommentsBean comment, final int postion) {
        // The like path ends with the note id and then the comment id.
        String url = "https://api.example/api/community/comment/like/" + comment.getNoteId() + "/" + comment.getId();
        Log.i("TAG", "onlike: ===" + url);
        // Sent as a POST with no form body; both callbacks post their work to the UI thread.
        NetClient.getNetClient().CallFormBody(url, null,
                NetClient.Mode.POST, new NetClient.MyCallBack() {
                    @Override
                    public void onFailure(int code) {

                        Log.i("TAG", "onFailure: ===" + code);
                        // On failure the model is unchanged, so rebinding the row puts the
                        // optimistic icon back to the server state.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(postion);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response) {
                        Log.i("TAG", "onResponse: ===" + response);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A response that contains "extension" anywhere is treated as a
                                // rejection and only its nested message is toasted; the count and
                                // liked flag stay as they are.
                                if (response.indexOf("extension") != -1) {
                                    JSONObject jsonObject = JSONObject.parseObject(response)
                                            .getJSONObject("extension");
                                    Toast.makeText(activity, jsonObject.getString("message"),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // Only the message "操作成功" updates the model. For example a
                                    // count of 3 becomes 4, liked becomes 1, and the row is
                                    // rebound.
                                    if (JSONObject.parseObject(response).getString("message").equals("操作成功")) {
                                        int i = comment.getLikeCount();
                                        comment.setLikeCount(i + 1);
                                        comment.setLiked(1);
                                        notifyItemChanged(postion);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 返回数据的总个数
     */
    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder row can be shown; otherwise
        // there is one row per comment.
        if (comments.size() == 0) {
            return 1;
        } else {
            return comments.size();
        }
    }

    //举报弹出框选择接口回调
    public void showBottonChoicePopwindw(final int i) {
        //举报弹框
        choicePopup = new BottonChoicePopwindw(activity);
        // The popup is anchored at the bottom centre of the activity's frame_layout view, so the
        // host layout needs a view with that id.
        choicePopup.showAtLocation((View) activity.findViewById(R.id.frame_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        choicePopup.setBottonChoiceClickListener(new BottonChoicePopwindw.BottonChoiceClickListener() {
            @Override
            public void BottonChoiceClick(boolean cb1, boolean cb2, boolean cb3, boolean cb4, boolean cb5, boolean cb6) {
                // Each confirm starts from empty text and flag 0, so a previous pick never carries
                // over.
                reasonText = "";
                reasonFlag = 0;
                // Flags are added in the order cb1, cb4, cb2, cb5, cb3, cb6 with values 1, 2, 4,
                // 8, 16, 32. Picking cb1 and cb2 gives "引起不适,语言恶意攻击" and flag 5; picking only cb4
                // gives ",政治反动" and flag 2.
                if (cb1) {
                    reasonText = "引起不适";
                    reasonFlag = 1;
                }
                if (cb4) {
                    reasonText += ",政治反动";
                    reasonFlag += 2;
                }
                if (cb2) {
                    reasonText += ",语言恶意攻击";
                    reasonFlag += 4;
                }
                if (cb5) {
                    reasonText += ",广告传销";
                    reasonFlag += 8;
                }
                if (cb3) {
                    reasonText += ",淫秽色情";
                    reasonFlag += 16;
                }
                if (cb6) {
                    reasonText += ",其他";
                    reasonFlag += 32;
                }

                // The report is sent on each confirm using the reason and flag just built.
                reportComment(i);
            }
        });
    }

    //举报评论接口回调处理
    private void reportComment(int i) {
        // Form fields: the comment id as resourceId, feedbackType 1, and the combined flag and
        // reason text.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("resourceId", (i));
        map.put("feedbackType", 1);
        map.put("reasonFlag", reasonFlag);
        map.put("reason", reasonText);
        Log.i("TAG", "resourceId: " + (i));
        Log.i("TAG", "feedbackType: " + 1);
        Log.i("TAG", "reasonFlag: " + reasonFlag);
        Log.i("TAG", "reason: " + reasonText);
        // Sent as a form POST; unlike the like and delete calls, the response is parsed on the
        // callback thread before any switch to the UI thread.
        NetClient.getNetClient().CallFormBodyPost("http://api.example/api/community/feedback", map,
                new NetClient.MyCallBack() {
                    @Override
                    public void onFailure(int code) {
                        Log.i("TAG", "onFailure: " + code);

                    }

                    @Override
                    public void onResponse(String response) {
                        // The parsed object is read only for its message field.
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        Log.i("TAG", "onResponse: " + response);
                        // Success shows a toast, closes the popup and clears the reason fields on
                        // the UI thread; the reset happens only when a popup exists.
                        if ("操作成功".equals(jsonObject.getString("message"))) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "举报成功", Toast.LENGTH_LONG).show();
                                    if(choicePopup != null){
                                        choicePopup.dismiss();
                                        reasonFlag = 0;
                                        reasonText = "";
                                    }

                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "当前网络不稳定", Toast.LENGTH_LONG).show();
                                }
                            });
                            // On any other message the fields are cleared right away on the
                            // callback thread, while the toast runs on the UI thread.
                            reasonFlag = 0;
                            reasonText = "";
                        }
                    }
                });

    }

    //取消评论的点赞
    public void cancelLike(final NoteDetailsBean.CommentsBean comment, final int postion) {
        // The unlike URL is built from the same base as the like URL plus an extra "/" before the
        // note id and comment id.
        String url = "https://api.example/api/community/comment/like/" + "/" + comment.getNoteId() + "/" + comment.getId();
        Log.i("TAG", "cancelLike: ====取消点赞的url" + url);
        // Sent as an HTTP DELETE with no form body.
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.DELETE
                , new NetClient.MyCallBack() {
                    @Override
                    public void onFailure(int code) {

                        Log.i("TAG", "onFailure: " + code);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Like the like failure path, this rebinds the row from the
                                // unchanged model so the icon returns to the server state.
                                notifyItemChanged(postion);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Uses org.json here rather than fastjson; a missing "message"
                                    // key throws JSONException, which is caught, and the model is
                                    // left as it is.
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                                    String md = jsonObject.getString("message");
                                    // Success lowers the count by one (4 becomes 3) and clears the
                                    // flag before the row is redrawn.
                                    if (md.equals("操作成功")) {
                                        int i = comment.getLikeCount();
                                        comment.setLikeCount(i - 1);
                                        comment.setLiked(0);
                                        notifyItemChanged(postion);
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
     * 如果数据为空返回1，否则返回0
     */
    @Override
    public int getItemViewType(int position) {
        // A null or empty list gives type 1, the placeholder row; otherwise every position is a
        // comment row.
        if (comments == null || comments.size() == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 评论样式
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarImage;
        private TextView nameText;
        private RelativeLayout shareLayout;
        private TextView likeCountText;
        private RelativeLayout likeLayout;
        private TextView contentText;
        private TextView timeText;
        private TextView allText;
        private RecyclerView imageListView;
        private TextView noDataText;
        private RecyclerView subCommentsView;
        private ImageView likeIcon;
        private RelativeLayout likeButton;
        private RelativeLayout itemLayout;

        /**
         * Looks up each child view once by id so binding does not search the row's view tree
         * again.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.userImageView);

            nameText = (TextView) itemView.findViewById(R.id.tv_name);

            shareLayout = (RelativeLayout) itemView.findViewById(R.id.img_fx);

            likeCountText = (TextView) itemView.findViewById(R.id.tv_like);

            likeLayout = (RelativeLayout) itemView.findViewById(R.id.img_like);

            contentText = (TextView) itemView.findViewById(R.id.tv_content);

            timeText = (TextView) itemView.findViewById(R.id.tv_time);

            allText = (TextView) itemView.findViewById(R.id.tv_all);

            imageListView = (RecyclerView) itemView.findViewById(R.id.mRecyclerView);

            subCommentsView = (RecyclerView) itemView.findViewById(R.id.subComments_list);

            noDataText = (TextView) itemView.findViewById(R.id.tv_nodata);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.relative_layout);

            // These two views are assigned without a cast; the field types decide what they are
            // read as.
            likeIcon = itemView.findViewById(R.id.img_like_like);

            likeButton = itemView.findViewById(R.id.re_like);

        }
    }

    /**
     * 占位样式
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView noDataText;
        private TextView allText;

        /**
         * The placeholder row only needs the header text and the no-data text, which the bind
         * makes visible.
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
            allText = (TextView) itemView.findViewById(R.id.tv_all);
            noDataText = (TextView) itemView.findViewById(R.id.tv_nodata);
        }
    }

    /**
     * Raised when the image adapter of any bound row reports its hide event.
     */
    public interface HideListener {
        void isHide();
    }

    /**
     * Host callbacks for reply, show-all and content taps; every argument is built by this adapter
     * before the call.
     */
    public interface showEditText {
        /**
         * position is the top-level comment's row, not the sub row's; info is the sub comment that
         * was tapped.
         */
        void showEditTextView(String userName, String replyId, int position, NoteDetailsBean.CommentsBean.SubCommentsInfo info);

        /**
         * Called with the parent author's name first and the parent comment's id as a string.
         */
        void showAllComment(String noteId, String commentId);

        /**
         * Called when a comment's text is tapped, after any text selection has been cleared.
         */
        void showTextContet(String userName, String noteId, String commentId);
    }

    /**
     * Returns the adapter from the latest bind with sub comments, or null if there has been none.
     */
    public SubCommentsAdapter getSubCommentsAdapter() {
        if (subCommentsAdapter != null) {
            return subCommentsAdapter;
        }
        return null;
    }

    /**
     * Delegates to the latest sub-comment adapter; null when no row with sub comments has been
     * bound yet.
     */
    public List<NoteDetailsBean.CommentsBean.SubCommentsInfo> getSubComments() {
        if (subCommentsAdapter != null) {
            return subCommentsAdapter.getSubComments();
        }
        return null;
    }


    /**
     * Gives the helper built by the most recent bind, which belongs to that row's text view only.
     */
    public SelectableTextHelper getmSelectableTextHelper() {
        return textHelper;
    }

    public void Copy(TextView contentText, int position) {
        // Builds a new selection helper for this text view on each bind and stores it in the
        // field, replacing the previous helper; the position argument is not read.
        textHelper = new SelectableTextHelper.Builder(contentText)
                .setSelectedColor(activity.getResources().getColor(R.color.selected_blue))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(activity.getResources().getColor(R.color.cursor_handle_color))
                .build();
    }
}
