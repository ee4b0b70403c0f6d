/*
 * Shows the detail screen for one video, identified by the "VideoId" intent extra, and lets the
 * user toggle its subscribed and watched states. onCreate binds the views and then loads the
 * detail over HttpTask; the callback fills every view and stores the title, id, hot value and
 * image URL that the share button later forwards. The two toggle buttons use the current text of
 * their labels as state: a tap reads the label, sends the matching request, and on success
 * rewrites the labels and posts EventBus events. Both toggles share one 1000 ms tap throttle and
 * require a stored logged-in user.
 */
package com.velvenia.neets.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.activity.my.ShareVideoActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.Photo;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.event.MarkWatchedEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import org.greenrobot.eventbus.EventBus;

public class UnauditStateActivity extends AppCompatActivity{
    private LinearLayout backBtn;
    private LinearLayout shareBtn;
    private ImageView bgImage;
    private RoundedImageView itemImage;
    private TextView detailText;
    private TextView ratText;
    private TextView seriesText;
    private TextView typeText;
    private TextView stateText;
    private LinearLayout describeBtn;
    private LinearLayout watchedBtn;
    private ImageView subscribeImage;
    /**
     * Its current text, not a separate flag, decides whether a tap on the describe button
     * subscribes or cancels, so every write to it must use exactly "订阅" or "已订阅".
     */
    private TextView subscribeText;//订阅文字
    private ImageView overImage;
    /**
     * Its text is the watched state read by the watched button, so it may only be set to exactly
     * "未看完" or "已看完".
     */
    private TextView overText;  //已看完文字
    private TextView actorText;
    private ExpandableTextView summaryView;
    /**
     * Shared by both toggle buttons, so a tap on one also throttles the other. Starting at 0 means
     * the first tap always passes.
     */
    private long lastClickTime = 0;
    /**
     * Set only when the detail response carries a large photo; otherwise the share screen receives
     * null.
     */
    private String  imageUrl;
    /**
     * Taken from the intent and used in every request URL and every SubscribeEvent.
     */
    private String videoId;
    private String videoName;
    /**
     * Filled from the detail response, unlike videoId which comes from the intent; only the share
     * link uses it.
     */
    private String detailId;   //视频id
    /**
     * Set with videoHot from the detail response and forwarded to the share screen.
     */
    private String videoTitle;
    private String videoHot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, whose findViewById calls need this layout inflated.
        setContentView(R.layout.unaudit_state_layout);
        // initViews must run before loadDetail: it reads videoId, which the request URL needs, and
        // binds the views the response callback writes into.
        initViews();
        loadDetail();
    }

    private void initViews() {
        videoId = getIntent().getStringExtra("VideoId");
        videoName = getIntent().getStringExtra("VideoName");

        backBtn = (LinearLayout) findViewById(R.id.ic_back_btn);
        // One listener serves all four buttons and branches on the view id.
        backBtn.setOnClickListener(clickListener);
        shareBtn = (LinearLayout) findViewById(R.id.btn_right);
        shareBtn.setOnClickListener(clickListener);
        bgImage = (ImageView) findViewById(R.id.image_bg);
        itemImage = (RoundedImageView) findViewById(R.id.image_item);
        detailText = (TextView) findViewById(R.id.tv_item_detail);
        ratText = (TextView) findViewById(R.id.tv_rat);
        seriesText = (TextView) findViewById(R.id.tv_series);
        typeText = (TextView) findViewById(R.id.tv_video_type);
        stateText = (TextView) findViewById(R.id.tv_video_state);
        describeBtn = (LinearLayout) findViewById(R.id.btn_describe);
        describeBtn.setOnClickListener(clickListener);
        watchedBtn = (LinearLayout) findViewById(R.id.btn_watched);
        watchedBtn.setOnClickListener(clickListener);
        subscribeImage = (ImageView) findViewById(R.id.image_subscribe);
        subscribeText = (TextView) findViewById(R.id.tv_subscribe);
        overImage = (ImageView) findViewById(R.id.image_over);
        overText = (TextView) findViewById(R.id.tv_over);
        actorText = (TextView) findViewById(R.id.video_actor);
        summaryView = (ExpandableTextView) findViewById(R.id.expand_text_view);
    }


    /**
     * 获取影片详情
     */
    private void loadDetail() {
        // Asynchronous GET; the callback below runs after the response arrives and is the only
        // place the display fields are filled.
        new HttpTask(UnauditStateActivity.this).execute("https://video.example/api/video/detail/" + videoId, "GET", new HttpTaskCallBack() {
                    @Override
                    public void callBack(HttpResult httpResult) {
                        // A code of -1 marks a failed request; any other code is treated as a body
                        // to parse.
                        if (httpResult.code != -1) {
                            // The payload is parsed in three steps: the envelope, whose data is
                            // itself a JSON string parsed into Video, whose photos field is parsed
                            // again into Photo.
                            BaseResult<String> result = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                            });
                            if (result != null) {
                                // Only envelope code "0" renders the screen; any other code shows
                                // the server message, and a null envelope shows nothing.
                                if (StringUtil.isNotEmpty(result.getCode()) && result.getCode().equals("0")) {
                                    Video video = JSON.parseObject(result.getData(), new TypeReference<Video>() {
                                    });
                                    Photo photo = JSON.parseObject(video.getPhotos(), new TypeReference<Photo>() {
                                    });

                                    // Images load only when a large photo URL exists; otherwise
                                    // imageUrl keeps its previous value.
                                    if (photo != null && !TextUtils.isEmpty(photo.getLarge())) {
                                        imageUrl = photo.getLarge();
                                        GlideCacheUtil.getInstance().loadimage(UnauditStateActivity.this, imageUrl,itemImage);
                                        // The same URL feeds both views: sharp in the rounded
                                        // cover, blurred in the background.
                                        GlideCacheUtil.getInstance().loadBlurTransformation(UnauditStateActivity.this, imageUrl,bgImage);
                                    }
                                    String opState = video.getOpState();
                                    videoTitle = video.getTitle();
                                    detailId = video.getId();
                                    videoHot = video.getHot();
                                    // opState "0" shows subscribed and not finished, "1" shows
                                    // finished and not subscribed; any other value leaves both
                                    // labels as the layout set them, so the toggle taps then match
                                    // neither label and do nothing.
                                    if (StringUtil.isNotEmpty(opState) && opState.equals("0")) {
                                        subscribeImage.setBackgroundResource(R.mipmap.common_subcriber_selected);
                                        subscribeText.setText("已订阅");
                                        subscribeText.setTextColor(getResources().getColor(R.color.category_select_color));
                                        overImage.setBackgroundResource(R.mipmap.ic_is_over);
                                        overText.setText("未看完");
                                        overText.setTextColor(getResources().getColor(R.color.umeng_black));
                                    } else if (StringUtil.isNotEmpty(opState) && opState.equals("1")){
                                        overImage.setBackgroundResource(R.mipmap.icon_video_watched_active);
                                        overText.setText("已看完");
                                        overText.setTextColor(getResources().getColor(R.color.category_select_color));
                                        subscribeImage.setBackgroundResource(R.mipmap.ic_subscribe);
                                        subscribeText.setText("订阅");
                                        subscribeText.setTextColor(getResources().getColor(R.color.umeng_black));
                                    }

                                    detailText.setText(video.getTitle());
                                    // Picks one of four formats from hot and rating. For example
                                    // hot "350" with rating "8.5" gives "订阅350/8.5分".
                                    if (StringUtil.isNotEmpty(video.getHot()) && StringUtil.isNotEmpty(video.getRating())) {
                                        // A rating of "0.0" or "0" counts as no rating, so hot
                                        // "350" with rating "0.0" gives just "订阅350".
                                        if(video.getRating().equals("0.0") || video.getRating().equals("0")){
                                            ratText.setText("订阅" + video.getHot());
                                        }else{
                                            ratText.setText("订阅" + video.getHot() + "/" + video.getRating() + "分");
                                        }

                                    } else if (StringUtil.isEmpty(video.getRating()) && StringUtil.isNotEmpty(video.getHot())) {
                                        ratText.setText("订阅" + video.getHot());
                                    } else if (StringUtil.isNotEmpty(video.getRating()) && StringUtil.isEmpty(video.getHot())) {
                                        // Rating without hot, e.g. "8.5", gives "8.5分".
                                        ratText.setText(video.getRating() + "分");
                                    } else {
                                        ratText.setText("");
                                    }

                                    // Genres become a fourth slash-separated segment only when
                                    // non-empty; the other three segments are always written.
                                    if(StringUtil.isNotEmpty(video.getGenres())){
                                        seriesText.setText(video.getMainlandPubdate() + "/" + video.getSubTypeTxt() + "/" + video.getCountries() + "/" + video.getGenres());
                                    }else{
                                        seriesText.setText(video.getMainlandPubdate() + "/" + video.getSubTypeTxt() + "/" + video.getCountries());
                                    }


                                    // "movie" always shows one episode; "tv" and "animation" need
                                    // both counts; any other subtype needs only the total.
                                    if ("movie".equals(video.getSubtype())) {
                                        typeText.setText("共1集");
                                    }else if("tv".equals(video.getSubtype()) || "animation".equals(video.getSubtype())){
                                        if(StringUtil.isNotEmpty(video.getCurrentSeries()) && StringUtil.isNotEmpty(video.getEpisodesCount())){
                                            // Counts arrive as strings that may carry decimals, so
                                            // they are parsed as doubles and truncated: "12.0" and
                                            // "24.0" give "更新至12集/共24集". If either count is empty,
                                            // typeText keeps whatever text it had.
                                            typeText.setText("更新至" + new Double(Double.parseDouble(video.getCurrentSeries())).intValue() + "集/共" + new Double(Double.parseDouble(video.getEpisodesCount())).intValue() + "集");
                                        }
                                    } else {
                                        if(StringUtil.isNotEmpty(video.getEpisodesCount())){
                                            // Same truncation as above: "10.0" gives "共10集".
                                            typeText.setText("共" + new Double(Double.parseDouble(video.getEpisodesCount())).intValue() + "集");
                                        }
                                    }

                                    stateText.setText(video.getRefreshDesc() + "更新");
                                    actorText.setText(video.getCasts());
                                    // A null summary becomes empty, and every plain space is
                                    // removed, so "a b c" becomes "abc".
                                    String content = video.getSummary() == null ? "" : video.getSummary().replace(" ", "");
                                    summaryView.setText(content);
                                } else {
                                    // Server-side rejection: the envelope's own message is shown.
                                    Toast.makeText(UnauditStateActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // Request failure shows the generic interface-error string instead of
                            // any server text.
                            Toast.makeText(UnauditStateActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    /**
     * Public field so initViews can attach the same instance to every button.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ic_back_btn://返回按钮
                    finish();
                    break;
                case R.id.btn_right://分享按钮
                    // detailId, imageUrl, videoTitle and videoHot are set only by a successful
                    // detail load, so sharing earlier passes null values.
                    String videoUrl = "http://video.example/detail/" + detailId;
                    Intent intentSHare = new Intent();
                    intentSHare.setClass(UnauditStateActivity.this, ShareVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("VideoIamge",imageUrl);
                    bundle.putString("VideoName",videoTitle);
                    bundle.putString("VideoHot",videoHot);
                    bundle.putString("VideoUrl",videoUrl);
                    intentSHare.putExtras(bundle);
                    startActivity(intentSHare);
                    break;
                case R.id.btn_describe:
                    // Accepts a tap only if more than 1000 ms passed since the last accepted tap
                    // on either toggle: taps at 5000, 5600 and 6100 ms are accepted, refused and
                    // accepted. Refused taps do not move lastClickTime.
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        // The stored "user" object gates the action; a missing user or a false
                        // isLogin() sends the user to LoginActivity instead.
                        User obj = SPUtils.getObject(UnauditStateActivity.this, "user", User.class);
                        if (obj != null) {
                            if (Boolean.valueOf(obj.isLogin())) {
                                // The label chooses the request; if it matches neither string, the
                                // tap does nothing.
                                if (subscribeText.getText().toString().equals("订阅")) {
                                    subscribe();
                                } else if (subscribeText.getText().toString().equals("已订阅")) {
                                    cancelSubscribe();
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(UnauditStateActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(UnauditStateActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(UnauditStateActivity.this, "点击不能太频繁哦", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btn_watched:
                    // Same throttle, sharing lastClickTime with the describe button.
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        User obj = SPUtils.getObject(UnauditStateActivity.this, "user", User.class);
                        if (obj != null) {
                            if (Boolean.valueOf(obj.isLogin())) {
                                // The watched label chooses between marking and unmarking, with no
                                // action for any other text.
                                if (overText.getText().toString().equals("未看完")) {
                                    markWatched();
                                } else if (overText.getText().toString().equals("已看完")) {
                                    cancelWatched();
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(UnauditStateActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(UnauditStateActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(UnauditStateActivity.this, "点击不能太频繁哦", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };


    /**
     * 订阅影片
     */
    private void subscribe() {
        // The response callback below rewrites the labels only on the exact success message.
        new HttpTask(UnauditStateActivity.this).execute("https://video.example/api/subscriber/" + videoId, "GET", new HttpTaskCallBack() {
                    @Override
                    public void callBack(HttpResult httpResult) {
                        if (httpResult.code != -1) {
                            BaseResult<String> result = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                            });
                            if (result != null) {
                                // Success is detected by the exact message text "订阅成功", not by the
                                // code; any other message is neither toasted nor applied.
                                if ("订阅成功".equals(result.getMessage())) {
                                    subscribeImage.setBackgroundResource(R.mipmap.common_subcriber_selected);
                                    subscribeText.setText("已订阅");
                                    subscribeText.setTextColor(getResources().getColor(R.color.category_select_color));
                                    // Subscribing also resets the watched label to "未看完", giving
                                    // the same display as opState "0".
                                    overImage.setBackgroundResource(R.mipmap.ic_is_over);
                                    overText.setText("未看完");
                                    overText.setTextColor(getResources().getColor(R.color.umeng_black));
                                    // The event carries "0", the same value loadDetail reads as
                                    // opState for this display.
                                    EventBus.getDefault().post(new SubscribeEvent(videoId,"0"));
                                    Toast.makeText(UnauditStateActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(UnauditStateActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    /**
     * 取消订阅影片
     */
    private void cancelSubscribe() {
        // Response handling mirrors subscribe, keyed on a different success message.
        new HttpTask(UnauditStateActivity.this).execute("https://video.example/api/subscriber/cancle/" + videoId, "GET", new HttpTaskCallBack() {
                    @Override
                    public void callBack(HttpResult httpResult) {
                        if (httpResult.code != -1) {
                            BaseResult<String> result = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                            });
                            if (result != null) {
                                // Success is the exact message "取消订阅成功"; anything else is ignored
                                // silently.
                                if ("取消订阅成功".equals(result.getMessage())) {
                                    // Only the subscribe label is reset; the watched label keeps
                                    // its current text.
                                    subscribeImage.setBackgroundResource(R.mipmap.ic_subscribe);
                                    subscribeText.setText("订阅");
                                    subscribeText.setTextColor(getResources().getColor(R.color.umeng_black));
                                    // The event carries an empty string, distinct from "0" and "1"
                                    // used elsewhere.
                                    EventBus.getDefault().post(new SubscribeEvent(videoId,""));
                                    Toast.makeText(UnauditStateActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(UnauditStateActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }


    /**
     * Marks the video as watched. On success (code "0"), the screen shows it as watched and not
     * subscribed, mirroring opState "1".
     */
    private void markWatched() {
        // Kept in a variable so the parameter can be added before execute sends the request.
        HttpTask httpTask = new HttpTask(this);
        // reachAllSeries is sent as 0 with this request.
        httpTask.addParam("reachAllSeries", 0);
        httpTask.execute("https://video.example/api/subscriber/reach/" + videoId, "GET", new HttpTaskCallBack() {
                    @Override
                    public void callBack(HttpResult httpResult) {
                        if (httpResult.code != -1) {
                            BaseResult<String> result = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                            });
                            // Only code "0" is treated as success here. The message is shown
                            // either way.
                            if (result != null) {
                                if (StringUtil.isNotEmpty(result.getCode()) && result.getCode().equals("0")) {
                                    // This display matches the one loadDetail gives for opState
                                    // "1".
                                    overImage.setBackgroundResource(R.mipmap.icon_video_watched_active);
                                    overText.setText("已看完");
                                    overText.setTextColor(getResources().getColor(R.color.category_select_color));
                                    subscribeImage.setBackgroundResource(R.mipmap.ic_subscribe);
                                    subscribeText.setText("订阅");
                                    subscribeText.setTextColor(getResources().getColor(R.color.umeng_black));
                                    // Two events are posted in order: MarkWatchedEvent(true), then
                                    // a SubscribeEvent carrying "1".
                                    EventBus.getDefault().post(new MarkWatchedEvent(true));
                                    EventBus.getDefault().post(new SubscribeEvent(videoId,"1"));
                                }
                                // Outside the code check, so failures with a parsed envelope also
                                // show the server message.
                                Toast.makeText(UnauditStateActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(UnauditStateActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }


    /**
     * Reverses the watched label set by markWatched; the subscribe label, which markWatched left
     * at "订阅", is not touched.
     */
    private void cancelWatched() {
        new HttpTask(UnauditStateActivity.this).execute("https://video.example/api/video/reach/cancle/" + videoId, "GET", new HttpTaskCallBack() {
                    @Override
                    public void callBack(HttpResult httpResult) {
                        if (httpResult.code != -1) {
                            BaseResult<String> result = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                            });
                            // As in markWatched, only code "0" flips the label back. The message
                            // is shown either way.
                            if (result != null) {
                                if (StringUtil.isNotEmpty(result.getCode()) && result.getCode().equals("0")) {
                                    overImage.setBackgroundResource(R.mipmap.ic_is_over);
                                    overText.setText("未看完");
                                    overText.setTextColor(getResources().getColor(R.color.umeng_black));
                                    // MarkWatchedEvent is posted with true here as well, the same
                                    // value markWatched posts.
                                    EventBus.getDefault().post(new MarkWatchedEvent(true));
                                    // The second argument is a single space, unlike the empty
                                    // string cancelSubscribe sends.
                                    EventBus.getDefault().post(new SubscribeEvent(videoId," "));
                                }
                                // Shown for any parsed envelope, success or not, as in
                                // markWatched.
                                Toast.makeText(UnauditStateActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Request failure shows the generic interface-error string.
                            Toast.makeText(UnauditStateActivity.this, getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

}
