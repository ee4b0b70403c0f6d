/*
 * Shows one main comment of a community note with its replies below it, loaded page by page, and
 * lets the user like, delete or report the main comment and post a comment or a reply. onCreate
 * reads noteId and commentId from the Intent, builds the list and its header in initViews, then
 * loadComments fetches the first page and bindData fills the header from mainComment and hands
 * sumCommentsList to the adapter. Load-more goes through DataLoad, which appends to that same
 * list, while updata refetches up to 100 items after a successful post. The replyTarget field
 * decides whether the send button calls sendReply or sendComment, and the network callbacks switch
 * to the UI thread with runOnUiThread before they touch views.
 */
package com.velvenia.neets.activity.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.activity.personal.OthersInfoAcitviy;
import com.velvenia.neets.activity.personal.PersonalActivity;
import com.velvenia.neets.adapter.CommentAllAdapter;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.communitybean.CommentAllBean;
import com.velvenia.neets.model.communitybean.CommentNewAllBean;
import com.velvenia.neets.model.communitybean.Refresh;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StatusBarUtil2;
import com.velvenia.neets.views.ActionSheetDialog;
import com.velvenia.neets.views.BottonChoicePopwindw;
import com.velvenia.neets.views.CustomView.CircleImageView;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener only for the back button. Every other click is handled by an
 * anonymous listener set up in initViews.
 */
public class CommentAllActivity extends AppCompatActivity implements View.OnClickListener {
    private LRecyclerView recyclerView;
    private RelativeLayout backLayout,likeLayout,shareLayout,likeButtonLayout,releaseLayout;
    private TextView likeCountText,contentText,timeText;
    private ImageView likeIcon;
    private EditText inputEdit;
    private RelativeLayout bottomLayout;
    private CircleImageView avatarImage;
    private TextView nameText;
    private RelativeLayout userInfoLayout;
    private View headerView;

    private CommentAllAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;

    /**
     * The page number starts at 1. onRefresh resets it to 1, onLoadMore increments it before
     * calling DataLoad, and a failed DataLoad decrements it again so that the same page is
     * requested on the next attempt.
     */
    private int page = 1;
    /**
     * Sent as pageSize with each paged request and also passed to refreshComplete, so the list
     * widget and the server use the same page size.
     */
    private int pageSize = 10;
    /**
     * Both ids come from Intent extras and are concatenated into every endpoint path. If an extra
     * is absent, Java string concatenation puts the text "null" into the URL.
     */
    private String noteId,commentId;
    private String logTag = "ht-------";
    /**
     * Holds the last response parsed by loadComments or updata. The header's profile click handler
     * reads the main comment's author from it.
     */
    private CommentAllBean commentBean;
    /**
     * Id of the main comment's author, set in bindData. The more-options handler compares it with
     * the logged-in user's id to offer either delete or report.
     */
    private String replyUserId = "";

    /**
     * Comma-joined report reasons built by the report popup callback and sent by feedback. It is
     * reset after a response that carries a success or non-success message.
     */
    private String feedbackReason = "";
    private BottonChoicePopwindw feedbackPopup;
    /**
     * Bit mask of the chosen report reasons, built alongside feedbackReason. Each reason adds its
     * own power of two, so any combination gives a distinct sum.
     */
    private int feedbackFlag = 0;
    /**
     * Total count of replies from the server, taken in bindData only when a main comment is
     * present. It is compared with the size of sumCommentsList to stop load-more.
     */
    private int totalComments;
    //用户是否在评论（而非回复）
    private boolean commentMode = true;
    /**
     * Read once in onCreate from SPUtils and may be null when no user is stored. Only the header's
     * profile click uses it. The other handlers read the stored user again on each click.
     */
    private User currentUser;

