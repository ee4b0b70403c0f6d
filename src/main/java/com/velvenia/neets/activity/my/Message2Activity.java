/*
 * Shows the user's messages page by page, grouped by date. Each getMessages reply inflates one
 * message_item per date group, with a formatted date header, and one clickable message_video_item
 * row per message. These are appended to messageLayout, which is never cleared, so pages
 * accumulate. Reaching the bottom of the scroll view loads the next page while the server's total
 * exceeds the count loaded so far, with loads at least one second apart. A failed request rolls
 * the page number back so the same page can be retried.
 */
package com.velvenia.neets.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.BaseActivity;
import com.velvenia.neets.activity.detail.UnauditStateActivity;
import com.velvenia.neets.activity.detail.VideoDetailActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.MessageRecord;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CustomScollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/*
 * 消息列表
 * */
public class Message2Activity extends BaseActivity {
    private RelativeLayout backBtn;       //返回按钮
    private LinearLayout messageLayout;         //消息信息布局
    private CustomScollView messageScrollView;      //滚动布局
    /**
     * Overwritten from every successful reply and compared with messageList.size() to decide
     * whether another page exists.
     */
    private int total;                  //消息总条数
    private LinearLayout emptyLayout;         //无信息布局
    private int pageNo = 1;              //当前页码
    private int pageSize = 10;             //每页条目数
    /**
     * Collects every message from every loaded page. Its size is the loaded count that pagination
     * compares with total.
     */
    private ArrayList<MessageRecord.ListBeanX.ListBean> messageList = new ArrayList<>();
    /**
     * Time in milliseconds of the last bottom-triggered load, used to keep loads at least one
     * second apart.
     */
    private long lastLoadTime = 0;             //控制从底部上拉加载更多

    @Override
    protected int getContentView() {
        return R.layout.activity_mine_message2;
    }

    @Override
    protected void initComponent() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(backClickListener);

        emptyLayout = (LinearLayout) findViewById(R.id.linearLayout_iamge);

        messageLayout = (LinearLayout) findViewById(R.id.messageLayout);

