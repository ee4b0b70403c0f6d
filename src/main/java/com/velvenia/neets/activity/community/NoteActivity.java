/*
 * Shows one community note in full and lets the user comment on it, reply to comments, like,
 * share, report or delete it, and attach a camera photo to a comment. onCreate takes the note id
 * from whichever launch extra is present and builds the views in initViews. It then calls
 * loadNoteDetail, whose parsed NoteDetailsBean is stored in noteDetails and pushed into the header
 * and the shared comments list by bindNoteDetail. loadComments appends later pages, and updata
 * reloads the first hundred comments after a post. The flags pageNo, isLoadingMore, isReplying and
 * hideBottomPending are shared state: the list callbacks, the adapter callbacks, the keyboard
 * layout listener and the EventBus handlers all read or reset them.
 */
package com.velvenia.neets.activity.community;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.activity.personal.OthersInfoAcitviy;
import com.velvenia.neets.activity.personal.PersonalActivity;
import com.velvenia.neets.adapter.CommentsAdapter;
import com.velvenia.neets.adapter.NoteImgViewAdapter;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.http.NetClient.Mode;
import com.velvenia.neets.http.NetClient.MyCallBack;
import com.velvenia.neets.model.MyNoteBean;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.communitybean.CommentBean;
import com.velvenia.neets.model.communitybean.CommunityHomeBean;
import com.velvenia.neets.model.communitybean.DeteleNote;
import com.velvenia.neets.model.communitybean.IInvolvedBean;
import com.velvenia.neets.model.communitybean.Like;
import com.velvenia.neets.model.communitybean.LikesBean;
import com.velvenia.neets.model.communitybean.MyDeteleNote;
import com.velvenia.neets.model.communitybean.NoteDetailsBean;
import com.velvenia.neets.model.communitybean.OthersNoteBean;
import com.velvenia.neets.model.communitybean.PostBean;
import com.velvenia.neets.model.communitybean.Refresh;
import com.velvenia.neets.model.communitybean.Release;
import com.velvenia.neets.model.communitybean.RepliesBean;
import com.velvenia.neets.model.communitybean.TopicDetailsBean;
import com.velvenia.neets.model.event.LoginSuccessEvent;
import com.velvenia.neets.util.CornersTransform;
import com.velvenia.neets.util.ImagPagerUtil;
import com.velvenia.neets.util.ImageUtils;
import com.velvenia.neets.util.ImgUtils;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StatusBarUtil2;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.ActionSheetDialog;
import com.velvenia.neets.views.BottonChoicePopwindw;
import com.velvenia.neets.views.CopyText.SelectableTextHelper;
import com.velvenia.neets.views.CustomView.CircleImageView;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;
import com.velvenia.neets.views.MyRelativeLayout;
import com.velvenia.neets.views.PopWindow.SharePopWindow;
import com.velvenia.neets.wxapi.WXEntryActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 话题/笔记的详情页面
 */
public class NoteActivity extends AppCompatActivity implements View.OnClickListener, View.OnLayoutChangeListener, WXEntryActivity.ShareListener, IUiListener {
    /**
     * The body text of the note, shown in the list header; initViews also attaches the
     * text-selection helper to this same view id.
     */
    private TextView contentView;
    private LRecyclerView recyclerView;
    /**
     * Item passed in under "listBean"; when present it also supplies position, the index that is
     * echoed back in Like and delete events.
     */
    private PostBean.ListBean postBean;
    private RelativeLayout backLayout, releaseLayout, reportLayout, shareLayout;
    private View headerView;
    private ImageView shareButton, likeButton;
    private CircleImageView avatarView;
    private TextView shareCountView, nameView, timeView, titleView, likeCountView, videoTitleView, videoNameView, topicNameView, hotView;
    private CommunityHomeBean.TopicModulesBean.TopicsBean topicBean;
    private IInvolvedBean.NotesBean involvedNoteBean;
    /**
     * This request code, paired with RESULT_COMMENT_FLG as the result, makes onActivityResult
     * reload the detail from page 1.
     */
    public static final int COMMENT_FLG = 500;
    public static final int RESULT_COMMENT_FLG = 501;
    private LikesBean.ListBean likesBean;
    private RepliesBean.ListBean repliesBean;
    private TopicDetailsBean.NotesBean topicNoteBean;
    private RelativeLayout topicLayout, emptyLayout, videoCardLayout;
    private TextView emptyInfoView;
    private LinearLayout noteLayout;
    private CustomProgressDialog loadingDialog;
    /**
     * Tag used for every Log.i call in this activity.
     */
    private String logTag = "ht---";
    /**
     * Glide options for the author avatar: corners rounded with CornersTransform(3),
     * centre-cropped, and the default logo shown both while loading and on error.
     */
    private RequestOptions glideOptions;
    private MyNoteBean.NotesBean myNoteBean;
    private OthersNoteBean.NotesBean othersNoteBean;
    private CommentsAdapter commentsAdapter;
    /**
     * One-based page index sent in the detail and comment URLs. Load-more raises it, a failed
     * load-more lowers it again, and pull-to-refresh, a comment result or a release event set it
     * back to 1.
     */
    private int pageNo = 1;
    /**
     * Page size sent to the server; it is also the count handed to refreshComplete to end the
     * header or footer loading state.
     */
    private int pageSize = 10;
    /**
     * Stays empty until a launch extra provides an id. It is concatenated into every note,
     * comment, share, delete and report URL, so an empty value requests the bare endpoint.
     */
    private String noteId = "";
    private CommunityHomeBean.NoteModulesBean.NotesBean homeNoteBean;
    private LRecyclerViewAdapter wrapperAdapter;
    private DividerDecoration dividerDecoration;
    private RelativeLayout replyLayout;
    private ImageView cameraButton, albumButton;
    private RelativeLayout frameLayout;
    private MyRelativeLayout bottomLayout;
    private RoundedImageView videoImageView;
    private View videoView;
    private EditText commentEdit;
    private InputMethodManager inputMethodManager;
    /**
     * Id of the comment being replied to, set by the adapter's reply callbacks. reply() puts it in
     * the URL and also derives a local id from it.
     */
    private String replyCommentId;
    /**
     * Reloaded from SPUtils under "user" before most actions, because the user may log in or out
     * while this screen is open; it is null when nothing is stored.
     */
    private User currentUser;
    /**
     * Last successfully parsed detail response. It is null before the first load and after
     * getRelease, and callers that dereference it either check for null or run only after a bind.
     */
    private NoteDetailsBean noteDetails;
    private SharePopWindow sharePopWindow;
    private BottonChoicePopwindw choicePopup;
    /**
     * Total comment count from the detail; loadComments compares the accumulated list size with it
     * to detect the last page.
     */
    private int commentTotal;
    /**
     * The shared link is this prefix followed by noteId.
     */
    private String shareUrlPrefix = "https://community.example/postDetail/";
    /**
     * Comma-joined labels of the reasons chosen in the report popup, sent with feedback().
     */
    private String reportReason = "";
    /**
     * Bit sum of the chosen report reasons: discomfort 1, politics 2, abuse 4, ads 8, obscene 16,
     * other 32.
     */
    private int reasonFlag = 0;
    /**
     * Accumulated top-level comments that are handed to the adapter. Bind clears it unless a
     * load-more is running; updata and getRelease clear it too.
     */
    private List<NoteDetailsBean.CommentsBean> comments = new ArrayList<>();

    /**
     * Copied from the detail on bind. authorId is compared with the current user to choose between
     * delete and report and between the own and the other profile page; all three are passed to
     * the other-user page.
     */
    private String authorId, authorAvatar, authorName;
    /**
     * Result code set with the list position just before finishing after a successful delete.
     */
    private int deleteResultCode=103;