    /**
     * The single list shared by bindData, updata and DataLoad. The first two clear and refill it,
     * DataLoad appends to it, and the whole list is passed to adapter.addData.
     */
    private ArrayList<CommentAllBean.SumCommentsBean> sumCommentsList = new ArrayList<>();
    /**
     * Result code given to setResult when leaving through the back button or on key events other
     * than a back-key release.
     */
    private int resultCode = 130;
    /**
     * When not null, the next send posts a reply to this item instead of a comment. The adapter's
     * reply listener sets it. sendReply, any scroll state change and a back-key release clear it.
     */
    private CommentAllBean.SumCommentsBean replyTarget;
    /**
     * The comment shown in the header. The like handlers change its liked flag and likeCount in
     * place after the server confirms, then redraw through bindData.
     */
    private CommentAllBean.MainCommentBean mainComment;
    /**
     * Kept separately from replyTarget because sendReply clears replyTarget before it builds the
     * request. This id is what ends up in the reply URL.
     */
    private int replyCommentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews must run before loadComments, because the response path calls bindData, which
        // writes into header views and the adapter that initViews creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_all_activity);
        // Keeps the soft keyboard hidden when the screen opens, even though the input field is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        StatusBarUtil2.myStatusBar(this);
        commentId = getIntent().getStringExtra("commentId");
        noteId = getIntent().getStringExtra("noteId");

        Log.i(logTag, "commentId: "+commentId);
        Log.i(logTag, "noteId: "+noteId);
        //获取用户信息
        currentUser = SPUtils.getObject(this,"user",User.class);
        initViews();
        loadComments();
    }

    //加载评论
    private void loadComments() {
        // Requests page `page` of the spread endpoint for this note and comment. For example, page
        // 1 with pageSize 10 appends "?pageNo=1&pageSize=10". The response holds both the main
        // comment and a list of replies.
        String url = "http://app.community.example/api/community/note/comment/spread/"+noteId+"/"+commentId+"?pageNo="+page+"&pageSize="+pageSize;
        Log.i(logTag, "initData: url==="+url);
        // This is a GET request with no body. The callback is wrapped in runOnUiThread because the
        // code treats it as possibly running off the main thread.
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onResponse(final String string) {
                Log.i(logTag, "onResponse: ."+string);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The parse replaces commentBean as a whole, and the list is cleared
                            // here and again in bindData, so a refresh shows only the first page's
                            // replies.
                            sumCommentsList.clear();
                            commentBean = JSONObject.parseObject(string, CommentAllBean.class);
                            bindData();
                        }
                    });
            }
            @Override
            public void onFailure(int ecode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure, refreshComplete still has to be called so that the
                        // pull-to-refresh spinner stops even though no data arrived.
                        recyclerView.refreshComplete(pageSize);
                        Toast.makeText(CommentAllActivity.this,"当前网络不稳定",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Redraws the header from mainComment and rebuilds sumCommentsList from commentBean's
     * sumComments only. It runs after loadComments and again after a like or unlike succeeds. When
     * mainComment is null, the header keeps whatever it showed before, but the list is still
     * bound.
     */
    private void bindData() {
        sumCommentsList.clear();
        mainComment = commentBean.getMainComment();
        //判断mainComment是否存在，存在的话就显示出来
        if(mainComment!=null){

            String avter = mainComment.getAvter();
            String replyName = mainComment.getReplyName();

            //获取评论总数
            totalComments = commentBean.getTotal();
            //获取发表该评论人的id
            replyUserId = mainComment.getReplyId();

            nameText.setText(replyName);
            // A null avatar URL falls back to the bundled default logo, so the view never keeps a
            // stale image from an earlier load.
            if(avter!=null){
                Glide.with(this).load(avter).into(avatarImage);
            }else {

                Glide.with(this).load(getResources().getDrawable(R.mipmap.mine_info_defaultlogo)).into(avatarImage);
            }

            // Only the value 0 counts as not liked. Any other value of liked shows the filled
            // icon.
            if(mainComment.getLiked()==0){  //没有点过赞
                likeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_like_new));
            }else { //点过赞
                likeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_liked_new));
            }

            // Concatenating with "" turns the int into a String. Passing a bare int to setText
            // would treat it as a string resource id.
            likeCountText.setText(""+mainComment.getLikeCount());

            // A dataValid of "0" marks the comment as removed. It then shows a grey 16sp
            // placeholder instead of the content. Any other value shows the content in dark 14sp
            // text.
            if (mainComment.getDataValid().equals("0")){//0代表无效
                contentText.setText("该条评论已经删除");
                contentText.setTextColor(Color.parseColor("#999999"));
                contentText.setTextSize(16);
            }else {
                contentText.setText(""+mainComment.getContent());
                contentText.setTextColor(Color.parseColor("#111111"));
                contentText.setTextSize(14);
            }


            timeText.setText(""+mainComment.getCommentTime());
        }

        List<CommentAllBean.SumCommentsBean> sumComments = commentBean.getSumComments();

        if (sumComments != null) {
            sumCommentsList.addAll(sumComments);
        }
        if (mainComment!=null){
            String repyname = mainComment.getReplyName();
            // Gives the adapter the main comment's note id and author name before the list is
            // handed over.
            adapter.addNoteiID(""+commentBean.getMainComment().getNoteId(),repyname);
        }
        adapter.addData(sumCommentsList);
        // Ends whichever refresh or load-more indicator is currently running.
        recyclerView.refreshComplete(pageSize);

        // Load-more stops only when the list size exactly equals the total. For example, with a
        // total of 23 and pageSize 10, the sizes go 10, 20, 23, and setNoMore is called at 23.
        if(sumCommentsList.size()==totalComments){
            recyclerView.setNoMore(true);
        }
    }
