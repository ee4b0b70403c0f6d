/*
 * Binds a list of community posts to RecyclerView rows and chooses one of two row layouts by how
 * many images a post has. Rows with exactly one image use SingleImageHolder, and rows with none or
 * several use ImageListHolder, which shows several images in a nested horizontal list. A tap on a
 * like control first checks the stored user, then calls like or cancelLike; these change the bean
 * at once, rebind the row and send a POST or DELETE, and revertLike undoes the local change when
 * the request fails or is refused. A tap on the body opens NoteActivity for a result and reports a
 * topic event through topicEvemt, and a tap on the topic tag opens TopicDetailsActivity. addData
 * must supply the posts before anything binds.
 */
package com.velvenia.neets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvenia.neets.BurialPointStatistics.SendMessageService;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.community.NoteActivity;
import com.velvenia.neets.activity.community.TopicDetailsActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.communitybean.PostBean;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.views.CustomView.CircleImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until addData is called, and getItemCount reports 0 while it is null. Binds and click
     * listeners read it with posts.get(position), using the position captured when the row was
     * bound.
     */
    private List<PostBean.ListBean> posts;
    private Activity activity;
    /**
     * Holds only the nested adapter made by the most recent multi-image bind, because every such
     * bind replaces it.
     */
    private NoteImgAdapter imageAdapter;
    protected boolean isScrolling = false;
    /**
     * Reassigned each time a holder of the matching type is created, so each field only holds the
     * params of the latest inflated row of that kind.
     */
    private RecyclerView.LayoutParams homeLayoutParams;
    private RecyclerView.LayoutParams twoLayoutParams;
    private String logTag = "ht----";

    /**
     * The activity is used to load images, read the stored user, start screens and post work to
     * the UI thread. posts stays null here, so the list shows nothing until addData runs.
     */
    public NoteAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole list instead of appending to it and keeps the caller's list reference,
     * then asks for a full rebind of every row.
     */
    public void addData(List<PostBean.ListBean> posts) {
        this.posts = posts;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any viewType other than 0 or 1, but getItemViewType only ever returns
        // those two values.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                // Inflating with a null root drops the layout params of the XML root. Params are
                // therefore set by hand: full width and height that wraps the content.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item_home, null, false);
                homeLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(homeLayoutParams);
                holder = new ImageListHolder(view);
                break;
            case 1:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.note_item_two_home, null, false);
                twoLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view2.setLayoutParams(twoLayoutParams);
                holder = new SingleImageHolder(view2);
                break;


        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Read once for the row. A single-image row is only created when the list size is exactly
        // 1, so index 0 below always exists there.
        final List<PostBean.ListBean.ImageListBean> imageList = posts.get(position).getImageList();

        /**
         * 单图
         */
        if (holder instanceof SingleImageHolder) {

            RoundedImageView image = ((SingleImageHolder) holder).image;

            //加载单图，用的自己封装的Glide工具
            GlideCacheUtil.getInstance().loadImgview(activity, imageList.get(0).getImageUrl(), image);
            // Title and content must be non-null, because equals is called on them. An empty
            // string hides the view. Holders are recycled, so both branches set the visibility;
            // otherwise a hidden view from an earlier post would stay hidden.
            if (posts.get(position).getTitle().equals("")) {
                ((SingleImageHolder) holder).title.setVisibility(View.GONE);
                ((SingleImageHolder) holder).title.setText("");

            } else {
                ((SingleImageHolder) holder).title.setVisibility(View.VISIBLE);
                ((SingleImageHolder) holder).title.setText(posts.get(position).getTitle());

            }
            // When content is hidden its old text is left in place, but the view is GONE so that
            // text is never seen.
            if (posts.get(position).getContent().equals("")) {
                ((SingleImageHolder) holder).content.setVisibility(View.GONE);
            } else {
                ((SingleImageHolder) holder).content.setVisibility(View.VISIBLE);
                ((SingleImageHolder) holder).content.setText(posts.get(position).getContent());
            }
            ((SingleImageHolder) holder).replyCount.setText(posts.get(position).getCommentCount() + "");
            ((SingleImageHolder) holder).abstractText.setText("#" + posts.get(position).getTopicName());
            ((SingleImageHolder) holder).likeCount.setText(posts.get(position).getLikeCount() + "");
            // noteId and liked are fixed when the row binds. like and cancelLike call
            // notifyItemChanged, which rebinds the row and captures fresh values. Example: liked
            // is 0, a tap calls like, which sets liked to 1, and after the rebind the next tap
            // calls cancelLike.
            final int noteId = posts.get(position).getId();
            final int liked = posts.get(position).getLiked();
            ((SingleImageHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login gate. The user is read from SPUtils under the key "user". A missing
                    // user, a logged-out user or a null id each open LoginActivity with request
                    // code 1001, and no like is sent.
                    User user = SPUtils.getObject(activity, "user", User.class);
                    if (user != null) {
                        if (user.isLogin()) {
                            if (user.getId() != null) {
                                ((SingleImageHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                                // Picks the call from the liked value captured at bind: 0 sends
                                // like (POST), and any other value sends cancelLike (DELETE).
                                if (liked == 0) {
                                    like(noteId + "", posts.get(position), position);
                                } else {
                                    cancelLike(noteId + "", posts.get(position), position);
                                }
                                ((SingleImageHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                                ((SingleImageHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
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
            ((SingleImageHolder) holder).likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same gate and toggle as the likeLayout listener, so a tap on the icon itself
                    // acts like a tap on its surrounding layout.
                    User user = SPUtils.getObject(activity, "user", User.class);
                    if (user != null) {
                        if (user.isLogin()) {
                            if (user.getId() != null) {
                                ((SingleImageHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                                if (liked == 0) {
                                    like(noteId + "", posts.get(position), position);
                                } else {
                                    cancelLike(noteId + "", posts.get(position), position);
                                }
                                ((SingleImageHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                                ((SingleImageHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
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
            // The icon reflects the liked value from bind time. After a like or cancel, the rebind
            // requested by notifyItemChanged redraws it from the updated bean.
            if (liked == 0) {
                ((SingleImageHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
            } else {
                ((SingleImageHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
            }
            ((SingleImageHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens NoteActivity with request code 150. It passes the Serializable bean
                    // under "listBean" and the adapter position under "position", then reports a
                    // topic event with sort 3 and subSort position + 1. The first row therefore
                    // reports 1.
                    PostBean.ListBean listBean = posts.get(position);
                    Intent intent = new Intent(activity, NoteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listBean", listBean);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    Log.i(logTag, "onClick: 点击帖子了");
                    activity.startActivityForResult(intent,150);
                    topicEvemt(listBean.getTopicName(),listBean.getTopicId(),3,position+1);
                }
            });
            ((SingleImageHolder) holder).abstractText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The topic tag opens TopicDetailsActivity with only the bean. It uses
                    // startActivity, so no result comes back, and no topic event is sent.
                    PostBean.ListBean listBean = posts.get(position);
                    Intent intent = new Intent(activity, TopicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listBean", listBean);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                }
            });
            // A tap anywhere on the row opens the same note screen as the inner layout does.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostBean.ListBean listBean = posts.get(position);
                    Intent intent = new Intent(activity, NoteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listBean", listBean);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    Log.i(logTag, "onClick: 点击帖子了");
                    activity.startActivityForResult(intent,150);
                    topicEvemt(listBean.getTopicName(),listBean.getTopicId(),3,position+1);
                }
            });
            // A view keeps one click listener, so this one is what a row tap runs. It reports the
            // topic event before it starts NoteActivity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostBean.ListBean listBean = posts.get(position);
                    Intent intent = new Intent(activity, NoteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listBean", listBean);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    Log.i(logTag, "onClick: 点击帖子了");
                    topicEvemt(listBean.getTopicName(),listBean.getTopicId(),3,position +1);
                    activity.startActivityForResult(intent,150);
                }
            });
        } else if (holder instanceof ImageListHolder) {
            /**
             * 多图和文字
             */
            if (imageList.size() >= 2) {
                ((ImageListHolder) holder).recyclerView.setVisibility(View.VISIBLE);
                // Branch for two or more images. Size 1 never reaches ImageListHolder, because
                // getItemViewType sends it to the single-image layout.
                if (posts.get(position).getContent().equals("")) {
                    ((ImageListHolder) holder).content.setVisibility(View.GONE);
                } else {
                    ((ImageListHolder) holder).content.setVisibility(View.VISIBLE);
                    ((ImageListHolder) holder).content.setText(posts.get(position).getContent());
                }
                if (posts.get(position).getTitle().equals("")) {
                    ((ImageListHolder) holder).title.setVisibility(View.GONE);
                } else {
                    ((ImageListHolder) holder).title.setVisibility(View.VISIBLE);
                    ((ImageListHolder) holder).title.setText(posts.get(position).getTitle());
                }
                ((ImageListHolder) holder).recyclerView.setFocusableInTouchMode(false);
                ((ImageListHolder) holder).recyclerView.setHasFixedSize(false);
                ((ImageListHolder) holder).recyclerView.requestFocus();
                //嵌套RecyclerView，加载多张图片
                ((ImageListHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                // A new NoteImgAdapter is built for every bind with this row's image list. The
                // horizontal layout manager is set before the adapter, and the item animator is
                // cleared so updates in the nested list do not animate.
                imageAdapter = new NoteImgAdapter(activity, imageList);
                ((ImageListHolder) holder).recyclerView.setAdapter(imageAdapter);
                ((ImageListHolder) holder).recyclerView.setItemAnimator(null);

                // A tap on an image in the nested list opens the same note screen with request
                // code 150. Unlike the body tap, it sends no topic event.
                imageAdapter.setAdapterClickListener(new AdapterClickListener() {
                    @Override
                    public void ClickItem(View v, Object item) {
                        PostBean.ListBean listBean = posts.get(position);
                        Intent intent = new Intent(activity, NoteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("listBean", listBean);
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        activity.startActivityForResult(intent,150);
                    }
                });
                ((ImageListHolder) holder).content.setText(posts.get(position).getContent());
                ((ImageListHolder) holder).replyCount.setText(posts.get(position).getCommentCount() + "");
                ((ImageListHolder) holder).abstractText.setText("#" + posts.get(position).getTopicName());
                ((ImageListHolder) holder).likeCount.setText(posts.get(position).getLikeCount() + "");

            }
            /**
             * 纯文本
             */
            else if (imageList.size() == 0) {
                ((ImageListHolder) holder).recyclerView.setVisibility(View.GONE);
                // Text-only branch, for an empty image list. The nested list is hidden, and the
                // title, content and counters are bound as in the other branches.
                if (posts.get(position).getContent().equals("")) {
                    ((ImageListHolder) holder).content.setVisibility(View.GONE);
                } else {
                    ((ImageListHolder) holder).content.setVisibility(View.VISIBLE);
                    ((ImageListHolder) holder).content.setText(posts.get(position).getContent());
                }
                if (posts.get(position).getTitle().equals("")) {
                    ((ImageListHolder) holder).title.setVisibility(View.GONE);
                } else {
                    ((ImageListHolder) holder).title.setVisibility(View.VISIBLE);
                    ((ImageListHolder) holder).title.setText(posts.get(position).getTitle());
                }
                ((ImageListHolder) holder).replyCount.setText(posts.get(position).getCommentCount() + "");
                ((ImageListHolder) holder).abstractText.setText("#" + posts.get(position).getTopicName());
                ((ImageListHolder) holder).likeCount.setText(posts.get(position).getLikeCount() + "");
            }
            // Captured at bind as in the single-image row. The rebind after like or cancelLike
            // captures the new values.
            final int noteId = posts.get(position).getId();
            final int liked = posts.get(position).getLiked();
            ((ImageListHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same login gate as the single-image row. The liked drawable set after the
                    // call only lasts until the rebind that like or cancelLike requested, which
                    // redraws the icon from the bean's liked value.
                    User user = SPUtils.getObject(activity, "user", User.class);
                    if (user != null) {
                        if (user.isLogin()) {
                            if (user.getId() != null) {
                                if (liked == 0) {
                                    like(noteId + "", posts.get(position), position);
                                } else {
                                    cancelLike(noteId + "", posts.get(position), position);
                                }
                                ((ImageListHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                                ((ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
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
            ((ImageListHolder) holder).likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same gate and toggle, wired to the icon so a tap on it acts like a tap on
                    // its layout.
                    User user = SPUtils.getObject(activity, "user", User.class);
                    if (user != null) {
                        if (user.isLogin()) {
                            if (user.getId() != null) {
                                if (liked == 0) {
                                    like(noteId + "", posts.get(position), position);
                                } else {
                                    cancelLike(noteId + "", posts.get(position), position);
                                }
                                ((ImageListHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                                ((ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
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
            // The starting icon comes from the bound liked value: 0 shows the plain drawable, and
            // anything else shows the liked one.
            if (liked == 0) {
                ((ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_like_new));
            } else {
                ((ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));

            }
            ((ImageListHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // likeLayout can hold only one click listener, so this one is the likeLayout
                    // handler for multi-image and text rows. Its body matches the gate above.
                    User user = SPUtils.getObject(activity, "user", User.class);
                    if (user != null) {
                        if (user.isLogin()) {
                            if (user.getId() != null) {
                                if (liked == 0) {
                                    like(noteId + "", posts.get(position), position);
                                } else {
                                    cancelLike(noteId + "", posts.get(position), position);
                                }
                                ((ImageListHolder) holder).likeIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.scale));
                                ((ImageListHolder) holder).likeIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_liked_new));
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
            ((ImageListHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Body tap. It passes the bean and position to NoteActivity for a result and
                    // then reports the topic event for this row.
                    PostBean.ListBean listBean = posts.get(position);
                    Intent intent = new Intent(activity, NoteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listBean", listBean);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    Log.i(logTag, "onClick: 点击帖子了");
                    activity.startActivityForResult(intent,150);
                    topicEvemt(listBean.getTopicName(),listBean.getTopicId(),3,position+1);
                }
            });
            ((ImageListHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whole-row tap, with the same bundle, request code 150 and topic event as the
                    // inner layout.
                    PostBean.ListBean listBean = posts.get(position);
                    Intent intent = new Intent(activity, NoteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listBean", listBean);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    Log.i(logTag, "onClick: 点击帖子了");
                    activity.startActivityForResult(intent,150);
                    topicEvemt(listBean.getTopicName(),listBean.getTopicId(),3,position+1);
                }
            });
            ((ImageListHolder) holder).abstractText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Topic tag tap. It passes the bean to TopicDetailsActivity and expects no
                    // result.
                    PostBean.ListBean listBean = posts.get(position);
                    Intent intent = new Intent(activity, TopicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listBean", listBean);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so the RecyclerView can lay out before addData runs without
        // reading posts.
        return posts == null ? 0 : posts.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Exactly one image gives type 1 (single-image layout), and zero or two or more give type
        // 0. Example: three images give 0, which leads to ImageListHolder and the nested-list
        // branch. getImageList must not return null.
        return posts.get(position).getImageList().size() == 1 ? 1 : 0;
    }

    /**
     * Holder for the one-image layout. Every view is looked up once here, so binding does no
     * further findViewById calls.
     */
    static class SingleImageHolder extends RecyclerView.ViewHolder {


        public RoundedImageView image;
        public TextView title;
        public TextView content;
        public TextView replyCount;
        public TextView abstractText;
        public TextView likeCount;
        public ImageView likeIcon;
        public RelativeLayout likeLayout;
        CircleImageView avatar;
        TextView name;
        TextView time;
        LinearLayout linearLayout;

        /**
         * Ids are resolved inside note_item_two_home. findViewById returns null for an id that
         * layout does not contain.
         */
        public SingleImageHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            abstractText = itemView.findViewById(R.id.tv_abstract);
            replyCount = itemView.findViewById(R.id.tv_reply);
            likeCount = itemView.findViewById(R.id.tv_like);
            image = itemView.findViewById(R.id.image_one);
            content = itemView.findViewById(R.id.tv_content);
            likeIcon = itemView.findViewById(R.id.img_like);
            avatar = itemView.findViewById(R.id.userImageView);
            name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.tv_time);
            linearLayout = itemView.findViewById(R.id.linear_layout);
            likeLayout = itemView.findViewById(R.id.re_like);

        }
    }

    /**
     * Holder for the layout shared by text-only and multi-image posts. Its nested RecyclerView is
     * shown or hidden per bind.
     */
    static class ImageListHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView title;
        public TextView content;
        public TextView replyCount;
        public TextView abstractText;
        public TextView likeCount;
        public ImageView likeIcon;
        public RelativeLayout replyLayout;
        public RelativeLayout likeLayout;
        CircleImageView avatar;
        TextView name;
        TextView time;
        LinearLayout linearLayout;
        RelativeLayout relaLayout;

        /**
         * Views are resolved once from note_item_home, including the nested RecyclerView that
         * binding configures each time.
         */
        public ImageListHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.mRecyclerView);
            title = itemView.findViewById(R.id.tv_title);
            abstractText = itemView.findViewById(R.id.tv_abstract);
            replyCount = itemView.findViewById(R.id.tv_reply);
            likeCount = itemView.findViewById(R.id.tv_like);
            content = itemView.findViewById(R.id.tv_content);
            likeIcon = itemView.findViewById(R.id.img_like);
            avatar = itemView.findViewById(R.id.userImageView);
            name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.tv_time);
            relaLayout = itemView.findViewById(R.id.rela_layout);
            linearLayout = itemView.findViewById(R.id.linear_layout);
            replyLayout = itemView.findViewById(R.id.re_reply);
            likeLayout = itemView.findViewById(R.id.re_like);

        }


    }

    /**
     * Undoes an optimistic change by adding countDelta to the count and writing back the old liked
     * value, then rebinds the row. Example: like moved 7 to 8, and revertLike(-1, 0) gives 7, not
     * liked. It posts to the UI thread, so callers on any thread can use it.
     */
    private void revertLike(final PostBean.ListBean listBean, final int position, final int countDelta, final int liked) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listBean.setLikeCount(listBean.getLikeCount() + countDelta);
                listBean.setLiked(liked);
                notifyItemChanged(position, 1);
            }
        });
    }

    /**
     * Optimistic like: the bean is updated and the row rebound before the request is sent, so the
     * count and icon change at once. For example, a likeCount of 7 shows 8 right away. A failed or
     * refused request reverts the local count and liked flag.
     */
    public void like(String postId, final PostBean.ListBean listBean, final int position) {
            // The post id is appended to the path. like uses POST and cancelLike uses DELETE on
            // this same URL.
            final String url = "https://community.example/api/community/note/like/" + postId;
            listBean.setLikeCount(listBean.getLikeCount() + 1);
            listBean.setLiked(1);
            notifyItemChanged(position, 1);
            // No form fields are sent, because the post id travels in the URL and POST selects the
            // like action.
            NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.POST, new NetClient.MyCallBack() {
                @Override
                public void onFailure(int e) {

                    // The integer failure code is only logged. After that, the count and flag go
                    // back to their values before the tap.
                    Log.i(logTag, "onFailure: ===" + e);
                    revertLike(listBean, position, -1, 0);
                }

                @Override
                public void onResponse(final String response) {

                    Log.i(logTag, "onResponse: ===" + response);
                    // The response is handled on the UI thread. A body that is not valid JSON
                    // prints a stack trace and reverts the row.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject(response);
                                // Only a response whose "message" equals the fixed success text
                                // keeps the change. If the field is missing or holds any other
                                // text, the row is reverted.
                                if (json.isNull("message") || !json.getString("message").equals("操作成功")) {
                                    if (!json.isNull("extension") && !json.getJSONObject("extension").getString("message").equals("已经点过赞")) {

                                    }
                                    revertLike(listBean, position, -1, 0);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                revertLike(listBean, position, -1, 0);
                            }
                        }
                    });
                }
            });
    }

    /**
     * Removes a like through a DELETE request to the same URL like uses, with the same optimistic
     * update and revert path but opposite values.
     */
    public void cancelLike(String postId, final PostBean.ListBean listBean, final int position) {
        final String url = "https://community.example/api/community/note/like/" + postId;
            Log.i(logTag, "like: ---" + url);
            // Mirror of like: the count drops by one and liked becomes 0 before the request, so 8
            // shows 7 at once. Both values are restored if the request fails or is refused.
            listBean.setLikeCount(listBean.getLikeCount() - 1);
            listBean.setLiked(0);
            notifyItemChanged(position, 1);
            // DELETE with no form body. The post id in the path identifies which like to remove.
            NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.DELETE, new NetClient.MyCallBack() {
                @Override
                public void onFailure(int e) {

                    Log.i(logTag, "onFailure: ===" + e);
                    // Failure restores the cancelled like. Example: the tap moved 8 to 7, and
                    // revertLike(+1, 1) gives 8 with liked set to 1 again.
                    revertLike(listBean, position, 1, 1);
                }

                @Override
                public void onResponse(final String response) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject(response);
                                // Same success test as in like. Anything other than the success
                                // text in "message", including a missing field, restores the count
                                // and liked flag.
                                if (json.isNull("message") || !json.getString("message").equals("操作成功")) {
                                    if (!json.isNull("extension") && !json.getJSONObject("extension").getString("message").equals("已经点过赞")) {

                                    }
                                    revertLike(listBean, position, 1, 1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                revertLike(listBean, position, 1, 1);
                            }
                        }
                    });
                    // This log runs after the work is handed to the UI thread, so it may appear
                    // before the runnable has handled the response.
                    Log.i(logTag, "onResponse: ===" + response);
                }
            });
    }

    /**
     * Builds an analytics payload from the topic name and id, a sort value and a sub-sort, and
     * sends it. The row handlers pass sort 3 and a 1-based row position.
     */
    public void topicEvemt(String topicName, int topicId,int sort,int subSort){
        // Any exception while filling the object is printed. Whatever was put before it is still
        // sent below.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("sort",sort);
            json.put("subSort",subSort);
            json.put("name",topicName);
            json.put("topicId",topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the event with fixed page, screen, type, action and label strings, plus the JSON
        // payload built above.
        SendMessageService.sendEvent("话题页","CommunityNewFragment","topic","count","话题card",json);
    }



}
