/*
 * Handles a tap on a video's subscribe area. If the user stored under "user" is missing or not
 * logged in, it opens LoginActivity. Otherwise it shows a progress dialog and sends a GET request
 * that cancels the subscription when opState is "0" or subscribes in any other case. If a callback
 * gets a failure code or an unexpected reply, it closes the dialog. On the exact success message
 * it posts a SubscribeEvent on EventBus and leaves the dialog showing. The dialog reference is
 * static and shared, so closing it later goes through the static dismiss().
 */
package com.velvenia.neets.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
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
import com.velvenia.neets.views.CustomView.CustomProgressDialog;

import org.greenrobot.eventbus.EventBus;

public class CategoryRecycleerItemClickListener implements View.OnClickListener {

    public Context mContext;
    public Video mVideo;
    public int position;
    /**
     * Shared by every instance, so each new show replaces the reference, and dismiss() closes only
     * the most recent dialog.
     */
    public static CustomProgressDialog progressDialog;

    public CategoryRecycleerItemClickListener(Video mVideo, Context mContext, int position) {
        this.mVideo = mVideo;
        this.mContext = mContext;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The user is read from SPUtils storage on every tap, so a login made since the last tap
        // is seen.
        User user = SPUtils.getObject(mContext, "user", User.class);
        if (user != null) {
            Boolean isLogin = user.isLogin();
            if (isLogin) {
                // opState "0" marks an existing subscription, so the tap cancels it. A null, empty
                // or any other value leads to a new subscription.
                if(StringUtil.isNotEmpty(mVideo.getOpState()) && mVideo.getOpState().equals("0")){
                    progressDialog = CustomProgressDialog.show(mContext, "", true, null);
                    cancelSubscribe(mVideo.getId());
                }else {
                    progressDialog = CustomProgressDialog.show(mContext, "", true, null);
                    subscribe(mVideo.getId());
                }
            } else {
                // A stored user that is not logged in is sent to the login screen, just as a
                // missing user is.
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }
    }

    private void subscribe(final String videoId) {
        // The video id is appended to the path, and the reply body is read in the callback.
        new HttpTask(mContext).execute("https://video-app.example/api/subscriber/" + videoId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {

                // code -1 marks a failed request: the dialog is closed and a toast is shown.
                if (result.code == -1) {
                    dismiss();
                    Toast.makeText(mContext, mContext.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                } else {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        // The event is posted only when the server message equals this exact text.
                        // Any other reply only closes the dialog.
                        if ("订阅成功".equals(baseResult.getMessage())) {
                            // The new state "0" is the value that marks a video as subscribed.
                            EventBus.getDefault().post(new SubscribeEvent(videoId,"0"));
                        } else {
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                }
            }
        });

    }

    private void cancelSubscribe(final String videoId) {
        // Same flow as subscribe, but against the cancel path and with a different success text.
        new HttpTask(mContext).execute("https://video-app.example/api/subscriber/cancle/" + videoId, "GET", new HttpTaskCallBack() {
            @Override
            public void callBack(HttpResult result) {

                // As in subscribe, -1 closes the dialog and shows the interface error toast.
                if (result.code == -1) {
                    dismiss();
                    Toast.makeText(mContext, mContext.getString(R.string.common_interface_exception), Toast.LENGTH_SHORT).show();
                } else {
                    BaseResult baseResult = JSON.parseObject(result.result, new TypeReference<BaseResult<String>>() {
                    });
                    if (baseResult != null) {
                        if ("取消订阅成功".equals(baseResult.getMessage())) {
                            // The new state is a single space, which is not "0", so the video
                            // reads as unsubscribed.
                            EventBus.getDefault().post(new SubscribeEvent(videoId," "));
                        } else {
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                }
            }
        });

    }

    /**
     * The null check covers a call made before any dialog was ever shown.
     */
    public static void dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