//初始化控件
    private void initViews() {
        recyclerView = findViewById(R.id.mRecyclerView);
        bottomLayout = findViewById(R.id.bottom_layout);
        releaseLayout =  findViewById(R.id.tv_release);
        // Send button handler. It reads the stored user again on each tap. A missing or logged-out
        // user is sent to LoginActivity with request code 1001. A logged-in user sets result 501
        // and then replies if replyTarget is set, or otherwise comments on the main comment.
        releaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = SPUtils.getObject(CommentAllActivity.this, "user", User.class);
                if (user != null) {
                    if (user.isLogin()) {
                        setResult(501);
                        if (replyTarget != null) {
                            // The hint goes back to the comment prompt before sendReply clears
                            // replyTarget, so the input looks ready for a plain comment
                            // afterwards.
                            inputEdit.setHint("写评论...");
                            sendReply();
                        }else {
                            sendComment();
                        }
                    }else{
                        startActivityForResult(new Intent(CommentAllActivity.this,LoginActivity.class),1001);
                    }
                }else{
                    startActivityForResult(new Intent(CommentAllActivity.this,LoginActivity.class),1001);
                }
            }
        });
        inputEdit = findViewById(R.id.ed_pl);

        // The list is vertical and not reversed, so the header sits at the top above the replies.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        backLayout = findViewById(R.id.img_back);
        backLayout.setOnClickListener(this);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);

        //区隔线
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.delive_height_home)
                .setColorResource(R.color.line_home)
                .build();

        recyclerView.addItemDecoration(divider);
        // The three colours and the three hints belong to the footer's loading, end-of-list and
        // error states, in that order.
        recyclerView.setFooterViewColor(R.color.userinfo_edit_tip_normal, R.color.userinfo_edit_tip_normal, android.R.color.white);
        recyclerView.setFooterViewHint("拼命加载中", "到底了,没有更多数据了", "网络不给力啊，点击再试一次吧");
        recyclerView.setLoadingMoreProgressStyle(23);
        recyclerView.setRefreshProgressStyle(23);
