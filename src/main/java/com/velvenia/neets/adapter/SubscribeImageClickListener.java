/*
 * Handles a tap on a video's subscribe icon by subscribing or unsubscribing through a GET request,
 * for signed-in users only. The video's opState picks the action: "0" means already subscribed, so
 * the tap cancels, and any other value subscribes. A progress dialog is shown before each request
 * and held in a static field, so the static dismiss can close it from every callback path. When
 * the server returns its success message, the new state is posted as a SubscribeEvent on the
 * default EventBus and the icon is swapped.
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.velvenia.neets.R;
import com.velvenia.neets.http.HttpTask;
import com.velvenia.neets.http.HttpTaskCallBack;
import com.velvenia.neets.model.User;
import com.velvenia.neets.model.Video;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.model.result.BaseResult;
import com.velvenia.neets.model.result.HttpResult;
import com.velvenia.neets.util.SPUtils;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.views.CustomView.CustomProgressDialog;

import org.greenrobot.eventbus.EventBus;

public class SubscribeImageClickListener implements View.OnClickListener {
    public Video mVideo;
    public Context mContext;
    private String videoId;
    private int position;
    /**
     * Static, so all instances share it; a new tap replaces the reference, and dismiss closes only
     * the latest dialog.
     */
    public static CustomProgressDialog progressDialog;
    private ImageView subscribeIcon;
    private ProgressBar progressBar;

    public SubscribeImageClickListener(Video video, Context context, String videoId, int position, ProgressBar progressBar, ImageView subscribeIcon){
        this.mVideo = video;
        mContext = context;
        this.videoId = videoId;
        this.position = position;
        this.subscribeIcon = subscribeIcon;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        User user = SPUtils.getObject(mContext, "user", User.class);
        // When no user is cached or the user is not signed in, the tap does nothing.
        if (user != null&&Boolean.valueOf(user.isLogin())) {
            // mVideo's opState is not changed here after a request, so the next tap picks its
            // action from whatever value the Video holds at that point.
            if (StringUtil.isNotEmpty(mVideo.getOpState()) && mVideo.getOpState().equals("0")) {
                progressDialog = CustomProgressDialog.show(mContext, "",true,null);
                cancelSubscribe(mVideo.getId());
            } else {
                //订阅
                progressDialog = CustomProgressDialog.show(mContext, "",true,null);
                subscribe(mVideo.getId());
            }
        }
    }

    /**
     * 进行订阅
     */
    private void subscribe(final String videoId) {
        String subscribeUrl = "https://video-service.example/api/subscriber/" + videoId;
        HttpTask subscribeTask = new HttpTask(mContext);
        subscribeTask.execute(subscribeUrl, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                // A code of -1 marks a failed request. The dialog is dismissed once a response
                // arrives.
                if (httpResult.code != -1) {
                    String result = httpResult.result;
                   // A null parse result gets a toast asking to retry; otherwise the dialog is
                   // closed before the message is checked.
                   BaseResult<String> baseResult = JSON.parseObject(result,new TypeReference<BaseResult<String>>(){});
                    if (baseResult == null){
                        dismiss();
                        Toast.makeText(mContext,mContext.getString(R.string.common_interface_exception)+",请重试",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dismiss();
                    String message = baseResult.getMessage();
                    // Success is recognised only by this exact message text; any other message
                    // just closes the dialog, with no event and no icon change.
                    if (message.equals("订阅成功")) {
                        //订阅成功
                        //通过EventBus通知订阅状态变化
                        EventBus.getDefault().post(new SubscribeEvent(videoId, "0"));
                        subscribeIcon.setBackgroundResource(R.mipmap.common_subcriber_selected);
                    }
                } else {
                    dismiss();
                    Toast.makeText(mContext,mContext.getString(R.string.common_interface_exception),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 取消订阅
     */
    private void cancelSubscribe(final String videoId) {
        String cancleSubScribeUrl = "https://video-service.example/api/subscriber/cancle/" + videoId;
        HttpTask cancleSubscriBe = new HttpTask(mContext);
        cancleSubscriBe.execute(cancleSubScribeUrl, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult httpResult) {
                if (httpResult.code != -1) {
                    String result = httpResult.result;
                   BaseResult<String> baseResult = JSON.parseObject(result,new TypeReference<BaseResult<String>>(){});
                    if (baseResult == null){
                        dismiss();
                        Toast.makeText(mContext,mContext.getString(R.string.common_interface_exception)+",请重试",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dismiss();
                    String message = baseResult.getMessage();
                    // Mirrors subscribe but expects "取消订阅成功", posts an empty opState in place of
                    // "0", and restores the normal icon.
                    if (message.equals("取消订阅成功")) {
                        //取消订阅成功
                        //通过EventBus通知订阅状态变化
                        EventBus.getDefault().post(new SubscribeEvent(videoId, ""));
                        subscribeIcon.setBackgroundResource(R.mipmap.common_subcriber_normal);
                    }
                } else {
                    dismiss();
                    Toast.makeText(mContext,mContext.getString(R.string.common_interface_exception),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Does nothing when no dialog is open, and clears the field after closing, so a second call
     * does nothing.
     */
    public static void dismiss(){
        if (progressDialog!=null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
