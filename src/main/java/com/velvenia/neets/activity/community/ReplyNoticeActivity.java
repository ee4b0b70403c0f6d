/*
 * Paged list of replies others made to the user, with per-row report and answer actions supplied
 * through ReplyNoticeAdapter's listener. Paging follows the other notice screens: refresh restarts
 * at page one, load-more raises pageNo first, and a short page ends it. Answering takes two steps:
 * showEdtextView stores the target and opens the input bar, then the send button calls reply,
 * which posts the text as JSON. Reports build a bitmask and a text list of the chosen reasons and
 * post them as a form; toast shows results on the UI thread and closes the report popup.
 */
package com.velvenia.neets.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.AdapterClickListener;
import com.velvenia.neets.adapter.ReplyNoticeAdapter;
import com.velvenia.neets.http.McHean;
import com.velvenia.neets.http.NetClient;
import com.velvenia.neets.model.communitybean.RepliesBean;
import com.velvenia.neets.views.BottonChoicePopwindw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 回复通知：别人对我的回复，可查看帖子、举报和回复
 */
public class ReplyNoticeActivity extends AppCompatActivity implements ReplyNoticeAdapter.ShowBottonChoicePopwindwListener {

    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    private ReplyNoticeAdapter adapter;
    private List<RepliesBean.ListBean> replies = new ArrayList<>();
    private View replyLayout;
    private EditText replyEdit;
    /**
     * Row being answered; set by showEdtextView and read by reply, which refuses to send while it
     * is null.
     */
    private RepliesBean.ListBean replyTarget;
    /**
     * Kept in a field so toast can dismiss it once the report request returns.
     */
    private BottonChoicePopwindw choicePopup;
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_notice);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        replyLayout = findViewById(R.id.bottom_layout);
        replyEdit = (EditText) findViewById(R.id.ed_pl);
        findViewById(R.id.tv_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply();
            }
        });
        adapter = new ReplyNoticeAdapter(this);
        adapter.setShowBottonChoicePopwindwListener(this);
        adapter.setAdapterClickListener(new AdapterClickListener() {
            @Override
            public void ClickItem(View view, Object o) {
                Intent intent = new Intent(ReplyNoticeActivity.this, NoteActivity.class);
                intent.putExtra("ReplieslistBean", (RepliesBean.ListBean) o);
                startActivity(intent);
            }
        });
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView = (LRecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the page and end-of-list state inline before fetching page one.
                pageNo = 1;
                recyclerView.setNoMore(false);
                getReplies();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                getReplies();
            }
        });
        getReplies();
    }

    private void getReplies() {
        // Page captured for the callbacks, as pageNo can move before they run.
        final int page = pageNo;
        String url = "https://app.videoapp.example/api/mc/msgs/replies?pageNo=" + page + "&pageSize=" + pageSize;
        HashMap map = McHean.newInstance().initMcHean();
        NetClient.getNetClient().CallFormBody(url, map, NetClient.Mode.GET, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.refreshComplete(pageSize);
                        // Only a failed load-more that is still current is undone; page 4 failing
                        // with pageNo 4 sets it back to 3, so the next load-more retries 4.
                        if (page > 1 && pageNo == page) {
                            pageNo = page - 1;
                        }
                        Toast.makeText(ReplyNoticeActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.refreshComplete(pageSize);
                        RepliesBean bean = JSON.parseObject(json, RepliesBean.class);
                        if (page == 1) {
                            replies.clear();
                        }
                        int size = 0;
                        if (bean != null && bean.getList() != null) {
                            size = bean.getList().size();
                            replies.addAll(bean.getList());
                        }
                        // Hands the whole accumulated list to the adapter, then tells the wrapper
                        // to redraw.
                        adapter.addData(replies);
                        wrapperAdapter.notifyDataSetChanged();
                        // A missing list counts as 0 rows and ends paging like any page shorter
                        // than pageSize.
                        if (size < pageSize) {
                            recyclerView.setNoMore(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * 举报这条回复（评论类型1），理由与帖子页的举报相同
     */
    @Override
    public void showBottonChoicePopwindw(final int resourceId) {
        // A new popup is made for every report, replacing the one held in choicePopup.
        choicePopup = new BottonChoicePopwindw(this);
        choicePopup.showAtLocation((View) findViewById(R.id.mRecyclerView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        choicePopup.setBottonChoiceClickListener(new BottonChoicePopwindw.BottonChoiceClickListener() {
            @Override
            public void BottonChoiceClick(boolean discomfort, boolean abuse, boolean obscene, boolean politics, boolean ads, boolean other) {
                // Bit i of reasonFlag follows this array order, not the parameter order:
                // discomfort 1, politics 2, abuse 4, ads 8, obscene 16, other 32. Checking abuse
                // and other gives 4 + 32 = 36 and the reason text 语言恶意攻击,其他; nothing checked gives
                // 0 and an empty reason.
                boolean[] checked = {discomfort, politics, abuse, ads, obscene, other};
                String[] names = {"引起不适", "政治反动", "语言恶意攻击", "广告传销", "淫秽色情", "其他"};
                int reasonFlag = 0;
                String reason = "";
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) {
                        reasonFlag += 1 << i;
                        reason = reason.isEmpty() ? names[i] : reason + "," + names[i];
                    }
                }
                HashMap<Object, Object> map = new HashMap<>();
                map.put("resourceId", resourceId);
                map.put("feedbackType", 1);
                map.put("reasonFlag", reasonFlag);
                map.put("reason", reason);
                // Sent as a form post; toast moves the outcome to the UI thread and closes the
                // popup.
                NetClient.getNetClient().CallFormBodyPost("http://app.community.example/api/community/feedback", map, new NetClient.MyCallBack() {
                    @Override
                    public void onFailure(int code) {
                        toast("当前网络不稳定");
                    }

                    @Override
                    public void onResponse(String body) {
                        // Success is judged only by the body containing 操作成功; any other body shows
                        // the same message as a network failure.
                        toast(body.contains("操作成功") ? "举报成功" : "当前网络不稳定");
                    }
                });
            }
        });
    }

    /**
     * 点“回复”标题：弹出输入框回复这条消息
     */
    @Override
    public void showEdtextView(Object item) {
        // The adapter passes the row as Object; it must be a RepliesBean.ListBean or the cast
        // throws.
        replyTarget = (RepliesBean.ListBean) item;
        replyLayout.setVisibility(View.VISIBLE);
        replyEdit.setHint("回复:" + replyTarget.getSenderName());
        replyEdit.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(replyEdit, 0);
    }

    private void reply() {
        // Whitespace-only text is rejected, but the text sent below is the untrimmed input.
        if (replyTarget == null || replyEdit.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "内容不能为空哟!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The path takes the note id and the resource id of the row being answered.
        String url = "http://app.community.example/api/community/comment/" + replyTarget.getNoteId() + "/" + replyTarget.getResourceId() + "/reply";
        JSONObject body = new JSONObject();
        body.put("content", replyEdit.getText().toString());
        // Unlike the report, the reply goes out as a JSON string body.
        NetClient.getNetClient().CallFormBodyPostBean(url, body.toJSONString(), NetClient.Mode.POST, new NetClient.MyCallBack() {
            @Override
            public void onFailure(int code) {
                toast("网络异常");
            }

            @Override
            public void onResponse(final String json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A body mentioning extension is treated as a refusal and its
                        // extension.message is shown; the input bar stays open with the text kept.
                        if (json.contains("extension")) {
                            Toast.makeText(ReplyNoticeActivity.this, JSON.parseObject(json).getJSONObject("extension").getString("message"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(ReplyNoticeActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        // Only a successful reply empties the input, hides the bar and closes the
                        // keyboard.
                        replyEdit.setText("");
                        replyLayout.setVisibility(View.GONE);
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
                    }
                });
            }
        });
    }

    /**
     * Posts to the UI thread so network callbacks can call it directly; it also dismisses the last
     * report popup if one was made, which after a reply failure may be one already closed.
     */
    private void toast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (choicePopup != null) {
                    choicePopup.dismiss();
                }
                Toast.makeText(ReplyNoticeActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