//主评论头部
        headerView = getLayoutInflater().inflate(R.layout.note_commentall_header, (ViewGroup) findViewById(android.R.id.content), false);
        avatarImage = headerView.findViewById(R.id.userImageView);
        nameText = headerView.findViewById(R.id.tv_name);
        likeLayout = headerView.findViewById(R.id.img_like);
        shareLayout = headerView.findViewById(R.id.img_fx);
        timeText = headerView.findViewById(R.id.tv_time);
        likeButtonLayout = headerView.findViewById(R.id.re_like);
        likeIcon = headerView.findViewById(R.id.img_like_like);
        userInfoLayout = headerView.findViewById(R.id.relative_ueserinfo);
        //点击进入用户的个人信息界面
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until the first response has set commentBean. If the main
                // comment's author id equals the logged-in user's id, PersonalActivity opens.
                // Otherwise OthersInfoAcitviy opens with updateUserId, avter and updateUserName in
                // a Bundle. With no stored user, it always takes the second path.
                if (commentBean!=null){
                    if (currentUser!=null){
                        if (commentBean.getMainComment()!=null&&commentBean.getMainComment().getReplyId()
                                .equals(currentUser.getId())){
                            Intent intent = new Intent(CommentAllActivity.this,PersonalActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(CommentAllActivity.this,OthersInfoAcitviy.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("updateUserId",commentBean.getMainComment().getReplyId());
                            bundle.putString("avter",commentBean.getMainComment().getAvter());
                            bundle.putString("updateUserName",commentBean.getMainComment().getReplyName());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(CommentAllActivity.this,OthersInfoAcitviy.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("updateUserId",commentBean.getMainComment().getReplyId());
                        bundle.putString("avter",commentBean.getMainComment().getAvter());
                        bundle.putString("updateUserName",commentBean.getMainComment().getReplyName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

        //  点赞按钮的点击事件
        likeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the main comment has loaded are ignored.
                if(mainComment==null){
                    return;
                }
                // The icon changes at once, but the count and the liked flag change only after the
                // server confirms in likeComment or cancelLike, which then redraw through
                // bindData.
                if(mainComment.getLiked()==0){//判断主评论是否点过赞，0，没有点过，1，点过
                    likeComment();
                    likeIcon.startAnimation(AnimationUtils.loadAnimation(CommentAllActivity.this,
                            R.anim.scale));
                    likeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_liked_new));
                }else { //点过赞
                    cancelLike();
                    likeIcon.startAnimation(AnimationUtils.loadAnimation(CommentAllActivity.this,
                            R.anim.scale));
                    likeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_like_new));
                }
            }
        });

        //实现举报与删除功能
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // More-options handler. The author of the main comment gets a sheet with a single
                // delete item. Any other logged-in user gets a report item. A missing or
                // logged-out user goes to LoginActivity with request code 1001.
                User user = SPUtils.getObject(CommentAllActivity.this,"user",User.class);
                if (user!=null){
                    if (user.isLogin()){
                        Log.i(logTag, "onClick: 我的id"+user.getId());
                        //删除评论
                        if (user.getId().equals(replyUserId)){
                            new ActionSheetDialog(CommentAllActivity.this).builder()
                                    .setTitle(null)
                                    .setCancelable(true)
                                    .setCanceledOnTouchOutside(true)
                                    .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    deleteComment();
                                                }
                                            }).show();
                        }else {//举报评论
                            new ActionSheetDialog(CommentAllActivity.this).builder()
                                    .setTitle(null)
                                    .setCancelable(true)
                                    .setCanceledOnTouchOutside(true)
                                    .addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    // The report popup is anchored at the bottom centre
                                                    // of frame_layout. Its choice callback builds the
                                                    // reason and flag and then calls feedback.
                                                    feedbackPopup = new BottonChoicePopwindw(CommentAllActivity.this);
                                                    feedbackPopup.showAtLocation((View) findViewById(R.id.frame_layout),
                                                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                                                    feedbackPopup.setBottonChoiceClickListener(new BottonChoicePopwindw.BottonChoiceClickListener() {
                                                        @Override
                                                        public void BottonChoiceClick(boolean discomfort, boolean abuse, boolean political, boolean advertising, boolean pornography, boolean other)
                                                        {
                                                            // Both accumulators are reset on every callback so
                                                            // that an earlier selection cannot leak into this
                                                            // one.
                                                            feedbackReason = "";
                                                            feedbackFlag = 0;
                                                            // Bit values: discomfort 1, advertising 2, abuse 4,
                                                            // pornography 8, political 16, other 32. For
                                                            // example, discomfort plus abuse gives flag 5 and
                                                            // reason "引起不适,语言恶意攻击". Abuse alone gives flag 4 and
                                                            // reason ",语言恶意攻击" with a leading comma, because
                                                            // only the first reason is assigned without one.
                                                            if (discomfort){
                                                                feedbackReason = "引起不适";
                                                                feedbackFlag = 1;
                                                            }
                                                            if (advertising){
                                                                feedbackReason = feedbackReason + ",政治反动";
                                                                feedbackFlag = feedbackFlag + 2;
                                                            }
                                                            if (abuse){
                                                                feedbackReason = feedbackReason + ",语言恶意攻击";
                                                                feedbackFlag = feedbackFlag + 4;
                                                            }
                                                            if (pornography){
                                                                feedbackReason = feedbackReason + ",广告传销";
                                                                feedbackFlag = feedbackFlag + 8;
                                                            }
                                                            if (political){
                                                                feedbackReason = feedbackReason + ",淫秽色情";
                                                                feedbackFlag = feedbackFlag + 16;
                                                            }
                                                            if (other){
                                                                feedbackReason = feedbackReason + ",其他";
                                                                feedbackFlag = feedbackFlag + 32;
                                                            }

                                                            // feedback sends the values the checks above
                                                            // accumulated, so it must run after them.
                                                            feedback();
                                                        }
                                                    });
                                                }
                                            }).show();
                        }
                    }else {
                        startActivityForResult(new Intent(CommentAllActivity.this, LoginActivity.class),1001);
                    }
                }else {
                    startActivityForResult(new Intent(CommentAllActivity.this, LoginActivity.class),1001);
                }
            }
        });
        // These two header views must be looked up before any bindData call, because bindData
        // writes the like count and the content into them.
        likeCountText = headerView.findViewById(R.id.tv_like);
        contentText = headerView.findViewById(R.id.tv_content);

        // CommentAllAdapter is wrapped in LRecyclerViewAdapter so that the list supports a header
        // and a footer. The header is added to the wrapper, not to the inner adapter.
        adapter = new CommentAllAdapter(this);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.addHeaderView(headerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//解决刷新闪烁问题
        //主评条的点赞按钮点击事件
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Performs the same toggle as likeButtonLayout, so either header view likes or
                // unlikes the main comment.
                if(mainComment==null){
                    return;
                }
                if(mainComment.getLiked()==0){//判断主评论是否点过赞，0，没有点过，1，点过
                    likeComment();
                    likeIcon.startAnimation(AnimationUtils.loadAnimation(CommentAllActivity.this,
                            R.anim.scale));
                    likeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_liked_new));
                }else { //点过赞
                    cancelLike();
                    likeIcon.startAnimation(AnimationUtils.loadAnimation(CommentAllActivity.this,
                            R.anim.scale));
                    likeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_like_new));
                }
            }
        });


        // Pull-to-refresh goes back to page 1 and reloads, which replaces the list with the first
        // page.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadComments();
            }
        });

        // The page is incremented before the request, so after the first page DataLoad asks for
        // page 2.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                DataLoad();
            }
        });
        adapter.setReplyListener(new CommentAllAdapter.ReplyListener() {
            @Override
            public void ReplyClickListener(CommentAllBean.SumCommentsBean sumComment) {
                // Starting a reply records the target item and its id, focuses the input, opens
                // the keyboard and shows the target author's name in the hint.
                commentMode = false;
                replyTarget = sumComment;
                replyCommentId = sumComment.getId();
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(inputEdit,0);
                releaseLayout.setClickable(true);
                inputEdit.setHint("回复:"+sumComment.getReplyName());
            }
        });
       //滚动时隐藏键盘
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any change in scroll state, including settling to idle, drops the reply target,
                // clears the typed text and hides the keyboard. Scrolling after starting a reply
                // therefore turns the next send back into a comment.
                super.onScrollStateChanged(recyclerView, newState);
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputManager != null) {
                    replyTarget = null;
                    inputEdit.setText("");
                    inputEdit.setHint("写评论...");
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
 }
            }
        });

    }

    //回复
    private void sendReply() {
        // The progress dialog is dismissed on each response and failure branch of this method.
        CustomProgressDialog dialog = CustomProgressDialog.show(this, "", true, null);
        // The reply URL uses replyCommentId, the id of the item being answered, under the current
        // note.
        String url = "http://app.community.example/api/community/comment/"+noteId+"/"+replyCommentId+"/reply";
        Log.i(logTag, "reply: "+url);

        // Cleared before the request is sent, so the next send is a comment whether or not this
        // reply succeeds.
        replyTarget = null;

        JSONObject object = new JSONObject();
        final String content = inputEdit.getText().toString();
        // The body is a JSON object with a single content field taken from the input at send time.
        object.put("content",content);
        NetClient.getNetClient().CallFormBodyPostBean(url, object.toJSONString(),
                NetClient.Mode.POST, new NetClient.MyCallBack() {
            @Override
            public void onResponse(final String string) {
                Log.i(logTag, "onResponse: " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any response whose raw text contains "extension" is treated as a
                        // server-side error, and extension.message is shown. Otherwise a top-level
                        // message equal to "操作成功" means success.
                        if (string.indexOf("extension")!=-1){
                            JSONObject jsonObject = JSONObject.parseObject(string).getJSONObject("extension");
                            // Duration 0 is the value of Toast.LENGTH_SHORT.
                            Toast.makeText(CommentAllActivity.this, jsonObject.getString("message"), 0).show();
                            inputEdit.setText("");
                            dialog.dismiss();
                        }else {
                            if (JSON.parseObject(string).getString("message").equals("操作成功")) {
                                inputEdit.setText("");
                                Toast.makeText(CommentAllActivity.this,"评论成功",Toast.LENGTH_LONG).show();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                                // After a successful reply, updata refetches the list so that the
                                // new reply appears. The keyboard is hidden first.
                                updata();
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }
            @Override
            public void onFailure(int ecode) {
                Log.i(logTag, "onFailure: "+ecode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }
    //刷新页面
    public void updata(){
        // Always fetches page 1 with pageSize 100, regardless of the current page. The list
        // contents are replaced and both adapters are notified. page, totalComments and the header
        // are left unchanged.
        String url = "http://app.community.example/api/community/note/comment/spread/"+noteId+"/"+commentId+"?pageNo=1&pageSize=100";
        Log.i(logTag, "initData: url==="+url);
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onResponse(final String string) {
                Log.i(logTag, "onResponse: ."+string);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            commentBean = JSONObject.parseObject(string, CommentAllBean.class);
                            if (commentBean!=null){
                                List<CommentAllBean.SumCommentsBean> sumComments = commentBean.getSumComments();
                                sumCommentsList.clear();
                                if (sumComments != null) {
                                    sumCommentsList.addAll(sumComments);
                                }
                                if (adapter!=null){
                                    // The inner adapter and the wrapper are both notified, so the
                                    // header and the footer positions are recomputed along with
                                    // the items.
                                    adapter.notifyDataSetChanged();
                                    wrapperAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
            }
            @Override
            public void onFailure(int ecode) {

            }
        });
    }

    //不断加载数据
    public void DataLoad() {

        // Load-more uses the paging endpoint, which returns a different shape (CommentNewAllBean)
        // from the spread endpoint used for the first page.
        String url = "http://app.community.example/api/community/note/comment/spread/paging/"+noteId+"/"+commentId+"?pageNo="+page+"&pageSize="+pageSize;
        Log.i(logTag, "initData: url==="+url);
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onResponse(final String string) {
                Log.i(logTag, "onResponse: ."+string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommentNewAllBean commentNewAllBean = JSONObject.parseObject(string, CommentNewAllBean.class);
                        List<CommentNewAllBean.CommentsBean> comments = commentNewAllBean.getComments();
                        if (comments!=null){
                            for (int i = 0; i < comments.size(); i++) {
                                CommentNewAllBean.CommentsBean commentsBean = comments.get(i);
                                // Each item is converted with a Gson round trip: it is serialized
                                // to JSON and then parsed as SumCommentsBean. Fields whose JSON
                                // names match carry over, and the rest keep their defaults.
                                String json = new Gson().toJson(commentsBean);
                                CommentAllBean.SumCommentsBean bean
                                        = new Gson().fromJson(json, CommentAllBean.SumCommentsBean.class);
                                sumCommentsList.add(bean);
                            }
                        }
                        // The whole accumulated list is handed to addData again, not only the new
                        // page.
                        adapter.addData(sumCommentsList);
                        recyclerView.refreshComplete(pageSize);
                        // Uses the same exact-equality stop rule as bindData, against the total
                        // from the first load.
                        if(sumCommentsList.size()==totalComments){
                            recyclerView.setNoMore(true);
                        }
                    }
                });
            }
            @Override
            public void onFailure(int ecode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the increment from onLoadMore so that the next load-more requests
                        // the same page again.
                        page--;
                        recyclerView.refreshComplete(pageSize);
                        Toast.makeText(CommentAllActivity.this,"当前网络不稳定",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    //取消对主评条的点赞
    private void cancelLike() {
        // Sends a DELETE to the like endpoint with the main comment's note id and id. The local
        // commentId shadows the field of the same name. On success, the count goes down by one,
        // liked becomes 0 and bindData redraws. A failure is only logged, and the icon keeps the
        // state the click already gave it.
        if(mainComment!=null){
            final int commentId = mainComment.getId();
            String url = "https://app.community.example/api/community/comment/like/"+mainComment.getNoteId()+"/"+commentId;
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.DELETE, new NetClient.MyCallBack() {
            @Override
            public void onResponse(final String string) {
                Log.i("TAG", "onResponse: ==="+string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same response convention as sendReply: "extension" anywhere in
                        // the text means an error message, and "操作成功" means success.
                        if (string.indexOf("extension")!=-1){
                            JSONObject jsonObject = JSONObject.parseObject(string).getJSONObject("extension");
                            Toast.makeText(CommentAllActivity.this, jsonObject.getString("message"), 0).show();
                        } else if (JSONObject.parseObject(string).getString("message").equals("操作成功")) {
                            int likeCount = mainComment.getLikeCount();
                            mainComment.setLikeCount(likeCount-1);
                            mainComment.setLiked(0);
                            bindData();
                        }
                    }
                });
            }
            @Override
            public void onFailure(int ecode) {
                Log.i("TAG", "onFailure: ==="+ecode);
            }
        });
        }
    }
    //对主评条进行点赞
    private void likeComment() {
        // Sends a POST to the same like endpoint. On success, the count goes up by one (for
        // example 7 becomes 8), liked becomes 1 and bindData redraws the header.
        if(mainComment!=null){
            final int commentId = mainComment.getId();
            String url = "https://app.community.example/api/community/comment/like/"+mainComment.getNoteId()+"/"+commentId;
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.POST, new NetClient.MyCallBack() {
            @Override
            public void onResponse(final String string) {
                Log.i("TAG", "onResponse: ==="+string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (string.indexOf("extension")!=-1){
                            JSONObject jsonObject = JSONObject.parseObject(string).getJSONObject("extension");
                            Toast.makeText(CommentAllActivity.this, jsonObject.getString("message"), 0).show();
                        } else if (JSONObject.parseObject(string).getString("message").equals("操作成功")) {
                            int likeCount = mainComment.getLikeCount();
                            mainComment.setLikeCount(likeCount+1);
                            mainComment.setLiked(1);
                            bindData();
                        }
                    }
                });
            }
            @Override
            public void onFailure(int ecode) {
                Log.i("TAG", "onFailure: ==="+ecode);
            }
        });
        }
    }

    @Override
    public void onClick(View view) {

        // The back button posts Refresh(true) on the default EventBus, sets result 130 and
        // finishes.
        switch (view.getId()){
            case R.id.img_back:
                EventBus.getDefault().post(new Refresh(true));
                setResult(resultCode);
                finish();
                break;
            default:
                break;
        }

    }

    //评论
    private void sendComment() {
        // The dialog is shown before the empty check. Empty input dismisses it, shows a toast and
        // sends nothing.
        final CustomProgressDialog dialog = CustomProgressDialog.show(CommentAllActivity.this, "", true, null);
        // A comment is posted as a reply to the main comment, using the commentId from the Intent.
        String url = "http://app.community.example/api/community/comment/"+noteId+"/"+commentId+"/reply";
        final JSONObject object = new JSONObject();
        Log.i(logTag, "comment: url==="+url);
        // imageUrls is always sent as an empty JSON array.
        final List<String> imageList = new ArrayList<>();
        String content = inputEdit.getText().toString();
        if (!TextUtils.isEmpty(content)){
            object.put("content",content);
            object.put("imageUrls",imageList);
            Log.i(logTag, "json===: "+object.toJSONString());
            NetClient.getNetClient().CallFormBodyPostBean(url, object.toJSONString(), NetClient.Mode.POST,
                    new NetClient.MyCallBack() {
                        @Override
                        public void onResponse(final String string) {
                            Log.i("TAG", "onResponse: "+string);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On an "extension" error, the input is still cleared and the
                                    // keyboard hidden, as on success.
                                    if (string.indexOf("extension")!=-1){
                                        dialog.dismiss();
                                        String message = JSON.parseObject(string).getJSONObject("extension").getString("message");
                                        Toast.makeText(CommentAllActivity.this, message, Toast.LENGTH_SHORT).show();
                                        inputEdit.setText("");
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                    } else if (JSON.parseObject(string).getString("message").equals("操作成功")){
                                        inputEdit.setText("");
                                        Toast.makeText(CommentAllActivity.this,"评论成功",Toast.LENGTH_LONG).show();
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                                        updata();
                                        dialog.dismiss();
                                        Log.i(logTag, "run: 评论成功----");
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                        @Override
                        public void onFailure(int ecode) {
                            Log.i("TAG", "onFailure: "+ecode);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
        }else {
            dialog.dismiss();
            Toast.makeText(CommentAllActivity.this,"内容不能为空",Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteComment() {
        // Sends a DELETE for the main comment under this note. On success, the activity finishes
        // without setting a result or posting Refresh. An "extension" error shows its message, and
        // a failure is only logged.
        String url = "http://app.community.example/api/community/comment/"+noteId+"/"+commentId;
        NetClient.getNetClient().CallFormBody(url, null, NetClient.Mode.DELETE, new NetClient.MyCallBack() {
            @Override
            public void onResponse(final String string) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (string.indexOf("extension")!=-1){
                            String message = JSON.parseObject(string).getJSONObject("extension").getString("message");
                            Toast.makeText(CommentAllActivity.this, message, Toast.LENGTH_SHORT).show();
                        }else {
                            JSONObject jsonObject = JSON.parseObject(string);
                            Log.i(logTag, "run: 删除"+string);
                            if (jsonObject.getString("message").equals("操作成功")){
                                finish();
                            }
                        }
                    }
                });
            }
            @Override
            public void onFailure(int ecode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(logTag, "onFailure: 哈哈哈");
                    }
                });
            }
        });
    }

    /**
     * Posts a report for the note as a form body: resourceId is noteId, feedbackType is 0, and
     * reasonFlag and reason come from the popup callback.
     */
    public void feedback(){
        HashMap<Object,Object> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("resourceId",noteId);
        objectObjectHashMap.put("feedbackType",0);
        objectObjectHashMap.put("reasonFlag",feedbackFlag);
        objectObjectHashMap.put("reason",feedbackReason);
        NetClient.getNetClient().CallFormBodyPost("http://app.community.example/api/community/feedback", objectObjectHashMap, new NetClient.MyCallBack() {
            @Override
            public void onResponse(String string) {
                // The message is parsed in the network callback itself. Only the toast and the
                // state resets are moved onto the UI thread.
                if (JSONObject.parseObject(string).getString("message").equals("操作成功")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CommentAllActivity.this,"举报成功",Toast.LENGTH_LONG).show();
                            // On success, the popup is dismissed and both accumulators are reset,
                            // but only when a popup exists.
                            if (feedbackPopup!=null){
                                feedbackPopup.dismiss();
                                feedbackFlag = 0;
                                feedbackReason = "";
                            }
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CommentAllActivity.this,"当前网络不稳定",Toast.LENGTH_LONG).show();
                            // On a non-success message, the reason and flag are reset while the
                            // popup stays open, so the user can choose again.
                            feedbackFlag = 0;
                            feedbackReason = "";
                        }
                    });
                }
            }

            @Override
            public void onFailure(int ecode) {

            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //当用户点击的是回退按钮时 并且按键为松开时处理我们的事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            commentMode = true;//弹出键盘为评论
            replyTarget = null;//内容清空
            inputEdit.setHint("写评论...");//提示信息还原
        }else {
            EventBus.getDefault().post(new Refresh(true));
            setResult(resultCode);

        }

        // Always passes the event on, so default back handling and text entry still happen after
        // the state changes above.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
