/*
 * Handles a tap on a video's follow control. It reads the stored user through SPUtils and sends
 * anyone without a stored, logged-in user to LoginActivity. Otherwise it cancels or adds the
 * subscription depending on the video's op state. Either request is a GET through HttpTask whose
 * body is parsed as a BaseResult. Only when the reply carries the exact success message does it
 * post a SubscribeEvent on the default EventBus, show a toast and pass the video id and message to
 * CallBackUtils.setCallBackMethod. A code of -1 shows the generic interface-error string instead.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.Interface.CallBackUtils;
import com.velvenia.neets.R;
import com.velvenia.neets.activity.my.LoginActivity;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class VideoItemClickListener implements View.OnClickListener {
    public Video mVideo;
    public Context mContext;
    public int postion;
    public VideoItemClickListener(Video video, Context context, int postion){
        this.mVideo = video;
        this.mContext = context;
        this.postion = postion;
    }

    @Override
    public void onClick(View v) {
        User user = SPUtils.getObject(mContext,"user",User.class);
        if(user != null){
            // A stored user whose login flag is false is handled the same way as having no stored
            // user at all.
            if(Boolean.valueOf(user.isLogin())){
                // An op state of "0" marks the video as already followed, so the tap cancels; a
                // null, empty or any other state subscribes. Checking isNotEmpty first keeps
                // equals from being called on null.
                if(StringUtil.isNotEmpty(mVideo.getOpState()) && mVideo.getOpState().equals("0")){//已关注 - 取消关注
                    unsubscribe(mVideo.getId());
                }else{//未关注 - 关注
                    subscribe(mVideo.getId());
                }
            }else{//未登录 跳转到登录页面
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        }else{//未登录 跳转到登录页面
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }

    }


    /**
     * 取消关注
     */
    private void unsubscribe(final String videoId) {
        new HttpTask(mContext).execute("https://api.video-service.example/api/subscriber/cancle/"+videoId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                // A code of -1 is handled as a failed call; any other code has its body parsed as
                // JSON.
                if(httpResult.code != -1) {
                    BaseResult result = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (result != null) {
                        // Success is recognised only by comparing the message with the
                        // cancel-success text, so any other message, including an error text,
                        // leaves everything unchanged and shows no toast.
                        if ("取消订阅成功".equals(result.getMessage())) {
                            // The empty state here is the counterpart of the "0" posted by
                            // subscribe, which is the followed value onClick tests.
                            EventBus.getDefault().post(new SubscribeEvent(videoId, ""));
                            Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_LONG).show();
                            CallBackUtils.setCallBackMethod(videoId, result.getMessage());
                        }
                    }
                }else{
                    Toast.makeText(mContext, mContext.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 订阅视频作品
     */
    private void subscribe(final String videoId){
        new HttpTask(mContext).execute("https://api.video-service.example/api/subscriber/"+videoId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                if(httpResult.code != -1) {
                    BaseResult result = JSON.parseObject(httpResult.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (result != null) {
                        // Same exact-message check as in unsubscribe, this time against the
                        // subscribe-success text; any other reply is silently ignored.
                        if ("订阅成功".equals(result.getMessage())) {
                            // Posting "0" matches the followed value tested in onClick, so a
                            // listener can mark this video as followed.
                            EventBus.getDefault().post(new SubscribeEvent(videoId, "0"));
                            Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_LONG).show();
                            CallBackUtils.setCallBackMethod(videoId, result.getMessage());
                        }
                    }
                }else{
                    Toast.makeText(mContext, mContext.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