    private SelectableTextHelper selectableTextHelper;

    /**
     * Views must be built before loadNoteDetail, because its callbacks touch recyclerView,
     * commentsAdapter, emptyLayout and the header views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        StatusBarUtil2.myStatusBar(this);
        // Keeps the keyboard closed when the screen opens, even though the comment box is
        // focusable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // 加载对话框
        loadingDialog = CustomProgressDialog.show(this, "数据加载中", true, null);
        // Creates commentsAdapter and all view references. Every later step in onCreate and every
        // network callback assumes this has already run.
        initViews();
        // 用户信息
        currentUser = SPUtils.getObject(this, "user", User.class);
        // 从首页的动态推荐跳转过来的页面,携带的的数据
        homeNoteBean = (CommunityHomeBean.NoteModulesBean.NotesBean) getIntent().getSerializableExtra("notesBean");
        // The launch extras below are checked one after another and each one overwrites noteId. If
        // a caller sends both "notesBean" and "MynotesBean", for example, the id from
        // "MynotesBean" wins.
        if (homeNoteBean != null) {
            // 动态ID
            noteId = "" + homeNoteBean.getId();
        }

        // 从帖子到详情中跳转过来的携带的对象
        postBean = (PostBean.ListBean) getIntent().getSerializableExtra("listBean");
        if (postBean != null) {
            noteId = "" + postBean.getId();
            // 列表的下标
            position = getIntent().getExtras().getInt("position");
        }
        // 我的--赞
        likesBean = (LikesBean.ListBean) getIntent().getSerializableExtra("listBeanInfo");
        if (likesBean != null) {
            // note
            if (likesBean.getNoteId() == 0) {
                noteId = "" + likesBean.getResourceId();
            } else {
                noteId = "" + likesBean.getNoteId();
            }
        }
        // 我的--回复
        repliesBean = (RepliesBean.ListBean) getIntent().getSerializableExtra("ReplieslistBean");
        if (repliesBean != null) {
            noteId = "" + repliesBean.getNoteId();
        }
        // 话题
        topicNoteBean = (TopicDetailsBean.NotesBean) getIntent().getSerializableExtra("notesBeaninfo");
        if (topicNoteBean != null) {
            noteId = "" + topicNoteBean.getId();
            position = getIntent().getExtras().getInt("position");
        }
        // 社区中间模块和热门话题中间的list
        topicBean = getIntent().getParcelableExtra("topicsBean");
        if (topicBean != null) {
            noteId = "" + topicBean.getId();
        }
        // 我参与的
        involvedNoteBean = (IInvolvedBean.NotesBean) getIntent().getSerializableExtra("IInvolvedBean");
        if(involvedNoteBean!= null){
            noteId = ""+involvedNoteBean.getId();
        }
        // 我的
        myNoteBean = getIntent().getParcelableExtra("MynotesBean");
        if (myNoteBean != null) {
            noteId = "" + myNoteBean.getId();
        }
        // 他人笔记
        othersNoteBean = getIntent().getParcelableExtra("othersnotesBean");
        if (othersNoteBean != null) {
            noteId = "" + othersNoteBean.getId();
        }

        // Registers this activity for share results from WXEntryActivity; onResume registers it
        // again and onDestroy clears it.
        WXEntryActivity.setShareListener(this);
        glideOptions = new RequestOptions()
                .transform(new CornersTransform(3))
                .centerCrop()
                .placeholder(R.mipmap.mine_info_defaultlogo).error(R.mipmap.mine_info_defaultlogo);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 加载详情的帖子信息
        loadNoteDetail();
    }

    // 加载更多的评论数据
    private void loadComments(){
        // Requests page pageNo of the same endpoint used for the detail, but uses only the
        // comments from the response, appending them to the shared list for load-more.
        String url = "http://app.community.example/api/community/note/" + noteId+ "?pageNo="+pageNo+"&pageSize="+pageSize;
        Log.i(logTag, "initData: url"+url);
        // The callback runs off the main thread, so every view change is posted with
        // runOnUiThread.
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                NoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the increment made in onLoadMore, so the next attempt asks for
                        // the same page again.
                        pageNo--;
                        recyclerView.refreshComplete(pageSize);
                    }
                });
            }

            @Override
            public void onResponse(final String response) {

                Log.i(logTag, "DataLoad===: ." + response);
                NoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        NoteDetailsBean noteDetailsBean = JSONObject.parseObject(response, NoteDetailsBean.class);
                        List<NoteDetailsBean.CommentsBean> data = noteDetailsBean.getComments();
                        // 评论数据为null
                        if (data != null) {
                            comments.addAll(data);
                        } else {
                            if (comments.size() == 0 || comments.size() == 1) {
                                recyclerView.removeItemDecoration(dividerDecoration);
                            } else {
                                // 最后一页
                                if (comments.size() == commentTotal) {
                                    recyclerView.setNoMore(true);
                                    return;
                                }
                            }
                        }

                        // 绑定数据
                        commentsAdapter.addData(comments);
                        recyclerView.refreshComplete(pageSize);
                    }
                });

            }
        });
    }

    // 笔记的详情
    private void loadNoteDetail() {
        // On first load and on refresh pageNo is 1. A network-error reload reuses whatever page
        // number is current.
        String url = "http://app.community.example/api/community/note/" + noteId+ "?pageNo="+pageNo+"&pageSize="+pageSize;
        Log.i(logTag, "initData: url"+url);
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                NoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the pull-to-refresh or load-more indicator even though nothing was
                        // loaded.
                        recyclerView.refreshComplete(pageSize);
                        if(NoteActivity.this.loadingDialog != null){
                            NoteActivity.this.loadingDialog.dismiss();
                            Toast.makeText(NoteActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                Log.i(logTag, "onResponse: ." + response);
                NoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // An empty body leaves the screen as it is, apart from the dialog being
                        // dismissed.
                        if (StringUtil.isNotEmpty(response)) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(response);
                                // An "extension" object marks an error reply. Its message replaces
                                // the list and the bottom bar through the empty layout.
                                if (jsonObject.getJSONObject("extension") != null) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    JSONObject json = jsonObject.getJSONObject("extension");
                                    String data = json.getString("message");
                                    recyclerView.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.GONE);
                                    emptyInfoView.setText(data);
                                } else {
                                    NoteActivity.this.noteDetails = JSONObject.parseObject(response, NoteDetailsBean.class);
                                    // Reloads the bundled page into the header WebView; that page
                                    // can reach JsInterface under the name "load" to fetch the
                                    // image URLs and open the large-image viewer.
                                    webView.loadUrl("file:///android_asset/imageview.html");
                                    Log.i(logTag, "run: " + noteDetails.toString());
                                    // initViews always creates the adapter before any load starts,
                                    // so after onCreate this test passes and the bind runs.
                                    if (commentsAdapter != null) {
                                        // 绑定数据
                                        bindNoteDetail();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                recyclerView.refreshComplete(pageSize);
                                Toast.makeText(NoteActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * True only between onLoadMore and the next refresh. While it is true, bindNoteDetail keeps
     * the existing comments instead of clearing them, so a refresh replaces the list rather than
     * appending to it.
     */
    private boolean isLoadingMore = false;