        messageScrollView = (CustomScollView) findViewById(R.id.messageScrollView);
        messageScrollView.setOnScollToBottomListener(new CustomScollView.OnScollToBottomListener() {
            @Override
            public void scrollBottom() {
                // Example: with total 25, 20 loaded and the last load 1500 ms ago, pageNo goes
                // from 2 to 3 and a fetch starts. With 20 of 20 loaded, nothing happens.
                if (total > messageList.size() && System.currentTimeMillis() - lastLoadTime > 1000) {
                    lastLoadTime = System.currentTimeMillis();
                    // The page number is advanced before the request. The failure branch in
                    // getMessages undoes this.
                    pageNo = pageNo + 1;
                    getMessages();
                    Log.e("pageNo", "pageNo" + pageNo);
                }
            }
        });
        // Loads the first page as soon as the screen is built.
        getMessages();
    }

    /**
     * Requests the current pageNo with pageSize 10 and platform 0. On a code "0" reply, it parses
     * the data into a MessageRecord and renders its date groups.
     */
    public void getMessages() {
        HttpTask task = new HttpTask(this);
        task.addParam("pageNo", pageNo);
        task.addParam("pageSize", pageSize);
        task.addParam("platform", 0);
        task.execute("https://app.example/api/jmessage/list-messages", "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {
                if (result.code != -1) {
                    BaseResult baseResult = JSON.parseObject(result.result,
                            new TypeReference<BaseResult<String>>() {
                            });
                    if (null != baseResult) {
                        if (StringUtil.isNotEmpty(baseResult.getCode()) && baseResult.getCode().equals("0")) {
                            String jsonObject = (String) baseResult.getData();
                            if (!TextUtils.isEmpty(jsonObject)) {
                                MessageRecord messageRecord = JSON.parseObject(jsonObject,
                                        new TypeReference<MessageRecord>() {
                                        });
                                total = messageRecord.getTotal();
                                List<MessageRecord.ListBeanX> listBeanXES = messageRecord.getList();
                                if (listBeanXES != null && listBeanXES.size() > 0) {
                                    for (int i = 0; i < listBeanXES.size(); i++) {
                                        MessageRecord.ListBeanX listBeanX = listBeanXES.get(i);
                                        List<MessageRecord.ListBeanX.ListBean> listBeans = listBeanX.getList();
                                        long dateTime = listBeanX.getDateTime();
                                        // The group's dateTime is a long, formatted as epoch
                                        // milliseconds into a yyyy-MM-dd day in the device's
                                        // default time zone.
                                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                                        String format = simpleDateFormat1.format(dateTime);
                                        // Inflated without a parent. It joins messageLayout only
                                        // at the end of this group's loop.
                                        View inflate = LayoutInflater.from(Message2Activity.this).inflate(R.layout.message_item, null);
                                        LinearLayout messageItemLayout = (LinearLayout) inflate.findViewById(R.id.messageItemLayout);
                                        TextView timeTextView = (TextView) inflate.findViewById(R.id.timeTextView);
                                        if (!TextUtils.isEmpty(format)) {
                                            timeTextView.setText(format);
                                        }
                                        if (listBeans != null && listBeans.size() > 0) {
                                            // Messages are counted before their rows are built, so
                                            // total versus messageList.size() reflects everything
                                            // received, including rows with missing fields.
                                            messageList.addAll(listBeans);
                                            for (int j = 0; j < listBeans.size(); j++) {
                                                final MessageRecord.ListBeanX.ListBean item = listBeans.get(j);
                                                String imageUrl = item.getImageUrl();
                                                String videoName = item.getVideoName();
                                                String videoSeriesName = item.getVideoSeriesName();
                                                View inflate1 = LayoutInflater.from(Message2Activity.this).inflate(R.layout.message_video_item, null);
                                                ImageView videoImageView = (ImageView) inflate1.findViewById(R.id.videoImageView);
                                                TextView videoNameTextView = (TextView) inflate1.findViewById(R.id.videoNameTextView);
                                                TextView videoSeriesNameTextView = (TextView) inflate1.findViewById(R.id.videoSeriesNameTextView);
                                                // Each field is applied only when non-empty, so a
                                                // missing image, name or series name leaves the
                                                // layout's default in place.
                                                if (!TextUtils.isEmpty(imageUrl)) {
                                                    GlideCacheUtil.getInstance().loadImage(Message2Activity.this, imageUrl, videoImageView);
                                                }
                                                if (!TextUtils.isEmpty(videoName)) {
                                                    videoNameTextView.setText(videoName);
                                                }
                                                if (!TextUtils.isEmpty(videoSeriesName)) {
                                                    videoSeriesNameTextView.setText(videoSeriesName);
                                                }
                                                messageItemLayout.addView(inflate1);
                                                inflate1.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent();
                                                        // The AuditState flag is read at click time, not at
                                                        // render time. True opens VideoDetailActivity and
                                                        // false opens UnauditStateActivity. Both receive the
                                                        // same VideoId and VideoName extras.
                                                        boolean      auditState = SPUtils.readBoolean(Message2Activity.this, "AuditState");
                                                        if (auditState) {
                                                            intent.setClass(Message2Activity.this, VideoDetailActivity.class);
                                                        } else {
                                                            intent.setClass(Message2Activity.this, UnauditStateActivity.class);
                                                        }
                                                        intent.putExtra("VideoId", item.getVideoId());
                                                        intent.putExtra("VideoName",item.getVideoName());
                                                        startActivity(intent);
                                                    }
                                                });
                                            }

                                        }
                                        // A group is appended even when it has no messages,
                                        // showing just its date header.
                                        messageLayout.addView(inflate);
                                    }

                                } else if (messageList.isEmpty()) {
                                    // An empty or missing group list, with nothing loaded yet, swaps
                                    // the scroll view for the empty layout.
                                    messageScrollView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Toast.makeText(Message2Activity.this, baseResult.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Example: if loading page 3 fails, pageNo returns to 2 so the next bottom
                    // scroll asks for page 3 again. Page 1 is never decremented.
                    if (pageNo > 1) {
                        pageNo = pageNo - 1;
                    }
                    Toast.makeText(Message2Activity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected int getTintColor() {
        // Returns a tint of 0.
        return 0;
    }
}