    /**
     * 绑定数据
     *
     */
    private void bindNoteDetail() {
        // Fills the list header from noteDetails and then binds the first page of comments. It
        // runs after every successful detail load, so the header listeners set here are replaced
        // each time.
        commentTotal = noteDetails.getTotal();
        int likeCount = noteDetails.getLikeCount();
        authorId = noteDetails.getUpdateUserId();
        String shareCount = noteDetails.getShareCount();
        String topicName = noteDetails.getTopicName();
        // The topic is shown with a leading "#", for example "#travel".
        topicNameView.setText("#" + topicName);

        // 头像
        authorAvatar = noteDetails.getAvter();
        if (NoteActivity.this != null) {
            // Uses the application context, so the load is tied to the app rather than this
            // activity's lifecycle.
            Glide.with(getApplicationContext()).load(authorAvatar).apply(glideOptions).into(avatarView);
        }
        // 标题
        if (TextUtils.isEmpty(noteDetails.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(noteDetails.getTitle());
        }
        authorName = noteDetails.getUpdateUserName();
        nameView.setText(authorName);
        String noteTime = noteDetails.getNoteTime();
        timeView.setText(noteTime);

        // 点赞的状态
        if (noteDetails.getLiked() == 0) {
            likeButton.setImageDrawable(getResources().getDrawable(R.mipmap.community_icon_like));
        } else {
            likeButton.setImageDrawable(getResources().getDrawable(R.mipmap.community_icon_liked));
        }
        // 点赞和取消点赞
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentUser = SPUtils.getObject(NoteActivity.this, "user", User.class);
                if (currentUser != null) {
                    if (currentUser.isLogin()) {
                        // 操作点赞
                        if (noteDetails.getLiked() == 0) {
                            NoteActivity.this.like(false);
                            EventBus.getDefault().post(new Like(true, position, NoteActivity.this.noteDetails.getLikeCount()));
                            NoteActivity.this.likeButton.startAnimation(AnimationUtils.loadAnimation(NoteActivity.this, R.anim.scale_new));
                            NoteActivity.this.likeButton.setImageDrawable(getResources().getDrawable(R.mipmap.community_icon_liked));
                        } else {
                            // Here the event is posted before like(true) lowers the count, so the
                            // minus one gives the same new total; for example 8 gives an event
                            // with 7, then the count becomes 7.
                            EventBus.getDefault().post(new Like(false, position, NoteActivity.this.noteDetails.getLikeCount()-1));
                            NoteActivity.this.like(true);
                            NoteActivity.this.likeButton.startAnimation(AnimationUtils.loadAnimation(NoteActivity.this, R.anim.scale_new));
                            NoteActivity.this.likeButton.setImageDrawable(getResources().getDrawable(R.mipmap.community_icon_like));
                        }
                    } else {
                        // 去登录
                        startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                    }
                } else {
                    startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                }
            }
        });

        // 内容
        String content = noteDetails.getContent();
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }
        // A fresh bind on first load or refresh starts the comment list over.
        if(!isLoadingMore) {
            comments.clear();
        }
        likeCountView.setText("" + likeCount);
        shareCountView.setText(shareCount);
        // 视频
        NoteDetailsBean.ItemVideo itemVideo = noteDetails.getItemVideo();
        if (itemVideo != null) {
            final String itemId = itemVideo.getItemId();
            String itemImage = itemVideo.getItemImage();
            final String itemName = itemVideo.getItemName();
            String hot = itemVideo.getHot();
            // 关联的视频
            if (itemId != null) {
                videoTitleView.setVisibility(View.VISIBLE);
                videoCardLayout.setVisibility(View.VISIBLE);
                Glide.with(NoteActivity.this).load(itemImage).into(videoImageView);
                videoNameView.setText(itemName);
                videoView.setVisibility(View.VISIBLE);
                hotView.setText(hot);
                videoCardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NoteActivity.this, VideoDetailActivity.class);
                        intent.putExtra("VideoId", itemId);
                        intent.putExtra("VideoName", itemName);
                        startActivity(intent);
                    }
                });
            }
        }

        // 图片处理
        List<NoteDetailsBean.ImageListBean> imageListBean = noteDetails.getImageList();
        // Tells the list its size does not depend on the adapter contents, so content changes do
        // not force the list to measure itself again.
        recyclerView.setHasFixedSize(true);

        if (imageListBean.size() > 0) {
        }
        // 评论
        List<NoteDetailsBean.CommentsBean> data = noteDetails.getComments();
        // 评论数据为null
        if (data != null) {
            comments.addAll(data);
        } else {
            if (comments.size() == 0 || comments.size() == 1) {
                recyclerView.removeItemDecoration(dividerDecoration);
            }
        }

        // 绑定数据
        commentsAdapter.addData(comments);
        recyclerView.refreshComplete(pageSize);
    }

    // 是否已赞
    public void like(final boolean isLiked) {
        // Updates the like state optimistically, then sends the request. isLiked is the state
        // before the tap: true means the user is unliking. For example, a liked note with 8 likes
        // goes to liked 0 and count 7, then a DELETE is sent. On failure or a non-success reply,
        // revertLike undoes the change.
        if (!isLiked) {
            noteDetails.setLiked(1);
            noteDetails.setLikeCount(noteDetails.getLikeCount()+1);
            likeCountView.setText(""+noteDetails.getLikeCount());
            likeButton.setImageDrawable(getResources().getDrawable(R.mipmap.community_icon_liked));
        } else {
            noteDetails.setLiked(0);
            noteDetails.setLikeCount(noteDetails.getLikeCount()-1);
            likeCountView.setText(""+noteDetails.getLikeCount());
            likeButton.setImageDrawable(getResources().getDrawable(R.mipmap.community_icon_like));
        }
        // The note id comes from the parsed detail, not from noteId.
        String url = "https://app.community.example/api/community/note/like/" + noteDetails.getId();
        // 将user的id放入请求头中
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "userId=" + currentUser.getId());
        header.put("Content-Type", "application/json;charset=UTF-8");
        header.put("X-Neets-Realm", "neets-community");
        header.put("X-Neets-Version", "V1");
        header.put("X-Neets-Authorization", "mac token='" + "" + "' mac='");
        Log.i(logTag, "like: url===" + url);
        // DELETE removes an existing like and POST adds one; the mode is kept in a field and read
        // by the call that follows.
        if(isLiked){
            requestMode = NetClient.Mode.DELETE;
        }else{
            requestMode = NetClient.Mode.POST;
        }
        NetClient.getNetClient().CallFormBody(url, header, requestMode, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                NoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        revertLike(isLiked);
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                Log.i(logTag, "onResponse: ===" + response);
                NoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            // Any reply whose message is not the success text counts as failure
                            // and rolls the like back.
                            if (!jsonObject.getString("message").equals("操作成功")) {
                                revertLike(isLiked);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            revertLike(isLiked);
                        }
                    }
                });
            }
        });
    }

    // 请求失败时恢复点赞状态
    private void revertLike(boolean isLiked) {
        // Reverses like(isLiked). When an unlike (isLiked true) fails, liked is set back to 1 and
        // the count is raised by one; for example 7 becomes 8 again. When a like fails, liked goes
        // back to 0 and the count is lowered. A Like event carries the restored count so that
        // listening screens resync.
        if (noteDetails == null) {
            return;
        }
        noteDetails.setLiked(isLiked ? 1 : 0);
        noteDetails.setLikeCount(noteDetails.getLikeCount() + (isLiked ? 1 : -1));
        likeCountView.setText("" + noteDetails.getLikeCount());
        likeButton.setImageDrawable(getResources().getDrawable(isLiked ? R.mipmap.community_icon_liked : R.mipmap.community_icon_like));
        EventBus.getDefault().post(new Like(isLiked, position, noteDetails.getLikeCount()));
    }

    // 初始化控件
    private void initViews() {
        // Looks up all views, wires every listener and sets up the list with its header, its
        // adapters and its refresh and load-more callbacks. No data is bound here; bindNoteDetail
        // fills the header later.
        emptyLayout = findViewById(R.id.eEmpty);
        emptyInfoView = findViewById(R.id.tv_empty_info);

        backLayout = findViewById(R.id.img_back);
        reportLayout = findViewById(R.id.img_report);
        shareLayout = findViewById(R.id.img_share);
        recyclerView = findViewById(R.id.mRecyclerView);

        frameLayout = findViewById(R.id.frame_layout);
        replyLayout = findViewById(R.id.rela_layout);
        cameraButton = findViewById(R.id.img_camera);
        albumButton = findViewById(R.id.img_album);
        bottomLayout = findViewById(R.id.bottom_layout);
        // 用户选择拍照和相册
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        // 发布评论或者是回复别人的评论
        releaseLayout = findViewById(R.id.tv_release);
        releaseLayout.setOnClickListener(this);
        // 列表滑动过程中消除和回复框
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 获取管理键盘的对象
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    isReplying = false;
                    commentEdit.setText("");
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // 隐藏文本选择浮窗
               if(selectableTextHelper != null){
                   selectableTextHelper.destroy();
               }
               selectedComment = null;
               selectedSubComment = null;
               if(commentsAdapter!= null){
                   SelectableTextHelper mSelectableTextHelper = commentsAdapter.getmSelectableTextHelper();
                   if(mSelectableTextHelper != null){
                       mSelectableTextHelper.destroy();
                   }
               }
            }
        });
        // 底部发布评论和回复的弹框
        commentEdit = findViewById(R.id.ed_pl);
        // The cursor stays hidden until the box is tapped; onLayoutChange hides it again when the
        // keyboard closes.
        commentEdit.setCursorVisible(false);
        // 点击输入框时显示光标并检查登录
        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isReplying = false;
                commentEdit.setCursorVisible(true);
                currentUser = SPUtils.getObject(NoteActivity.this, "user", User.class);
                if (currentUser != null) {
                    // 是否登录
                    if (!currentUser.isLogin()) {
                        startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                    }
                } else {
                    startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                }
            }
        });
        // 获得屏幕的高度
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        // Screen height in pixels, read once at setup.
        screenHeight = display.getHeight();
        backLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // 设置分割线
        dividerDecoration = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.delive_height_home)
                .setColorResource(R.color.line_home)
                .build();
        recyclerView.addItemDecoration(dividerDecoration);
        // The second setLayoutManager call replaces this one, so only the VirtualLayoutManager is
        // in effect.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 添加头布局
         headerView = getLayoutInflater().inflate(R.layout.note_details_item, (ViewGroup) findViewById(android.R.id.content), false);
        // 点击用户的头像跳转到他人信息页面
        RelativeLayout relativeUserInfo = headerView.findViewById(R.id.relative_user_info);
        // Does nothing until a detail has loaded. Tapping the author of one's own note opens the
        // own profile; any other author, or any author when no user is stored, opens the
        // other-user page with id, avatar and name.
        relativeUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 他人信息界面
                if (noteDetails != null) {
                    // 判断登陆
                    if (currentUser != null) {
                        // 判断是否为自己
                        if (authorId.equals(currentUser.getId())) {
                            Intent intent = new Intent(NoteActivity.this, PersonalActivity.class);
                            NoteActivity.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(NoteActivity.this, OthersInfoAcitviy.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("updateUserId", authorId);
                            bundle.putString("avter", authorAvatar);
                            bundle.putString("updateUserName", authorName);
                            intent.putExtras(bundle);
                            NoteActivity.this.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(NoteActivity.this, OthersInfoAcitviy.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("updateUserId", authorId);
                        bundle.putString("avter", authorAvatar);
                        bundle.putString("updateUserName", authorName);
                        intent.putExtras(bundle);
                        NoteActivity.this.startActivity(intent);
                    }
                }
            }
        });
        // 分享的按钮
        shareButton = headerView.findViewById(R.id.img_share);
        // 视频的标题
        videoTitleView = headerView.findViewById(R.id.tv_vido_title);
        // 视频卡片的布局
        videoCardLayout = headerView.findViewById(R.id.my_cardview);
        videoImageView = headerView.findViewById(R.id.vido_img);
        videoNameView = headerView.findViewById(R.id.vide_name);
        videoView = headerView.findViewById(R.id.view_video);
        hotView = headerView.findViewById(R.id.hot_tv);
        // Same flow as the toolbar share in onClick. The popup shares shareUrlPrefix plus noteId
        // with the note text and the user's avatar, and a completed share is counted through
        // recordShare.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentUser = SPUtils.getObject(NoteActivity.this, "user", User.class);
                if (currentUser != null) {
                    if (currentUser.isLogin()) {
                        if (noteDetails == null) {
                            return;
                        }
                        if (currentUser.getId() != null) {
                            sharePopWindow = new SharePopWindow(NoteActivity.this, shareUrlPrefix + noteId, "来自Neets的分享", noteDetails.getContent(), currentUser.getAvter(), null, "1");
                            sharePopWindow.setOnCompleteListener(new SharePopWindow.onCompleteListener() {
                                @Override
                                public void onComplete() {
                                    NoteActivity.this.recordShare();
                                }
                            });
                            // 弹出分享窗口
                            sharePopWindow.showAtLocation((View) NoteActivity.this.findViewById(R.id.frame_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                        }
                    } else {
                        startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                    }
                } else {
                    startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                }
            }
        });

        titleView = headerView.findViewById(R.id.tv_title);
        avatarView = headerView.findViewById(R.id.userImageView);
        timeView = headerView.findViewById(R.id.tv_time);
        nameView = headerView.findViewById(R.id.tv_name);
        contentView = headerView.findViewById(R.id.tv_content);

        webView = headerView.findViewById(R.id.webview);
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript must be on for the bundled page to call the "load" interface registered
        // below.
        mWebSettings.setJavaScriptEnabled(true);
        //设置缓存
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new JsInterface(), "load");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        shareCountView = headerView.findViewById(R.id.tv_share);
        likeCountView = headerView.findViewById(R.id.tv_like);
        topicNameView = headerView.findViewById(R.id.tv_small);
        noteLayout = findViewById(R.id.note_layout);

        // Passes the whole detail object to the topic page; before the first load it is still
        // null.
        topicLayout = headerView.findViewById(R.id.tv_small_title);
        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoteActivity.this, TopicDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("noteDetailsBean", noteDetails);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        likeButton = headerView.findViewById(R.id.img_like);

        // 评论的适配器,需要传参数过去
        commentsAdapter = new CommentsAdapter(NoteActivity.this, getSupportFragmentManager());
        // Turning off change animations stops rows from cross-fading each time the adapter data is
        // replaced.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        // The adapter uses this to ask that the camera/album bar stay hidden on the next keyboard
        // opening; onLayoutChange reads the flag and clears it.
        commentsAdapter.setHideListener(new CommentsAdapter.HideListener() {
            @Override
            public void isHide() {
                hideBottomPending = true;
            }
        });
        // The wrapper adds header and footer support around the comments adapter; the list must
        // use the wrapper so the note header sits above the comments.
        wrapperAdapter = new LRecyclerViewAdapter(commentsAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setFooterViewColor(R.color.userinfo_edit_tip_normal, R.color.userinfo_edit_tip_normal, android.R.color.white);
        // 底部的提示
        recyclerView.setFooterViewHint("拼命加载中", "到底了,没有更多数据了", "网络不给力啊，点击再试一次吧");
        // 添加头布局
        wrapperAdapter.addHeaderView(headerView);
        // 下拉刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                isLoadingMore = false;
                loadNoteDetail();
            }
        });
        // 上拉加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                isLoadingMore = true;
                loadComments();
            }
        });
        // 网络失败
        recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                loadNoteDetail();
            }
        });

        commentsAdapter.setShowEditText(new CommentsAdapter.showEditText() {
            @Override
            public void showEditTextView(String commentName, String commentId, int subCpsition, NoteDetailsBean.CommentsBean.SubCommentsInfo subCommentsInfo) {
                if (comments.size() > 0) {
                    NoteActivity.this.selectedIndex = subCpsition;
                    NoteActivity.this.selectedComment = comments.get(subCpsition);
                    Log.i(logTag, "showEditTextView: ===" + commentId);
                    NoteActivity.this.selectedSubComment = subCommentsInfo;
                    NoteActivity.this.replyCommentId = commentId;
                    commentEdit.setHint("回复:" + subCommentsInfo.getReplyName());
                    isReplying = true;
                    commentEdit.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED opens the keyboard even though the box was only focused by code.
                    inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
            }

            @Override
            public void showAllComment(String nickName, String replyId) {

                Intent intent = new Intent(NoteActivity.this, CommentAllActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("commentId", replyId);
                bundle.putString("noteId", noteId);
                intent.putExtras(bundle);
                startActivityForResult(intent, NoteActivity.this.commentRequestCode);
            }

            @Override
            public void showTextContet(String authorName, String avatar, String id) {
                Log.i(logTag, "showTextContet:commentId=== "+id);
                replyCommentId = id;
                commentEdit.setHint("回复:" + authorName);
                isReplying = true;
                commentEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        });
        TextView textView = headerView.findViewById(R.id.tv_content);
        // Lets the user select and copy the note body with coloured handles; the scroll listener
        // destroys its popup.
        selectableTextHelper = new SelectableTextHelper.Builder(textView)
                .setSelectedColor(getResources().getColor(R.color.selected_blue))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.cursor_handle_color))
                .build();
    }
    /**
     * HTTP method chosen by like() just before each like request.
     */
    private NetClient.Mode requestMode;


    // 记录一次分享
    private void recordShare() {
        // 分享接口
        String url = "http://app.community.example/api/community/note/share/" + noteId;
        // Counts one share on the server. On any response the shown count is raised locally; for
        // example a share count of "12" is parsed and becomes "13". The stored value must be a
        // numeric string for this to work.
        NetClient.getNetClient().CallFormBody(url, null, Mode.POST, new MyCallBack() {
            @Override
            public void onFailure(int code) {
                Log.i(logTag, "onFailure: ===" + code);
            }

            @Override
            public void onResponse(String response) {
                NoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (NoteActivity.this.noteDetails != null) {
                            int shareCount = Integer.parseInt(NoteActivity.this.noteDetails.getShareCount());
                            NoteActivity.this.noteDetails.setShareCount("" + (shareCount + 1));
                            NoteActivity.this.shareCountView.setText("" + (shareCount + 1));
                            // Rebinds the wrapper so the header shows the new count.
                            wrapperAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Handles the toolbar buttons and the bottom bar. Sending, reporting and sharing each reload
     * the stored user first and send users who are not logged in to the login screen with request
     * code 1001.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Returns result code 4 with the launching intent unchanged.
                setResult(4, getIntent());
                finish();
                break;
            case R.id.tv_release:
                currentUser = SPUtils.getObject(this, "user", User.class);
                if (currentUser != null) {
                    if (currentUser.isLogin()) {
                        // isReplying chooses between a reply to the selected comment and a new
                        // top-level comment; the flag is cleared before reply() is called.
                        if (isReplying) {
                            if (currentUser.getId() != null) {
                                isReplying = false;
                                // 回复
                                reply();
                            }
                        } else {
                            // 发布评论
                            if (currentUser.getId() != null) {
                                sendComment();
                            }
                        }
                    } else {
                        startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                    }
                } else {
                    startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                }
                break;
            case R.id.img_camera:
                openCamera();
                break;
            case R.id.img_album:
                // Opens the release screen without an image, handing over the typed text and the
                // note id, and then empties the box.
                Intent intent = new Intent(this, ReleaseNoteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("imagePath", "");
                bundle.putString("noteId", noteId);
                bundle.putString("content",commentEdit.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                commentEdit.setText("");
                break;
            case R.id.img_report:
                currentUser = SPUtils.getObject(NoteActivity.this, "user", User.class);
                if (currentUser != null) {
                    if (currentUser.isLogin()) {
                        // 判断是否为自己
                        Log.i(logTag, "onClick: 我的id"+currentUser.getId());
                        Log.i(logTag, "onClick: iiid"+authorId);
                        // The author of the note is offered delete; anyone else is offered report.
                        if (currentUser.getId().equals(authorId)) {
                            new ActionSheetDialog(NoteActivity.this)
                                    .builder()
                                    .setTitle(null)
                                    .setCancelable(true)
                                    .setCanceledOnTouchOutside(true)
                                    .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    NoteActivity.this.deleteNote();
                                                }
                                            }).show();
                        } else {
                            new ActionSheetDialog(NoteActivity.this)
                                    .builder()
                                    .setTitle(null)
                                    .setCancelable(true)
                                    .setCanceledOnTouchOutside(true)
                                    .addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    choicePopup = new BottonChoicePopwindw(NoteActivity.this);
                                                    choicePopup.showAtLocation((View) NoteActivity.this.findViewById(R.id.frame_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                                    choicePopup.setBottonChoiceClickListener(new BottonChoicePopwindw.BottonChoiceClickListener() {
                                                        @Override
                                                        public void BottonChoiceClick(boolean discomfort, boolean abuse, boolean obscene, boolean politics, boolean ads, boolean other) {
                                                            // Both values are rebuilt from scratch on each
                                                            // choice. Example: discomfort and ads give
                                                            // reasonFlag 1 + 8 = 9. When discomfort is not
                                                            // chosen, the reason string starts with a comma, so
                                                            // politics alone gives a leading comma and flag 2.
                                                            reportReason = "";
                                                            reasonFlag = 0;
                                                            if (discomfort) {
                                                                reportReason = "引起不适";
                                                                reasonFlag = 1;
                                                            }
                                                            if (politics) {
                                                                reportReason = reportReason + "," + "政治反动";
                                                                reasonFlag += 2;
                                                            }
                                                            if (abuse) {
                                                                reportReason = reportReason + "," + "语言恶意攻击";
                                                                reasonFlag += 4;
                                                            }
                                                            if (ads) {
                                                                reportReason = reportReason + "," + "广告传销";
                                                                reasonFlag += 8;
                                                            }
                                                            if (obscene) {
                                                                reportReason = reportReason + "," + "淫秽色情";
                                                                reasonFlag += 16;
                                                            }
                                                            if (other) {
                                                                reportReason = reportReason + "," + "其他";
                                                                reasonFlag += 32;
                                                            }
                                                            feedback();
                                                        }

                                                    });

                                                }

                                            }).show();
                        }

                    } else {
                        startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                    }
                } else {
                    startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                }
                break;
            case R.id.img_share:
                currentUser = SPUtils.getObject(NoteActivity.this, "user", User.class);
                if (currentUser != null) {
                    if (currentUser.isLogin()) {
                        // Nothing to share until a detail has loaded.
                        if (noteDetails == null) {
                            break;
                        }
                        if (currentUser.getId() != null) {
                            sharePopWindow = new SharePopWindow(NoteActivity.this, shareUrlPrefix + noteId, "来自Neets的分享", noteDetails.getContent(), currentUser.getAvter(), null, "1");
                            sharePopWindow.setOnCompleteListener(new SharePopWindow.onCompleteListener() {
                                @Override
                                public void onComplete() {
                                    NoteActivity.this.recordShare();
                                }
                            });
                            sharePopWindow.showAtLocation((View) NoteActivity.this.findViewById(R.id.frame_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                        }
                    } else {
                        startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                    }
                } else {
                    startActivityForResult(new Intent(NoteActivity.this, LoginActivity.class), 1001);
                }
                break;

        }
    }

    /**
     * Deletes the note on the server. On success it sets result code 103 with the position, posts
     * DeteleNote and MyDeteleNote so other screens can drop the item, and finishes. A failure is
     * only logged, and a non-success reply leaves the screen open with no message.
     */
    private void deleteNote() {
        String url = "http://app.community.example/api/community/note/" + noteId;
        NetClient.getNetClient().CallFormBody(url, null, Mode.DELETE, new MyCallBack() {
            @Override
            public void onFailure(int code) {
                NoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(logTag, "onFailure: 哈哈哈");
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                NoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject(response);
                        Log.i(logTag, "run: 删除" + response);
                        boolean isSuccess = "操作成功".equals(jsonObject.getString("message")) ? true : false;
                        // 发送删除成功的消息
                        if (isSuccess) {
                            setResult(deleteResultCode,getIntent().putExtra("position",position));
                            EventBus.getDefault().post(new DeteleNote(true, position));
                            EventBus.getDefault().post(new MyDeteleNote(true,position));
                            Toast.makeText(NoteActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            NoteActivity.this.finish();
                        }
                    }
                });

            }
        });

    }

    // 发送评论等
    private void sendComment() {
        // Only a completely empty box is rejected; whitespace-only text is sent. The body has the
        // text and an empty imageUrls list, since photos go through the release screen instead.
        if (commentEdit.getText().toString().equals("")) {
            Toast.makeText(this, "内容不能为空哟!", Toast.LENGTH_SHORT).show();
        } else {
            Log.i(logTag, "comment:is=====" + isReplying);
            final CustomProgressDialog progressDialog = CustomProgressDialog.show(NoteActivity.this, "", true, null);
            String url = "http://app.community.example/api/community/note/" + noteId + "/comment";
            CommentBean commentBean = new CommentBean();
            final JSONObject commentsJson = new JSONObject();
            Log.i(logTag, "comment: url===" + url);
            ArrayList<Object> imageList = new ArrayList<>();
            commentsJson.put("content", commentEdit.getText().toString());
            commentsJson.put("imageUrls", imageList);
            Log.i(logTag, "json===: " + commentsJson.toJSONString());
            NetClient.getNetClient().CallFormBodyPostBean(url, commentsJson.toJSONString(), Mode.POST, new MyCallBack() {
                @Override
                public void onFailure(int code) {
                    Log.i("TAG", "onFailure: " + code);
                    NoteActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onResponse(final String response) {
                    Log.i("TAG", "onResponse: " + response);
                    NoteActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any body that contains "extension" is treated as an error: its
                            // message is shown and the box is cleared.
                            if (response.indexOf("extension") != -1) {
                                progressDialog.dismiss();
                                JSONObject jsonObject = JSON.parseObject(response);
                                JSONObject json = jsonObject.getJSONObject("extension");
                                String data = json.getString("message");
                                Toast.makeText(NoteActivity.this, data, Toast.LENGTH_SHORT).show();
                                commentEdit.setText("");
                                // 隐藏软键盘
                                InputMethodManager imm = (InputMethodManager) NoteActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(NoteActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                            } else {
                                JSONObject jsonObject = JSON.parseObject(response);
                                boolean isSuccess = "操作成功".equals(jsonObject.getString("message")) ? true : false;
                                // 评论成功
                                if (isSuccess) {
                                    commentEdit.setText("");
                                    Toast.makeText(NoteActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                                    // 隐藏软键盘
                                    InputMethodManager imm = (InputMethodManager) NoteActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(NoteActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                                    updata();
                                    progressDialog.dismiss();
                                    Log.i(logTag, "run: 评论成功----");
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(NoteActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    // 举报
    public void feedback() {
        // Posts a report for this note with feedbackType 0 and the reason bits and labels built by
        // the report popup.
        String url = "http://app.community.example/api/community/feedback";
        HashMap<Object, Object> map = new HashMap<>();
        map.put("resourceId", noteId);
        map.put("feedbackType", 0);
        map.put("reasonFlag", reasonFlag);
        map.put("reason", reportReason);
        NetClient.getNetClient().CallFormBodyPost(url, map, new MyCallBack() {
            @Override
            public void onFailure(int code) {

            }

            // The body is parsed on the callback thread; only the toasts and the reset of the
            // report fields are posted to the main thread.
            @Override
            public void onResponse(final String body) {
                JSONObject jsonObject = JSONObject.parseObject(body);
                boolean isSuccess = "操作成功".equals(jsonObject.getString("message")) ? true : false;
                if (isSuccess) {
                    NoteActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NoteActivity.this, "举报成功", Toast.LENGTH_LONG).show();
                            // The report fields are reset only when the popup exists. The popup
                            // callback rebuilds both fields before each report anyway.
                            if (choicePopup != null) {
                                choicePopup.dismiss();
                                reasonFlag = 0;
                                reportReason = "";
                            }
                        }
                    });
                } else {
                    NoteActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NoteActivity.this, "当前网络不稳定", Toast.LENGTH_LONG).show();
                            reasonFlag = 0;
                            reportReason = "";
                        }
                    });
                }

            }
        });
    }

    /**
     * True while the comment box targets an existing comment. It is set by the adapter reply
     * callbacks and cleared by scrolling, tapping the box, the back key and sending.
     */
    private boolean isReplying = false;
    /**
     * One-shot request to keep the camera/album bar hidden the next time the keyboard opens;
     * onLayoutChange clears it.
     */
    private boolean hideBottomPending = false;
    /**
     * Request code for the full-thread screen; a result of 130 triggers a refresh.
     */
    private int commentRequestCode = 120;
    private int screenHeight = 0;
    /**
     * With a threshold of 0, any change in the bottom edge in either direction counts as the
     * keyboard opening or closing.
     */
    private int keyboardThreshold = 0;

    /**
     * Registered on the root frame in onResume. A shrinking bottom edge means the keyboard opened:
     * the camera/album bar is shown only for a top-level comment, unless hideBottomPending asks
     * for it to stay hidden. A growing bottom edge means the keyboard closed: the bar is hidden
     * and the hint and cursor are reset. Example: bottom 1800 to 1100 is a shrink of 700, so it
     * counts as opening.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 软键盘弹出或收起时切换底部栏
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardThreshold) {
            if (!isReplying) {
                replyLayout.setVisibility(View.VISIBLE);
            } else {
                replyLayout.setVisibility(View.GONE);
            }
            if (hideBottomPending) {
                replyLayout.setVisibility(View.GONE);
                bottomLayout.requestLayout();

            }
            hideBottomPending = false;
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold) {
            replyLayout.setVisibility(View.GONE);
            bottomLayout.requestLayout();
            commentEdit.setHint("#写评论");
            commentEdit.setCursorVisible(false);
        }
    }

    // 回复评论
    private String pendingText = "";
    private NoteDetailsBean.CommentsBean selectedComment;
    private NoteDetailsBean.CommentsBean.SubCommentsInfo selectedSubComment;
    /**
     * Adapter position of the comment chosen for a reply.
     */
    private int selectedIndex;
    /**
     * Index of this note in the list that launched the screen; it is 0 unless the launch extra
     * supplied one.
     */
    private int position;

    /**
     * Posts the box text as a reply to replyCommentId. On success, if a comment and a sub-comment
     * were selected, the reply is inserted into that comment's sub-list locally; otherwise the
     * comments are reloaded with updata().
     */
    public void reply() {
        final CustomProgressDialog progressDialog = CustomProgressDialog.show(NoteActivity.this, "", true, null);
        String url = "http://app.community.example/api/community/comment/" + noteId + "/" + replyCommentId + "/reply";
        Log.i(logTag, "reply: " + url);
        //传递BODY参数
        JSONObject noteDetailsJson = new JSONObject();
        noteDetailsJson.put("content", commentEdit.getText().toString());
        // 回复接口
        NetClient.getNetClient().CallFormBodyPostBean(url, noteDetailsJson.toJSONString(), Mode.POST, new MyCallBack() {
            @Override
            public void onFailure(int code) {

                Log.i(logTag, "onFailure: " + code);
                NoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });

            }

            @Override
            public void onResponse(final String body) {
                Log.i(logTag, "onResponse: " + body);
                NoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (body.indexOf("extension") != -1) {
                            JSONObject jsonObject = JSON.parseObject(body);
                            JSONObject json = jsonObject.getJSONObject("extension");
                            String data = json.getString("message");
                            Toast.makeText(NoteActivity.this, data, Toast.LENGTH_LONG).show();
                        } else {
                            JSONObject jsonObject = JSON.parseObject(body);
                            boolean isSuccess = "操作成功".equals(jsonObject.getString("message")) ? true : false;
                            if (isSuccess) {
                                // The text is read before the box is cleared, so the local reply
                                // shows what was sent.
                                String replyContent = commentEdit.getText().toString();
                                commentEdit.setText("");
                                isReplying = false;
                                Toast.makeText(NoteActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                                // 隐藏软键盘
                                InputMethodManager imm = (InputMethodManager) NoteActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(NoteActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                                NoteDetailsBean.CommentsBean.SubCommentsInfo subCommentsInfo = new NoteDetailsBean.CommentsBean.SubCommentsInfo();
                                if (selectedComment != null && selectedSubComment != null) {
                                    Log.i(logTag, "run: commentsBean==" + selectedComment.getReplyName());
                                    subCommentsInfo.setContent(replyContent);
                                    subCommentsInfo.setReplyName(currentUser.getNickName());
                                    subCommentsInfo.setRepliedName(selectedSubComment.getReplyName());
                                    Log.i(logTag, "run: setRepliedName==hahah" + selectedSubComment.getReplyName());
                                    subCommentsInfo.setReplyId(currentUser.getId());
                                    subCommentsInfo.setRepliedId(selectedSubComment.getRepliedId());
                                    if (!TextUtils.isEmpty(replyCommentId)) {
                                        // The local reply's id is the target id plus one; for
                                        // example "57" gives "58". replyCommentId must be numeric
                                        // for this to work.
                                        subCommentsInfo.setId((Integer.parseInt(replyCommentId) + 1) + "");
                                    }
                                    List<NoteDetailsBean.CommentsBean.SubCommentsInfo> subCommentsList = selectedComment.getSubComments();

                                    boolean hasLoadMoreItem = false;
                                    if (subCommentsList.size() > 0) {
                                        NoteDetailsBean.CommentsBean.SubCommentsInfo last = subCommentsList.get(subCommentsList.size() - 1);
                                        if (last != null && last.getId() != null) {
                                            hasLoadMoreItem = true;
                                        }
                                    }

                                    // A new reply goes at the end when the list has exactly one
                                    // entry or when the last entry has an id. When the last entry
                                    // has no id, it is kept last: for [A(id 5), B(no id)] the
                                    // reply is inserted at index 1, giving [A, reply, B].
                                    if (subCommentsList.size() == 1 || hasLoadMoreItem) {
                                        subCommentsList.add(subCommentsInfo);
                                        commentsAdapter.getSubCommentsAdapter().setSubComments(subCommentsList);
                                        commentsAdapter.getSubCommentsAdapter().notifyDataSetChanged();
                                    } else {
                                        subCommentsList.add(subCommentsList.size() - 1, subCommentsInfo);
                                        selectedComment.setSubComments(subCommentsList);
                                        commentsAdapter.notifyDataSetChanged();
                                        commentsAdapter.getSubCommentsAdapter().notifyDataSetChanged();
                                        selectedComment = null;
                                        selectedSubComment = null;
                                    }
                                } else {
                                    updata();
                                }

                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Header WebView showing the note images; it is detached, destroyed and set to null in
     * onDestroy.
     */
    private WebView webView;

    @Override
    protected void onResume() {
        super.onResume();
        WXEntryActivity.setShareListener(this);
        // 布局添加布局变化监听
        frameLayout.addOnLayoutChangeListener(this);
    }

    private String capturedImagePath;
    private String cameraDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/camera/";

    // 打开相机
    public void openCamera() {
        // Creates the camera folder when external storage is mounted, then asks a camera app to
        // write a JPEG named by the yyyyMMddHHmmss timestamp there. The path is kept in
        // capturedImagePath for onActivityResult, which receives the photo under request code 0.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(cameraDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        if (cameraDir != null && !"".equals(cameraDir)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // 时间格式化的格式
            String fileName = sdf.format(new Date()) + ".jpg";
            File imageFile = new File(cameraDir, fileName);
            // Android 7.0 及以上需通过 FileProvider 获取 Uri
            Uri imageUserUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(getApplicationContext(), "com.zhihu.matisse.sample.fileprovider", imageFile)
                    : Uri.fromFile(imageFile);
            capturedImagePath = cameraDir + fileName;
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUserUri);
            startActivityForResult(intentFromCapture, 0);
        } else {
            System.out.println("无法保存照片，请检查SD卡是否挂载");
        }
    }

    /**
     * The Tencent SDK receives every result first. A photo taken under request code 0 is reduced
     * with ImageUtils.imageZoom, saved under a new millisecond-named file and opened in the
     * release screen with the note id and the typed text. The later branches reload the detail or
     * force a refresh for the comment screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回调不要忘记
        Tencent.onActivityResultData(requestCode, resultCode, data, NoteActivity.this);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (StringUtil.isNotEmpty(capturedImagePath)) {
                // 需要进行压缩
                Log.i(logTag, "onActivityResult: " + capturedImagePath);
                Bitmap bitmap = getBitmap(capturedImagePath);
                bitmap = ImageUtils.imageZoom(bitmap, 210.0);
                String fileName = System.currentTimeMillis() + ".jpg";
                // The reduced copy goes to a new file, and capturedImagePath now points at that
                // copy, not at the original photo.
                capturedImagePath = cameraDir + fileName;
                saveImage(bitmap, capturedImagePath);
                // 跳转到上传界面
                if (bitmap == null) {
                    // hideBottomPending is set on both branches, so the camera/album bar stays
                    // hidden the next time the keyboard opens.
                    hideBottomPending = true;
                } else {
                    Intent intent = new Intent(this, ReleaseNoteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("imagePath", capturedImagePath);
                    bundle.putString("noteId", noteId);
                    bundle.putString("content",commentEdit.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    commentEdit.setText("");
                    hideBottomPending = true;
                }
            }
        } else if (requestCode == 10100) {
            // Only these result codes under request code 10100 are forwarded to
            // Tencent.handleResultData.
            if (resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, NoteActivity.this);

            }
        } else if(requestCode == COMMENT_FLG && resultCode == RESULT_COMMENT_FLG){
            pageNo = 1;
            isLoadingMore = false;
            loadNoteDetail();
        }else if(requestCode == commentRequestCode && resultCode ==130){
            // Forcing the list's pull-to-refresh runs onRefresh, which reloads the detail from
            // page 1.
            recyclerView.forceToRefresh();
           wrapperAdapter.notifyDataSetChanged();
        }
    }

    // 保存图片
    public static boolean saveImage(Bitmap bitmap, String path) {
        // Writes the bitmap as JPEG at quality 100, overwriting any file at path. It returns true
        // only after the stream is flushed and closed; any exception, including one from a null
        // bitmap, is caught and gives false.
        boolean flag = false;
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(path, false));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return flag;
    }

    // 获取图片
    public static Bitmap getBitmap(String imagePath) {
        // Decodes the file at imagePath. A missing file is first created empty, so the decode then
        // yields null; the result is also null when the file cannot be opened or decoded.
        Bitmap bmp = null;
        FileInputStream fis = null;
        try {
            File file = new File(imagePath);
            if (!file.exists()) {
                boolean isSuccess = false;
                try {
                    isSuccess = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("---创建文件结果----" + isSuccess);
            }
            fis = new FileInputStream(file);
            bmp = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    /**
     * Drops this subscriber and the share listener. The WebView is removed from its parent before
     * destroy() and the field is cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WXEntryActivity.clearShareListener(this);
        if (webView != null) {
            webView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onComplete(Object o) {
        recordShare();
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {

    }

    // 返回键回退的时候的处理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the back key is released, the reply target and the pending bar-hiding request are
        // cleared and the hint is reset. The event still goes to super, so normal back handling
        // continues.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            hideBottomPending = false;
            isReplying = false;
            selectedComment = null;
            selectedSubComment = null;
            commentEdit.setHint("#写评论");
        }
        return super.dispatchKeyEvent(event);
    }

    // 发布后重新加载详情
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRelease(Release release) {
        // After a new post is released, everything is reset to page 1 and reloaded. comments is
        // cleared here, so the later bind starts from an empty list even if isLoadingMore is still
        // true.
        if (release.isIsrelease()) {
            Log.i(logTag, "getRelease: ------");
            pageNo = 1;
            comments.clear();
            commentsAdapter.notifyDataSetChanged();
            noteDetails = null;
            loadNoteDetail();
        }
    }

    // 分享事件的监听
    @Override
    public void ShareListener(String errorName) {

        // Shows the message passed from the share result and counts a share in any case.
        Toast.makeText(this, errorName, Toast.LENGTH_SHORT).show();

        recordShare();
    }

    /**
     * The share popup needs intents delivered to this activity to finish its share flow.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (sharePopWindow != null) {
            sharePopWindow.setResultCallback(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissions(grantResults);
    }

    private void handlePermissions(int[] grantResults) { //参数代表我们的授权结果
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
        }
    }

    /**
     * Reloads page 1 with a page size of 100 and replaces the whole comment list, so only the
     * first hundred comments are shown afterwards; pageNo is left as it was. An "extension" reply
     * shows the empty layout, as in loadNoteDetail, and a failure is ignored.
     */
    public void updata() {
        String urls = "http://app.community.example/api/community/note/" + noteId+ "?pageNo=1&pageSize=100";
        Log.i(logTag, "initData: url===" + urls);
        NetClient.getNetClient().CallFormBody(urls, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onResponse(final String response) {
                Log.i(logTag, "onResponse: ." + response);
                NoteActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getJSONObject("extension") != null) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            JSONObject json = jsonObject.getJSONObject("extension");
                            String data = json.getString("message");
                            recyclerView.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            emptyInfoView.setText(data);
                        } else {
                            NoteDetailsBean noteDetailsBean = JSONObject.parseObject(response, NoteDetailsBean.class);
                            List<NoteDetailsBean.CommentsBean> data = noteDetailsBean.getComments();
                            comments.clear();
                            comments.addAll(data);
                            if (commentsAdapter != null) {
                                commentsAdapter.notifyDataSetChanged();
                                wrapperAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

            }
        });
    }


    // 点击图片打开大图
    private List<String> imageUrls = new ArrayList<>();

    // 提供给网页调用的接口
    public class JsInterface {

        /**
         * Called from the bundled page under the name "load". It returns JSON with an "image"
         * array of the note's image URLs, which is empty when no detail has loaded, and it also
         * refills imageUrls for the viewer.
         */
        @JavascriptInterface
        public String disply() {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            JSONArray imagesArr = new JSONArray();
            try {
                if (noteDetails != null) {
                    List<NoteDetailsBean.ImageListBean> imageListBeanList = noteDetails.getImageList();
                    imageUrls.clear();
                    for (NoteDetailsBean.ImageListBean imageListBean : imageListBeanList) {
                        imagesArr.put(imageListBean.getImageUrl());
                        imageUrls.add(imageListBean.getImageUrl());
                    }
                }
                //图片插入到展示列表中
                jsonObject.put("image", imagesArr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * Also called from JavaScript, which does not run on the main thread, so the viewer is
         * opened through runOnUiThread. A non-empty position string is parsed as the start index,
         * otherwise the viewer starts at 0; saving a loaded image puts it in the gallery.
         */
        @JavascriptInterface
        public void showBigImg(final String url, final String position) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Keeps the camera/album bar hidden the next time the keyboard opens.
                    hideBottomPending = true;
                    initImageLoader();
                    final ImagPagerUtil imagPagerUtil = new ImagPagerUtil(NoteActivity.this, imageUrls);
                    if (StringUtil.isNotEmpty(position)) {
                        imagPagerUtil.setPosition(Integer.valueOf(position));
                    } else {
                        imagPagerUtil.setPosition(0);
                    }
                    imagPagerUtil.setContentText("");
                    imagPagerUtil.show();
                    //设置保存图片
                    imagPagerUtil.setBitmapLoadedImage(new ImagPagerUtil.BitmapLoadedImage() {
                        @Override
                        public void loadedImage(final Bitmap bitmap) {
                            imagPagerUtil.setConserveListener(new ImagPagerUtil.ConserveListener() {
                                @Override
                                public void ConserveClick() {
                                    if (ImgUtils.saveImageToGallery(NoteActivity.this, bitmap)) {
                                        Toast.makeText(NoteActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
                }

            });
        }
    }

        //初始化ImageLoader
        public void initImageLoader () {
            // Sets up the global ImageLoader once, guarded by the stored configuration: lower
            // thread priority, one cached size per image in memory, MD5 disk-cache file names and
            // a last-in, first-out task order.
            if (imageLoaderConfig == null) {
                imageLoaderConfig = new ImageLoaderConfiguration.Builder(this)
                        .threadPriority(Thread.NORM_PRIORITY - 2)
                        .denyCacheImageMultipleSizesInMemory()
                        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        .tasksProcessingOrder(QueueProcessingType.LIFO)
                        .writeDebugLogs() // Remove for release app
                        .build();
                ImageLoader.getInstance().init(imageLoaderConfig);
            }

        }
        private ImageLoaderConfiguration imageLoaderConfig;

        /**
         * Nested callback interface. The field below is typed as NoteImgViewAdapter's interface of
         * the same name, not this one.
         */
        public interface isHeadListenet
        {
            void isHead();
        }
        public NoteImgViewAdapter.isHeadListenet isHeadListenet;

        public void setIsHeadListenet(NoteImgViewAdapter.isHeadListenet isHeadListenet) {
            this.isHeadListenet = isHeadListenet;
        }

    // 登录的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginSuccess(LoginSuccessEvent event) {
        // After a successful login the list is force-refreshed, which reloads the detail from page
        // 1.
        if(event.isLoginSuccess()){
            recyclerView.forceToRefresh();
            wrapperAdapter.notifyDataSetChanged();

        }
    }

    // 刷新的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSuccess(Refresh refresh) {
        // Another screen can ask for a reload by posting a Refresh event with the refresh flag
        // set; a null or unset event is ignored.
        if(refresh !=null && refresh.isRefresh()){
            recyclerView.forceToRefresh();
            wrapperAdapter.notifyDataSetChanged();

        }
    }
}
